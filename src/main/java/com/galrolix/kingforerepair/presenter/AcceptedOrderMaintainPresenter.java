/*
 * Builds the accepted maintenance order list from two server queries, step 2 then step 3, merged
 * into the one items list. refresh clears the list, resets step and starts loadData. Each
 * successful response appends its rows; at step 2 it triggers the step 3 query, and only the step
 * 3 response passes the combined list to the view. mode 0 drives the refresh animation and the
 * empty and error views, and mode 2 shows a loading dialog.
 */
package com.galrolix.kingforerepair.presenter;

import com.galrolix.hplib.base.BasePresenter;
import com.galrolix.hplib.http.NetworkClient;
import com.galrolix.hplib.ui.DialogHelper;
import com.galrolix.hplib.util.JsonUtils;
import com.galrolix.kingforerepair.bean.AcceptedMaintainBean;
import com.galrolix.kingforerepair.fragment.AcceptedOrderMaintainFragment;
import com.galrolix.kingforerepair.util.HttpApi;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 已接工单 -- 设备保养
 */
public class AcceptedOrderMaintainPresenter extends BasePresenter<AcceptedOrderMaintainFragment> {

    /**
     * Shared with the callbacks, which read it when a response arrives; it moves from 2 to 3 once
     * per refresh.
     */
    int step = 2;
    private List<AcceptedMaintainBean> items = new ArrayList<>();

    /**
     * mode: 0 下拉刷新, 2 显示loading
     */
    public void refresh(final int mode) {
        items.clear();

        if (mode == 0) {
            viewReference.get().startRefresh();
        }
        if (mode == 2) {
            DialogHelper.getInstance(viewReference.get().getActivity()).showLoading("");
        }

        // Resets step because the previous chain left it at 3; without this a new refresh would
        // skip the step 2 query.
        step = 2;
        loadData(mode);
    }


    // 先查询步骤2，再查询步骤3，结果合并到同一列表
    private void loadData(final int mode) {
        HttpApi.findFeedBackEquipList(step, new NetworkClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // 停止动画
                if (mode == 0 && step == 3) {
                    viewReference.get().finishRefresh();
                }
                // Both loaders are dismissed on every response, including the step 2 one, so a
                // mode 2 dialog closes before the step 3 request finishes.
                viewReference.get().dismissLoading();
                DialogHelper.getInstance(viewReference.get().getActivity()).dismiss();
                List<AcceptedMaintainBean> list = JsonUtils.fromJsonList(result, AcceptedMaintainBean.class);

                // Clearing happens only at step 2 and never for mode 2, which relies on refresh
                // having already emptied the list.
                if (step == 2 && mode != 2) {
                    items.clear();
                }
                if (list != null) {
                    items.addAll(list);
                }

                if ((items == null || items.isEmpty()) && mode == 0 && step == 3) {
                    viewReference.get().showEmptyView();
                }
                // Example: 4 rows at step 2 and 3 at step 3 give setItems a list of 7 rows.
                if (step == 3) {
                    viewReference.get().setItems(items);
                } else {
                    step = 3;
                    loadData(mode);
                }

            }

            @Override
            public void onFailure(Response<String> response, int code, String message) {
                // A failure at either step stops the chain, so setItems is not called for that
                // refresh; the error view appears only for mode 0.
                if (mode == 0) {
                    viewReference.get().showError(message);
                }
                viewReference.get().dismissLoading();
                DialogHelper.getInstance(viewReference.get().getActivity()).dismiss();
            }
        });
    }
}
