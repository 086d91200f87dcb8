/*
 * Finds each view by id and stores it in the matching field of
 * AcceptedRepairDetailAlreadyActivity. It also attaches click listeners to the phone and
 * receive-order views that forward to onViewClicked. unbind reverses this: it clears the fields
 * and removes both listeners, and it can run only once.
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

public class AcceptedRepairDetailAlreadyActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind and used as the flag that bindings were already cleared.
   */
  private AcceptedRepairDetailAlreadyActivity target;

  /**
   * Kept here so unbind can still remove the listener after the activity field has been cleared.
   */
  private View phoneView;

  private View receiveOrderView;

  @UiThread
  public AcceptedRepairDetailAlreadyActivity_ViewBinding(final AcceptedRepairDetailAlreadyActivity target, View source) {
    this.target = target;

    // Reused for both clickable views, which are found as plain Views first so a listener can be
    // attached as well as a typed field assigned.
    View view;
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    target.label1 = Utils.findRequiredViewAsType(source, R.id.label_1, "field 'label1'", TextView.class);
    target.label2 = Utils.findRequiredViewAsType(source, R.id.label_2, "field 'label2'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'onViewClicked'");
    target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    phoneView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap will not dial twice.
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
    target.makeTime = Utils.findRequiredViewAsType(source, R.id.make_time, "field 'makeTime'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvAcceptedTime = Utils.findRequiredViewAsType(source, R.id.tv_accepted_time, "field 'tvAcceptedTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_receive_order, "field 'tvReceiveOrder' and method 'onViewClicked'");
    target.tvReceiveOrder = Utils.castView(view, R.id.tv_receive_order, "field 'tvReceiveOrder'", TextView.class);
    receiveOrderView = view;
    // Because of this debouncing, a quick double tap on the receive button does not send two
    // accept requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears fields before detaching listeners; the listeners hold the target, so removing them lets
   * the activity be released.
   */
  @Override
  @CallSuper
  public void unbind() {
    AcceptedRepairDetailAlreadyActivity target = this.target;
    // A second call to unbind throws here instead of failing on the already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    phoneView.setOnClickListener(null);
    phoneView = null;
    receiveOrderView.setOnClickListener(null);
    receiveOrderView = null;
  }
}
