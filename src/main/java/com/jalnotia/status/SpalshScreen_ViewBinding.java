/*
 * Butter Knife binding for SpalshScreen: it looks up tvAppName in the given view, by default the
 * window's decor view, and assigns it to the activity's field; unbind sets that field back to
 * null.
 */
package com.jalnotia.status;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SpalshScreen_ViewBinding implements Unbinder {
  private SpalshScreen target;

  @UiThread
  public SpalshScreen_ViewBinding(SpalshScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpalshScreen_ViewBinding(SpalshScreen target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the layout lacks tvAppName or that view is not a TextView.
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tvAppName, "field 'tvAppName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpalshScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the view field, so a second unbind call throws instead of running
    // again.
    this.target = null;

    target.tvAppName = null;
  }
}
