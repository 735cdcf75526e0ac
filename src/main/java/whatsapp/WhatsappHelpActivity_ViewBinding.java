/*
 * Wires the imgClose view of WhatsappHelpActivity to its onViewClicked method and removes that
 * wiring on unbind. The click goes through a debouncing listener, and the view is kept in a field
 * so unbind can detach the listener later.
 */
package whatsapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnotia.status.R;

public class WhatsappHelpActivity_ViewBinding implements Unbinder {
  private WhatsappHelpActivity target;

  private View imgCloseView;

  @UiThread
  public WhatsappHelpActivity_ViewBinding(WhatsappHelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WhatsappHelpActivity_ViewBinding(final WhatsappHelpActivity target, View source) {
    this.target = target;

    View view;
    // The description names the bound method, so a missing imgClose view is reported against
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'onViewClicked'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws because target is already null. Clearing the listener stops the view
    // from calling into an activity whose bindings were released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
