/*
 * Wires the order-detail screen's views into the OrderDetailRepairActivity fields and clears them
 * again. The constructor looks up every required view under the given root and stores it in the
 * matching activity field. The receive-order and phone views also get click listeners that both
 * call the activity's onViewClicked. unbind must run once, after binding: it nulls the activity
 * fields and removes the two listeners it added.
 */
package com.galrolix.kingforerepair.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrolix.kingforerepair.R;

public class OrderDetailRepairActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards is how a second unbind is detected.
   */
  private OrderDetailRepairActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view, since no other reference to
   * the listener is kept.
   */
  private View receiveOrderView;

  private View phoneView;

  @UiThread
  public OrderDetailRepairActivity_ViewBinding(final OrderDetailRepairActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, so a layout change that drops
    // tv_receive_order fails here rather than later. The text names the field and method, for that
    // error message.
    view = Utils.findRequiredView(source, R.id.tv_receive_order, "field 'tvReceiveOrder' and method 'onViewClicked'");
    target.tvReceiveOrder = Utils.castView(view, R.id.tv_receive_order, "field 'tvReceiveOrder'", TextView.class);
    receiveOrderView = view;
    // DebouncingOnClickListener drops clicks that arrive right after another. Both this view and
    // tv_phone call the same onViewClicked, so that method has to tell them apart by the clicked
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These views have no listener, so findRequiredViewAsType finds and casts in one step, and
    // nothing about them is kept for unbind.
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    target.label1 = Utils.findRequiredViewAsType(source, R.id.label_1, "field 'label1'", TextView.class);
    target.label2 = Utils.findRequiredViewAsType(source, R.id.label_2, "field 'label2'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'onViewClicked'");
    target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvRegion = Utils.findRequiredViewAsType(source, R.id.tv_region, "field 'tvRegion'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.makeTime = Utils.findRequiredViewAsType(source, R.id.make_time, "field 'makeTime'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.btRetry = Utils.findRequiredViewAsType(source, R.id.bt_retry, "field 'btRetry'", Button.class);
    target.llErrorContent = Utils.findRequiredViewAsType(source, R.id.ll_error_content, "field 'llErrorContent'", LinearLayout.class);
    target.rlErrorLayout = Utils.findRequiredViewAsType(source, R.id.rl_error_layout, "field 'rlErrorLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailRepairActivity target = this.target;
    // A second unbind throws instead of doing nothing, which exposes a double-unbind in the
    // calling lifecycle code.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReceiveOrder = null;
    target.label = null;
    target.label1 = null;
    target.label2 = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvRegion = null;
    target.tvNote = null;
    target.tvType = null;
    target.tvNumber = null;
    target.makeTime = null;
    target.tvOrderTime = null;
    target.btRetry = null;
    target.llErrorContent = null;
    target.rlErrorLayout = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer keep it alive.
    receiveOrderView.setOnClickListener(null);
    receiveOrderView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
  }
}
