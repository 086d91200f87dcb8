/*
 * ButterKnife binder for NcMaterielConfirmArrivalFragment: it looks up the RecyclerView and
 * SwipeRefreshLayout in the inflated view and assigns them to the fragment's fields.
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

public class NcMaterielConfirmArrivalFragment_ViewBinding implements Unbinder {
    private NcMaterielConfirmArrivalFragment target;

    /**
     * findRequiredViewAsType fails when the id is missing or the view has another type, so a
     * layout mismatch shows up at bind time.
     */
    @UiThread public NcMaterielConfirmArrivalFragment_ViewBinding(NcMaterielConfirmArrivalFragment target, View source) {
        this.target = target;

        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    }

    @Override @CallSuper public void unbind() {
        NcMaterielConfirmArrivalFragment target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared before the fields, so this binder no longer holds the
        // fragment.
        this.target = null;

        target.rvContent = null;
        target.srlRefresh = null;
    }
}
