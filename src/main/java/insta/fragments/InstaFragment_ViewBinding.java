/*
 * Binds InstaFragment's views against the root view it is given. Nine views are stored into the
 * fragment's fields, and six views forward taps to its single onClick. There is no decor-view
 * constructor, so the caller passes the fragment's inflated root, and a required lookup throws
 * IllegalStateException if that root lacks an id. The binding keeps the six clicked views so that
 * unbind can detach them. After unbind the fragment's fields are null, so nothing may use them
 * until a new binding is made on a new view.
 */
package insta.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnotia.status.R;

public class InstaFragment_ViewBinding implements Unbinder {
  private InstaFragment target;

  private View txtDownloadView;

  private View txtCopyTagsView;

  private View ivClearView;

  private View txtCopyView;

  private View fabShareView;

  private View ivHelpView;

  @UiThread
  public InstaFragment_ViewBinding(final InstaFragment target, View source) {
    this.target = target;

    View view;
    target.edtUrl = Utils.findRequiredViewAsType(source, R.id.edtUrl, "field 'edtUrl'", EditText.class);
    target.imageStatus = Utils.findRequiredViewAsType(source, R.id.image_status, "field 'imageStatus'", ImageView.class);
    target.cardDownload = Utils.findRequiredViewAsType(source, R.id.cardDownload, "field 'cardDownload'", CardView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.txtCopy = Utils.findRequiredViewAsType(source, R.id.txtCopy, "field 'txtCopy'", TextView.class);
    // txtCopyTags and txtCopy are both fields and click sources, so each is found twice; each pair
    // of lookups returns the same view.
    target.txtCopyTags = Utils.findRequiredViewAsType(source, R.id.txtCopyTags, "field 'txtCopyTags'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.imgMore, "field 'imgMore'", ImageView.class);
    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.imgPlay, "field 'imgPlay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.txtDownload, "method 'onClick'");
    txtDownloadView = view;
    // Debouncing drops a tap that lands before an earlier debounced tap was handled, so a fast
    // double tap on download runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtCopyTags, "method 'onClick'");
    txtCopyTagsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClear, "method 'onClick'");
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtCopy, "method 'onClick'");
    txtCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabShare, "method 'onClick'");
    fabShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHelp, "method 'onClick'");
    ivHelpView = view;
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
    InstaFragment target = this.target;
    // target is cleared first so that calling unbind twice on the same binding throws instead of
    // repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment no longer holds these views once unbound; onClick and
    // other fragment code must not read them afterwards.
    target.edtUrl = null;
    target.imageStatus = null;
    target.cardDownload = null;
    target.progress = null;
    target.txtCopy = null;
    target.txtCopyTags = null;
    target.txtDesc = null;
    target.imgMore = null;
    target.imgPlay = null;

    txtDownloadView.setOnClickListener(null);
    txtDownloadView = null;
    txtCopyTagsView.setOnClickListener(null);
    txtCopyTagsView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    txtCopyView.setOnClickListener(null);
    txtCopyView = null;
    fabShareView.setOnClickListener(null);
    fabShareView = null;
    ivHelpView.setOnClickListener(null);
    ivHelpView = null;
  }
}
