/*
 * Binds InstaMyDownloadActivity's RecyclerView and delete button, and sends taps on the delete
 * button and the back arrow to onViewClicked, which receives the tapped view to tell them apart.
 * The binding holds the two clicked views only so that unbind can remove their listeners.
 */
package insta;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnotia.status.R;

public class InstaMyDownloadActivity_ViewBinding implements Unbinder {
  private InstaMyDownloadActivity target;

  private View fabDeleteView;

  private View ivBackView;

  /**
   * Looks views up in the decor view, so the activity's content view must be set before this runs.
   */
  @UiThread
  public InstaMyDownloadActivity_ViewBinding(InstaMyDownloadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InstaMyDownloadActivity_ViewBinding(final InstaMyDownloadActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerviewImage = Utils.findRequiredViewAsType(source, R.id.recyclerview_image, "field 'recyclerviewImage'", RecyclerView.class);
    // fabDelete must be a FloatingActionButton in the layout; a different type or a missing id
    // throws IllegalStateException here.
    target.fabDelete = Utils.findRequiredViewAsType(source, R.id.fabDelete, "field 'fabDelete'", FloatingActionButton.class);
    view = Utils.findRequiredView(source, R.id.fabDelete, "method 'onViewClicked'");
    fabDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InstaMyDownloadActivity target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call and the fields are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerviewImage = null;
    target.fabDelete = null;

    fabDeleteView.setOnClickListener(null);
    fabDeleteView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
