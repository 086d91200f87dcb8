/*
 * Binds OrderDetailMaintainActivity's annotated views and its click handler. The constructor looks
 * up each id in the source view, casts it, stores it on the activity, and routes clicks on the
 * receive-order view to onViewClicked(). unbind() reverses this once, clearing the fields and the
 * listener. ButterKnife.bind(this) in the activity's onCreate creates this object, so the layout
 * must contain every id used here.
 */
package com.galrolix.kingforerepair.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrolix.kingforerepair.R;

public class OrderDetailMaintainActivity_ViewBinding implements Unbinder {
  private OrderDetailMaintainActivity target;

  /**
   * Kept so unbind() can remove the click listener after the activity's own field has been
   * cleared.
   */
  private View viewReceiveOrder;

  @UiThread
  public OrderDetailMaintainActivity_ViewBinding(final OrderDetailMaintainActivity target,
      View source) {
    this.target = target;

    View view;
    // Looked up once and then cast separately because the same view serves both the field and the
    // click binding; the text names both in the error thrown if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_receive_order, "field 'tvReceiveOrder' and method 'onViewClicked'");
    target.tvReceiveOrder = Utils.castView(view, R.id.tv_receive_order, "field 'tvReceiveOrder'", TextView.class);
    viewReceiveOrder = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive in quick succession after
    // one it has handled, so a fast double tap normally starts only one accept request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.tvEquipDetailState = Utils.findRequiredViewAsType(source, R.id.tv_equip_detail_state, "field 'tvEquipDetailState'", TextView.class);
    target.tvEquipDetailArea = Utils.findRequiredViewAsType(source, R.id.tv_equip_detail_area, "field 'tvEquipDetailArea'", TextView.class);
    target.tvEquipDetailPro = Utils.findRequiredViewAsType(source, R.id.tv_equip_detail_pro, "field 'tvEquipDetailPro'", TextView.class);
    target.tvEquipDetailSize = Utils.findRequiredViewAsType(source, R.id.tv_equip_detail_size, "field 'tvEquipDetailSize'", TextView.class);
    target.tvEquipDetailOj = Utils.findRequiredViewAsType(source, R.id.tv_equip_detail_oj, "field 'tvEquipDetailOj'", TextView.class);
    target.tvEquipDetailContent = Utils.findRequiredViewAsType(source, R.id.tv_equip_detail_content, "field 'tvEquipDetailContent'", TextView.class);
    target.tvEquipDetailStep = Utils.findRequiredViewAsType(source, R.id.tv_equip_detail_step, "field 'tvEquipDetailStep'", TextView.class);
    target.tvEquipDetailMask = Utils.findRequiredViewAsType(source, R.id.tv_equip_detail_mask, "field 'tvEquipDetailMask'", TextView.class);
    target.tvEquipDetailCode = Utils.findRequiredViewAsType(source, R.id.tv_equip_detail_code, "field 'tvEquipDetailCode'", TextView.class);
    target.tvEquipDetailFinish = Utils.findRequiredViewAsType(source, R.id.tv_equip_detail_finish, "field 'tvEquipDetailFinish'", TextView.class);
    target.tvEquipDetailSend = Utils.findRequiredViewAsType(source, R.id.tv_equip_detail_send, "field 'tvEquipDetailSend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailMaintainActivity target = this.target;
    // A second unbind() throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReceiveOrder = null;
    target.tvEquipDetailState = null;
    target.tvEquipDetailArea = null;
    target.tvEquipDetailPro = null;
    target.tvEquipDetailSize = null;
    target.tvEquipDetailOj = null;
    target.tvEquipDetailContent = null;
    target.tvEquipDetailStep = null;
    target.tvEquipDetailMask = null;
    target.tvEquipDetailCode = null;
    target.tvEquipDetailFinish = null;
    target.tvEquipDetailSend = null;

    // Removing the listener drops the view's reference to the anonymous listener, which captured
    // the activity.
    viewReceiveOrder.setOnClickListener(null);
    viewReceiveOrder = null;
  }
}
