/*
 * Generated-style binder for AcceptedMaintainDetailAlreadyActivity. It fills the activity's
 * @BindView fields from the views under source and routes taps on tv_receive_order to
 * onViewClicked, which starts the accept request. Views are required, so a layout without one of
 * these ids fails at bind time with the quoted description. unbind clears the fields and the
 * listener, and a second call throws because target is already null.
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

public class AcceptedMaintainDetailAlreadyActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, and that null value is the guard against unbinding twice.
     */
    private AcceptedMaintainDetailAlreadyActivity target;

    /**
     * Kept only so unbind can detach its listener.
     */
    private View receiveOrderView;

    @UiThread
    public AcceptedMaintainDetailAlreadyActivity_ViewBinding(final AcceptedMaintainDetailAlreadyActivity target,
                                                             View source) {
        this.target = target;

        View view;
        // Fetched untyped so the same view can both fill tvReceiveOrder and receive the click
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_receive_order, "field 'tvReceiveOrder' and method 'onViewClicked'");
        target.tvReceiveOrder = Utils.castView(view, R.id.tv_receive_order, "field 'tvReceiveOrder'", TextView.class);
        receiveOrderView = view;
        // Repeated taps are ignored until the main thread re-enables clicks, so a double tap sends
        // one accept request, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        // These views have no click handling, so each one is a single typed lookup.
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
        target.tvReceiveTime = Utils.findRequiredViewAsType(source, R.id.tv_receive_time, "field 'tvReceiveTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the field be nulled before the views are cleared, making any later
        // unbind call fail fast.
        AcceptedMaintainDetailAlreadyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields releases the activity's references to the old view hierarchy.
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
        target.tvReceiveTime = null;

        // The listener captures target, so it is removed here. Otherwise the view would keep the
        // activity reachable after unbind.
        receiveOrderView.setOnClickListener(null);
        receiveOrderView = null;
    }
}
