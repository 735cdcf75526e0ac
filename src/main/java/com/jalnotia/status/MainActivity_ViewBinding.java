/*
 * Connects MainActivity to its layout. Three TextViews are looked up and stored into the
 * activity's fields, and six views get click listeners that all forward to the activity's single
 * onClick, which must tell them apart by the view it receives. The binding keeps its own reference
 * to each clicked view so that unbind can detach the listeners later. After unbind the activity's
 * view fields are null, so the activity must not touch them.
 */
package com.jalnotia.status;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;


public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View imgEmailView;

  private View txtInstaView;

  private View txtWhatsAppView;

  private View ivMoreAppsView;

  private View ivRateusView;

  private View ivLikeView;

  /**
   * Binds against the window's decor view, so the activity must have set its content view first;
   * otherwise the required lookups find nothing and throw IllegalStateException.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view is not a TextView, so a layout change fails at bind time rather than later with
    // a null.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.txtInsta = Utils.findRequiredViewAsType(source, R.id.txtInsta, "field 'txtInsta'", TextView.class);
    target.txtWhatsApp = Utils.findRequiredViewAsType(source, R.id.txtWhatsApp, "field 'txtWhatsApp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgEmail, "method 'onClick'");
    imgEmailView = view;
    // The debouncing listener drops a click that arrives before an earlier debounced click has
    // been handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // txtInsta was already looked up as a field above; it is looked up again here only to attach
    // the click forwarder, and both lookups return the same view.
    view = Utils.findRequiredView(source, R.id.txtInsta, "method 'onClick'");
    txtInstaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtWhatsApp, "method 'onClick'");
    txtWhatsAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMoreApps, "method 'onClick'");
    ivMoreAppsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRateus, "method 'onClick'");
    ivRateusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLike, "method 'onClick'");
    ivLikeView = view;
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
    MainActivity target = this.target;
    // A second unbind throws rather than passing silently, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.txtInsta = null;
    target.txtWhatsApp = null;

    imgEmailView.setOnClickListener(null);
    imgEmailView = null;
    txtInstaView.setOnClickListener(null);
    txtInstaView = null;
    txtWhatsAppView.setOnClickListener(null);
    txtWhatsAppView = null;
    ivMoreAppsView.setOnClickListener(null);
    ivMoreAppsView = null;
    ivRateusView.setOnClickListener(null);
    ivRateusView = null;
    ivLikeView.setOnClickListener(null);
    ivLikeView = null;
  }
}
