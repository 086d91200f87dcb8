/*
 * Loads one page of NC materiel records, 20 per request, and passes them to the fragment.
 * loadMaterielList shows the start indicator for the chosen mode and then calls fetchMateriel. The
 * callbacks close that indicator and show the list, empty or error state for each mode. mode 0 is
 * a pull refresh, 1 is a load-more request and 2 is a loading dialog.
 */
package com.galrolix.kingforerepair.presenter;

import com.galrolix.hplib.base.BasePresenter;
import com.galrolix.hplib.http.NetworkClient;
import com.galrolix.hplib.ui.DialogHelper;
import com.galrolix.hplib.util.JsonUtils;
import com.galrolix.hplib.util.LogUtils;
import com.galrolix.kingforerepair.bean.NcMaterielBean;
import com.galrolix.kingforerepair.fragment.NcMaterielConfirmArrivalFragment;
import com.galrolix.kingforerepair.util.HttpApi;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

public class NcMaterielConfirmArrivalPresenter extends BasePresenter<NcMaterielConfirmArrivalFragment> {

    /**
     * 获取数据类型。 0: 下拉刷新， 1: 上拉加载更多 2: 显示loadiung
     */
    public void loadMaterielList(final int page, final int mode) {
        // mode 1 shows nothing up front; its indicator is the load-more footer that the callbacks
        // close.
        if (mode == 0) {
            viewReference.get().showLoading();
        }
        if (mode == 2) {
            DialogHelper.getInstance(viewReference.get().getActivity()).showLoading("");
        }

        fetchMateriel(page, mode);
    }

    private void fetchMateriel(final int page, final int mode) {
        // The page size is fixed at 20, and page is sent as given, with no range check here.
        HttpApi.getOrderInquiry(page, 20, new NetworkClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!isViewAttached()) return;

                if (!isViewAttached()) return;
                if (mode == 1) {
                    viewReference.get().finishLoadMore();
                } else if (mode == 2) {
                    DialogHelper.getInstance(viewReference.get().getContext()).dismiss();
                }
                // 解析数据
                List<NcMaterielBean> list = JsonUtils.fromJsonList(result, NcMaterielBean.class);
                // An empty result shows the empty view only for mode 0; for load-more it just
                // means no rows are added.
                if (list == null || list.isEmpty()) {
                    if (mode == 0) {
                        viewReference.get().showEmptyView();
                    }
                } else {
                    if (mode == 0) {
                        viewReference.get().finishRefresh();
                    }
                    // Every mode passes its page to the same method, so whether rows replace or
                    // extend the list is up to the fragment.
                    viewReference.get().onWaybillsLoaded(list);
                }
                LogUtils.logError("aa");
            }

            @Override
            public void onFailure(Response<String> response, int code, String message) {
                if (!isViewAttached()) return;

                // On failure, each mode closes its own indicator, and only mode 0 shows the error
                // message.
                if (mode == 0) {
                    viewReference.get().showError(message);
                } else if (mode == 1) {
                    viewReference.get().finishLoadMore();
                } else if (mode == 2) {
                    DialogHelper.getInstance(viewReference.get().getContext()).dismiss();
                }
                LogUtils.logError("aa");
            }
        });
    }
}
