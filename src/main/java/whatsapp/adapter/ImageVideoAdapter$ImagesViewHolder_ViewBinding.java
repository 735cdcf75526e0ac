/*
 * Binds the thumbnail image, play overlay and save icon of one ImageVideoAdapter row from that
 * row's view, and nulls them on unbind. There is only the two-argument constructor, because a view
 * holder has no window and is bound against its own item view.
 */
package whatsapp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnotia.status.R;

public class ImageVideoAdapter$ImagesViewHolder_ViewBinding implements Unbinder {
  private ImageVideoAdapter.ImagesViewHolder target;

  @UiThread
  public ImageVideoAdapter$ImagesViewHolder_ViewBinding(ImageVideoAdapter.ImagesViewHolder target,
      View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image_status, "field 'mImage'", ImageView.class);
    target.relativePlay = Utils.findRequiredViewAsType(source, R.id.relativePlay, "field 'relativePlay'", RelativeLayout.class);
    target.imgSave = Utils.findRequiredViewAsType(source, R.id.imgSave, "field 'imgSave'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageVideoAdapter.ImagesViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind hits the null check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.relativePlay = null;
    target.imgSave = null;
  }
}
