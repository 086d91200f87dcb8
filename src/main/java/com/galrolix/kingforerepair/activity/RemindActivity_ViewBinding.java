/*
 * Finds the two required views of RemindActivity and stores them in its fields, then nulls them
 * again in unbind. unbind may run only once per binding.
 */
package com.galrolix.kingforerepair.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrolix.kingforerepair.R;

public class RemindActivity_ViewBinding implements Unbinder {
  private RemindActivity target;

  @UiThread
  public RemindActivity_ViewBinding(RemindActivity target, View source) {
    this.target = target;

    target.tvTotalOrder = Utils.findRequiredViewAsType(source, R.id.tv_total_order, "field 'tvTotalOrder'", TextView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindActivity target = this.target;
    // A second call throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotalOrder = null;
    target.rvContent = null;
  }
}
