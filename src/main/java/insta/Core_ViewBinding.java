/*
 * Wires the relativeMain view of a Core activity so that a tap calls Core.onClick with that view,
 * and unbind detaches the listener. No view fields are injected, so the binding's only state is
 * the target and the one clicked view.
 */
package insta;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnotia.status.R;

public class Core_ViewBinding implements Unbinder {
  private Core target;

  private View relativeMainView;

  @UiThread
  public Core_ViewBinding(Core target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Core_ViewBinding(final Core target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.relativeMain, "method 'onClick'");
    relativeMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target makes a second unbind throw instead of detaching a listener from a stale
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    relativeMainView.setOnClickListener(null);
    relativeMainView = null;
  }
}
