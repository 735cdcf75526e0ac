/*
 * Injects GalleryActivity's toolbar, image view, video view, progress bar and app bar, with no
 * click handling, so unbind only has to clear these five fields. Each lookup throws
 * IllegalStateException if the id is missing or the view has the wrong type.
 */
package whatsapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnotia.status.R;

public class GalleryActivity_ViewBinding implements Unbinder {
  private GalleryActivity target;

  /**
   * The decor-view lookup needs the activity's content view to be set before binding.
   */
  @UiThread
  public GalleryActivity_ViewBinding(GalleryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GalleryActivity_ViewBinding(GalleryActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.galleryImage = Utils.findRequiredViewAsType(source, R.id.gallery_image, "field 'galleryImage'", ImageView.class);
    target.videoview = Utils.findRequiredViewAsType(source, R.id.gallery_video, "field 'videoview'", VideoView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryActivity target = this.target;
    // A repeated unbind throws because the first call cleared target; afterwards the activity's
    // view fields are null and must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.galleryImage = null;
    target.videoview = null;
    target.progress = null;
    target.appbar = null;
  }
}
