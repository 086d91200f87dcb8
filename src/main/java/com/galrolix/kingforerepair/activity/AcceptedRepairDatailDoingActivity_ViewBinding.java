/*
 * Binds AcceptedRepairDatailDoingActivity's fields to the views under source. Two of those views,
 * tv_phone and tv_receive_order, get debouncing listeners that both call onViewClicked(v), and the
 * activity tells them apart by id. Every lookup is required, so a missing id fails at bind time
 * with the quoted field description. unbind nulls the fields, detaches both listeners and throws
 * if called a second time.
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

public class AcceptedRepairDatailDoingActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind, where null signals that the bindings were
     * already released.
     */
    private AcceptedRepairDatailDoingActivity target;

    /**
     * The two clickable views are kept only so unbind can remove their listeners.
     */
    private View phoneView;
    private View receiveOrderView;

    @UiThread
    public AcceptedRepairDatailDoingActivity_ViewBinding(final AcceptedRepairDatailDoingActivity target, View source) {
        this.target = target;

        View view;
        target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
        target.label1 = Utils.findRequiredViewAsType(source, R.id.label_1, "field 'label1'", TextView.class);
        target.label2 = Utils.findRequiredViewAsType(source, R.id.label_2, "field 'label2'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        // Fetched untyped so one instance both fills tvPhone and receives the click listener.
        view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'onViewClicked'");
        target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        phoneView = view;
        // The view itself is passed on, because onViewClicked needs its id to choose between
        // dialing and opening feedback.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvRegion = Utils.findRequiredViewAsType(source, R.id.tv_region, "field 'tvRegion'", TextView.class);
        target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        // makeTime uses a different id prefix from the other views, and the id and field names
        // must match the layout exactly.
        target.makeTime = Utils.findRequiredViewAsType(source, R.id.make_time, "field 'makeTime'", TextView.class);
        target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
        target.tvAcceptedTime = Utils.findRequiredViewAsType(source, R.id.tv_accepted_time, "field 'tvAcceptedTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_receive_order, "field 'tvReceiveOrder' and method 'onViewClicked'");
        target.tvReceiveOrder = Utils.castView(view, R.id.tv_receive_order, "field 'tvReceiveOrder'", TextView.class);
        receiveOrderView = view;
        // Debouncing means a fast double tap opens FeedbackActivity once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvGoDoingTime = Utils.findRequiredViewAsType(source, R.id.tv_go_doing_time, "field 'tvGoDoingTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying, checking and then nulling target makes any later call throw instead of running
        // again.
        AcceptedRepairDatailDoingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases every field reference, including the three label views that showLabels writes
        // to.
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
        target.tvAcceptedTime = null;
        target.tvReceiveOrder = null;
        target.tvGoDoingTime = null;

        // Both listeners capture target, so each is removed. Otherwise either view would keep the
        // activity reachable.
        phoneView.setOnClickListener(null);
        phoneView = null;
        receiveOrderView.setOnClickListener(null);
        receiveOrderView = null;
    }
}
