/*
 * Binds the toolbar, image view, video view and progress bar of SavedGalleryActivity by finding
 * each one by id under a root view, and nulls them again on unbind. The one-argument constructor
 * uses the activity window's decor view as that root, so it has to run after the content view is
 * set.
 */
package whatsapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.onesignal.R;

public class SavedGalleryActivity_ViewBinding implements Unbinder {
  private SavedGalleryActivity target;

  @UiThread
  public SavedGalleryActivity_ViewBinding(SavedGalleryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SavedGalleryActivity_ViewBinding(SavedGalleryActivity target, View source) {
    this.target = target;

    // The toolbar id comes from com.onesignal.R, while the other ids come from
    // com.jalnotia.status.R. Every lookup throws if its view is absent from source.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.galleryImage = Utils.findRequiredViewAsType(source, com.jalnotia.status.R.id.gallery_image, "field 'galleryImage'", ImageView.class);
    target.videoview = Utils.findRequiredViewAsType(source, com.jalnotia.status.R.id.gallery_video, "field 'videoview'", VideoView.class);
    target.progress = Utils.findRequiredViewAsType(source, com.jalnotia.status.R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SavedGalleryActivity target = this.target;
    // target is cleared before the fields are nulled, so a second unbind finds it null and throws
    // instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.galleryImage = null;
    target.videoview = null;
    target.progress = null;
  }
}
