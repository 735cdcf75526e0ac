/*
 * Binds InstaSavedFragment's list, progress bar and delete button from the view it is given, and
 * sends taps on the delete button to the fragment's no-argument onClick. The tapped view is
 * dropped, so onClick only ever handles that one button.
 */
package insta.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnotia.status.R;

public class InstaSavedFragment_ViewBinding implements Unbinder {
  private InstaSavedFragment target;

  private View fabDeleteView;

  @UiThread
  public InstaSavedFragment_ViewBinding(final InstaSavedFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerviewImage = Utils.findRequiredViewAsType(source, R.id.recyclerview_image, "field 'recyclerviewImage'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    // fabDelete is found twice, once as a typed field and once for its listener, and both lookups
    // return the same button; a missing id or a view that is not a FloatingActionButton throws
    // IllegalStateException.
    target.fabDelete = Utils.findRequiredViewAsType(source, R.id.fabDelete, "field 'fabDelete'", FloatingActionButton.class);
    view = Utils.findRequiredView(source, R.id.fabDelete, "method 'onClick'");
    fabDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InstaSavedFragment target = this.target;
    // A second unbind throws because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerviewImage = null;
    target.progress = null;
    target.fabDelete = null;

    fabDeleteView.setOnClickListener(null);
    fabDeleteView = null;
  }
}
