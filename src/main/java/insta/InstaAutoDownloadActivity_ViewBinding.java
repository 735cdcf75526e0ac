/*
 * Injects two Buttons and two TextViews into InstaAutoDownloadActivity and routes taps on
 * btnOpenInsta, btnDownload, iv_intro and ivBack to its one onClick, which has to switch on the
 * view. The two buttons serve both as fields and as click sources. unbind clears the four fields
 * and detaches all four listeners, after which the activity must not use those fields.
 */
package insta;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnotia.status.R;

public class InstaAutoDownloadActivity_ViewBinding implements Unbinder {
  private InstaAutoDownloadActivity target;

  private View btnOpenInstaView;

  private View btnDownloadView;

  private View iv_introView;

  private View ivBackView;

  /**
   * Uses the decor view, so setContentView must already have run; a missing id throws
   * IllegalStateException naming the field or method.
   */
  @UiThread
  public InstaAutoDownloadActivity_ViewBinding(InstaAutoDownloadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InstaAutoDownloadActivity_ViewBinding(final InstaAutoDownloadActivity target, View source) {
    this.target = target;

    View view;
    target.btnOpenInsta = Utils.findRequiredViewAsType(source, R.id.btnOpenInsta, "field 'btnOpenInsta'", Button.class);
    target.btnDownload = Utils.findRequiredViewAsType(source, R.id.btnDownload, "field 'btnDownload'", Button.class);
    target.txtSwitchAuto = Utils.findRequiredViewAsType(source, R.id.txtSwitchAuto, "field 'txtSwitchAuto'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    // btnOpenInsta is found a second time to attach its listener; the lookup returns the same
    // Button that was stored in the field above.
    view = Utils.findRequiredView(source, R.id.btnOpenInsta, "method 'onClick'");
    btnOpenInstaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDownload, "method 'onClick'");
    btnDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_intro, "method 'onClick'");
    iv_introView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    ivBackView = view;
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
    InstaAutoDownloadActivity target = this.target;
    // A repeated unbind fails fast here because the first call set target to null and already
    // cleared the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOpenInsta = null;
    target.btnDownload = null;
    target.txtSwitchAuto = null;
    target.txtTitle = null;

    btnOpenInstaView.setOnClickListener(null);
    btnOpenInstaView = null;
    btnDownloadView.setOnClickListener(null);
    btnDownloadView = null;
    iv_introView.setOnClickListener(null);
    iv_introView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
