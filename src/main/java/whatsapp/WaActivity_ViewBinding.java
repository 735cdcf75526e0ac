/*
 * Stores WaActivity's title text, ViewPager and TabLayout into its fields, and forwards taps on
 * ivBack and iv_intro to its single onClick, which tells them apart by the view. The two clicked
 * views are held only for unbind, which removes their listeners and clears the three fields.
 */
package whatsapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnotia.status.R;

public class WaActivity_ViewBinding implements Unbinder {
  private WaActivity target;

  private View ivBackView;

  private View iv_introView;

  /**
   * Binds against the decor view, so setContentView must already have run; a missing id or wrong
   * view type throws IllegalStateException naming the field.
   */
  @UiThread
  public WaActivity_ViewBinding(WaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WaActivity_ViewBinding(final WaActivity target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.viewpagerMain = Utils.findRequiredViewAsType(source, R.id.viewpager_main, "field 'viewpagerMain'", ViewPager.class);
    target.tabLayoutMain = Utils.findRequiredViewAsType(source, R.id.tabLayout_main, "field 'tabLayoutMain'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    ivBackView = view;
    // Debouncing drops a tap that comes before an earlier debounced tap has been handled.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    WaActivity target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.viewpagerMain = null;
    target.tabLayoutMain = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    iv_introView.setOnClickListener(null);
    iv_introView = null;
  }
}
