/*
 * ButterKnife binder for NcMaterielOrderFragment: it finds the RecyclerView, SwipeRefreshLayout
 * and select-button RelativeLayout in the inflated view, assigns them to the fragment, and clears
 * them on unbind.
 */
package com.galrolix.kingforerepair.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrolix.kingforerepair.R;

public class NcMaterielOrderFragment_ViewBinding implements Unbinder {
    private NcMaterielOrderFragment target;

    /**
     * Each lookup fails at bind time if its id is missing or the view has a different type.
     */
    @UiThread public NcMaterielOrderFragment_ViewBinding(NcMaterielOrderFragment target, View source) {
        this.target = target;

        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
        target.imgXuanDing = Utils.findRequiredViewAsType(source, R.id.img_xuanding, "field 'imgXuanDing'", RelativeLayout.class);
    }

    @Override @CallSuper public void unbind() {
        NcMaterielOrderFragment target = this.target;
        // A second unbind throws, because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields releases the fragment's references to the views once its view is
        // destroyed.
        target.rvContent = null;
        target.srlRefresh = null;
        target.imgXuanDing = null;
    }
}
