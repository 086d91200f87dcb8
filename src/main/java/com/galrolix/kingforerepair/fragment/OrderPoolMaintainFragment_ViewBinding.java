/*
 * Connects an OrderPoolMaintainFragment to the views in its inflated layout through ButterKnife.
 * The constructor looks up four typed views and one plain view by resource id and stores them in
 * the fragment's fields, and unbind later clears them.
 */
package com.galrolix.kingforerepair.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrolix.kingforerepair.R;

public class OrderPoolMaintainFragment_ViewBinding implements Unbinder {
  private OrderPoolMaintainFragment target;

  @UiThread
  public OrderPoolMaintainFragment_ViewBinding(OrderPoolMaintainFragment target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    target.spnArea = Utils.findRequiredViewAsType(source, R.id.spn_area, "field 'spnArea'", Spinner.class);
    target.spnHouseNum = Utils.findRequiredViewAsType(source, R.id.spn_house_num, "field 'spnHouseNum'", Spinner.class);
    // The divider is bound as a plain View, so no type check is made for it.
    target.spinnerDivider = Utils.findRequiredView(source, R.id.view_v, "field 'spinnerDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPoolMaintainFragment target = this.target;
    // The held target doubles as the bound flag: a second unbind finds it null and throws instead
    // of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.srlRefresh = null;
    target.spnArea = null;
    target.spnHouseNum = null;
    target.spinnerDivider = null;
  }
}
