/*
 * Binds MainActivity's twelve view fields to the views with the matching ids in the source layout.
 * It gives six of them a click listener that passes the clicked view to onViewClicked, which tells
 * them apart by id. Each clickable view is kept in its own field so unbind can detach its
 * listener. unbind clears the target's fields and these listeners and may run only once.
 */
package com.galrolix.kingforerepair.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrolix.kingforerepair.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call detects that and throws.
   */
  private MainActivity target;

  /**
   * The six clickable views are kept here only so unbind can remove their listeners.
   */
  private View tvOrderStateView;

  private View imgRemindView;

  private View rbOrderPoolView;

  private View rbAcceptedOrdersView;

  private View rbPersonalOrdersView;

  private View rbNcGoodsView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws at bind time, naming the field in the message.
    target.imgRedDot = Utils.findRequiredViewAsType(source, R.id.img_red_dot, "field 'imgRedDot'", ImageView.class);
    target.tvAcceptedOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_accepted_order_num, "field 'tvAcceptedOrderNum'", TextView.class);
    // Looked up as a plain View first because the same view is stored in the typed field and also
    // given a listener.
    view = Utils.findRequiredView(source, R.id.tv_order_state, "field 'tvOrderState' and method 'onViewClicked'");
    target.tvOrderState = Utils.castView(view, R.id.tv_order_state, "field 'tvOrderState'", TextView.class);
    tvOrderStateView = view;
    // Debouncing drops a click that arrives right after a handled one, so a fast double tap on a
    // tab or on the mode toggle runs onViewClicked once instead of flipping the mode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_remind, "field 'imgRemind' and method 'onViewClicked'");
    target.imgRemind = Utils.castView(view, R.id.img_remind, "field 'imgRemind'", ImageView.class);
    imgRemindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.rb_order_pool, "field 'rbOrderPool' and method 'onViewClicked'");
    target.rbOrderPool = Utils.castView(view, R.id.rb_order_pool, "field 'rbOrderPool'", RadioButton.class);
    rbOrderPoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_accepted_orders, "field 'rbAcceptedOrders' and method 'onViewClicked'");
    target.rbAcceptedOrders = Utils.castView(view, R.id.rb_accepted_orders, "field 'rbAcceptedOrders'", RadioButton.class);
    rbAcceptedOrdersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_personal_orders, "field 'rbPersonalOrders' and method 'onViewClicked'");
    target.rbPersonalOrders = Utils.castView(view, R.id.rb_personal_orders, "field 'rbPersonalOrders'", RadioButton.class);
    rbPersonalOrdersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_nc_goods, "field 'rbNcGoods' and method 'onViewClicked'");
    target.rbNcGoods = Utils.castView(view, R.id.rb_nc_goods, "field 'rbNcGoods'", RadioButton.class);
    rbNcGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mainTab and tvTitle take no clicks; they are only stored in the activity's fields.
    target.mainTab = Utils.findRequiredViewAsType(source, R.id.main_tab, "field 'mainTab'", RadioGroup.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call finds target already null and throws, so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, code in MainActivity that touches these views will find them null.
    target.imgRedDot = null;
    target.tvAcceptedOrderNum = null;
    target.tvOrderState = null;
    target.imgRemind = null;
    target.llTitle = null;
    target.flContent = null;
    target.rbOrderPool = null;
    target.rbAcceptedOrders = null;
    target.rbPersonalOrders = null;
    target.rbNcGoods = null;
    target.mainTab = null;
    target.tvTitle = null;

    // Listeners are removed before the saved references are dropped, so these views no longer call
    // into the activity.
    tvOrderStateView.setOnClickListener(null);
    tvOrderStateView = null;
    imgRemindView.setOnClickListener(null);
    imgRemindView = null;
    rbOrderPoolView.setOnClickListener(null);
    rbOrderPoolView = null;
    rbAcceptedOrdersView.setOnClickListener(null);
    rbAcceptedOrdersView = null;
    rbPersonalOrdersView.setOnClickListener(null);
    rbPersonalOrdersView = null;
    rbNcGoodsView.setOnClickListener(null);
    rbNcGoodsView = null;
  }
}
