/*
 * Connects AppListActivity's imageViewBack to its no-argument onViewClicked, passing no view
 * along, and detaches that listener on unbind. Binding through the one-argument constructor needs
 * setContentView done first, because the lookup runs against the window's decor view.
 */
package moreapps.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnotia.status.R;

public class AppListActivity_ViewBinding implements Unbinder {
  private AppListActivity target;

  private View imageViewBackView;

  @UiThread
  public AppListActivity_ViewBinding(AppListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppListActivity_ViewBinding(final AppListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'onViewClicked'");
    imageViewBackView = view;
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
    // Target is cleared so that a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    imageViewBackView.setOnClickListener(null);
    imageViewBackView = null;
  }
}
