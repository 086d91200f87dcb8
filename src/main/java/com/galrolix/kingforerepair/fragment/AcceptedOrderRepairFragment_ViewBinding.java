/*
 * Generated binder that sets AcceptedOrderRepairFragment's rvContent and srlRefresh from the
 * inflated layout by id, throwing if either is missing. unbind nulls those fields and clears its
 * target, so calling it twice throws IllegalStateException.
 */
package com.galrolix.kingforerepair.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrolix.kingforerepair.R;

public class AcceptedOrderRepairFragment_ViewBinding implements Unbinder {
  private AcceptedOrderRepairFragment target;

  @UiThread
  public AcceptedOrderRepairFragment_ViewBinding(AcceptedOrderRepairFragment target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AcceptedOrderRepairFragment target = this.target;
    // A null target means unbind already ran once, so a repeated call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.srlRefresh = null;
  }
}
