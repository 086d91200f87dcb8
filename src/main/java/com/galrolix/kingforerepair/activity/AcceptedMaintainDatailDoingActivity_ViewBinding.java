/*
 * Connects an AcceptedMaintainDatailDoingActivity to the views of its inflated layout and sends
 * taps on the receive-order text to the activity's onViewClicked. The constructor looks up every
 * view by id under source, assigns it to the matching activity field, and installs the one click
 * listener. Butter Knife throws when an id is absent, putting the quoted description into the
 * error. unbind undoes all of this and may run only once per instance, because the second call
 * finds target already null.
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

public class AcceptedMaintainDatailDoingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and the null value is what marks the bindings as
     * cleared.
     */
    private AcceptedMaintainDatailDoingActivity target;

    /**
     * Kept only so unbind can later remove the click listener from this view.
     */
    private View receiveOrderView;

    @UiThread
    public AcceptedMaintainDatailDoingActivity_ViewBinding(final AcceptedMaintainDatailDoingActivity target,
                                                           View source) {
        this.target = target;

        View view;
        // The tap view is fetched untyped first, then cast for the field, so that the same View
        // instance also gets the listener.
        view = Utils.findRequiredView(source, R.id.tv_receive_order, "field 'tvReceiveOrder' and method 'onViewClicked'");
        target.tvReceiveOrder = Utils.castView(view, R.id.tv_receive_order, "field 'tvReceiveOrder'", TextView.class);
        receiveOrderView = view;
        // Butter Knife's debouncing listener ignores further clicks until the main thread
        // re-enables clicking, so a fast double tap makes a single onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        // The remaining views are display-only, so each one is looked up and type-checked in a
        // single call.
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
        target.tvGodoingTime = Utils.findRequiredViewAsType(source, R.id.tv_godoing_time, "field 'tvGodoingTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the field into a local, checks it, and only then nulls it, so a repeated unbind
        // throws instead of silently doing nothing.
        AcceptedMaintainDatailDoingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references stops the activity from holding views of a layout it no longer
        // uses.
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
        target.tvGodoingTime = null;

        // The anonymous listener captures target, so it is removed here. Otherwise the view would
        // keep the activity reachable.
        receiveOrderView.setOnClickListener(null);
        receiveOrderView = null;
    }
}
