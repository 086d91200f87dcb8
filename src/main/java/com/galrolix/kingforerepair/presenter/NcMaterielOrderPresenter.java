/*
 * Loads material orders one page at a time, 20 per request, and drives the attached fragment's
 * loading, empty and error states from the result. reload opens the indicator that fits the mode,
 * then loadOrders sends the request. The callback parses the body into NcMaterielBean items and
 * passes a non-empty list to showOrders. Mode 0 is a first load, 1 a pull refresh, and 2 a
 * load-more shown through a dialog.
 */
package com.galrolix.kingforerepair.presenter;

import com.galrolix.hplib.base.BasePresenter;
import com.galrolix.hplib.http.NetworkClient;
import com.galrolix.hplib.ui.DialogHelper;
import com.galrolix.hplib.util.JsonUtils;
import com.galrolix.hplib.util.LogUtils;
import com.galrolix.kingforerepair.bean.NcMaterielBean;
import com.galrolix.kingforerepair.fragment.NcMaterielOrderFragment;
import com.galrolix.kingforerepair.util.HttpApi;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

public class NcMaterielOrderPresenter extends BasePresenter<NcMaterielOrderFragment> {

    /**
     * @param pageNum 要加载的数据页
     * @param mode    0（正常加载），1（刷新），2（加载更多）
     */
    public void reload(int pageNum, int mode) {
        // Only a normal load switches the whole view to loading. Mode 1 opens nothing here, though
        // its callbacks still call hideLoading.
        if (mode == 0) {
            viewReference.get().showLoading();
        }
        if (mode == 2) {
            DialogHelper.getInstance(viewReference.get().getActivity()).showLoading("");
        }
        loadOrders(pageNum, mode);
    }

    private void loadOrders(int page, int mode) {

        // The page size is fixed at 20. The callback captures mode so it closes the same indicator
        // that reload opened.
        HttpApi.getOrderInquiry(page, 20, new NetworkClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The response can arrive after the fragment has been detached. Returning early
                // keeps the callback from touching a view that is gone.
                if (!isViewAttached()) return;
                if (mode == 1) {
                    viewReference.get().hideLoading();
                } else if (mode == 2) {
                    DialogHelper.getInstance(viewReference.get().getContext()).dismiss();
                }
                List<NcMaterielBean> orders = JsonUtils.fromJsonList(result, NcMaterielBean.class);
                // A null list and an empty list are handled the same way. Only mode 0 switches to
                // the empty state, so an empty refresh or later page leaves the current list
                // unchanged.
                if (orders != null && !orders.isEmpty()) {
                    if (mode == 0) {
                        viewReference.get().hideEmpty();
                    }
                    viewReference.get().showOrders(orders);
                } else {
                    if (mode == 0) {
                        viewReference.get().showEmpty();
                    }
                }
                LogUtils.logError("aa");
            }

            @Override
            public void onFailure(Response<String> response, int code, String message) {
                if (!isViewAttached()) return;
                if (mode == 0) {
                    viewReference.get().showError(message);
                } else if (mode == 1) {
                    viewReference.get().hideLoading();
                } else if (mode == 2) {
                    DialogHelper.getInstance(viewReference.get().getContext()).dismiss();
                }
                LogUtils.logError("aa");
            }
        });
    }
}
