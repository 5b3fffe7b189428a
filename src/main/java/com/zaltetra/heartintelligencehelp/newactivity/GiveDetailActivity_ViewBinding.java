/*
 * Connects the views of the activity's layout to its fields when it is built from the activity and
 * its root view, and detaches them again in unbind. Views are looked up by id in source. The two
 * clickable views are also stored here, because unbind nulls the target's fields before it removes
 * the listeners. The object goes one way: bound after construction and cleared after unbind, and a
 * second unbind throws.
 */
package com.zaltetra.heartintelligencehelp.newactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltetra.heartintelligencehelp.R;

/**
 * ButterKnife binding of GiveDetailActivity, written in the generated form (the build runs no
 * annotation processor): binds the seven @BindView fields and sends the close and share clicks
 * to target.onClick; unbind undoes both and works only once.
 */
public class GiveDetailActivity_ViewBinding<T extends GiveDetailActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeat call is detected.
   */
  protected T target;

  /**
   * Same view as target.ivClose, kept here because unbind nulls the target field before clearing
   * this view's listener.
   */
  private View viewIvClose;

  private View viewTvBtnShare;

  @UiThread
  public GiveDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this field description if the layout has no view with this id;
    // castView throws likewise if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    // Debounced listener: clicks reach doClick, and both buttons share target.onClick, which tells
    // them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Fields without a listener are looked up and cast in one step.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_share, "field 'tvBtnShare' and method 'onClick'");
    target.tvBtnShare = Utils.castView(view, R.id.tv_btn_share, "field 'tvBtnShare'", TextView.class);
    viewTvBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAdvice = Utils.findRequiredViewAsType(source, R.id.tv_advice, "field 'tvAdvice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, when target and the saved views are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivClose = null;
    target.ivHead = null;
    target.tvProductName = null;
    target.tvPrice = null;
    target.tvBtnShare = null;
    target.tvName = null;
    target.tvAdvice = null;

    // The anonymous listeners capture target, so removing them stops the views from holding the
    // activity.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewTvBtnShare.setOnClickListener(null);
    viewTvBtnShare = null;

    // Cleared last, marking the binding as used.
    this.target = null;
  }
}
