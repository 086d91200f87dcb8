/*
 * Generated binder that connects AcceptedOrderMaintainFragment's rvContent and srlRefresh fields
 * to views in the inflated layout, failing if either id is absent. unbind nulls those fields and
 * clears its own target, so a second call throws instead of silently doing nothing.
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

public class AcceptedOrderMaintainFragment_ViewBinding implements Unbinder {
  private AcceptedOrderMaintainFragment target;

  @UiThread
  public AcceptedOrderMaintainFragment_ViewBinding(AcceptedOrderMaintainFragment target,
      View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AcceptedOrderMaintainFragment target = this.target;
    // The cleared target marks the binding as used; this is what makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.srlRefresh = null;
  }
}
