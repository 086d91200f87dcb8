/*
 * Backs the maintenance order pool screen in three ways. It makes sure the shared area list is
 * loaded, it pages maintenance orders for a chosen area, and it polls for repair orders the user
 * has not yet seen. refresh asks the server for areas only while the static
 * SessionManager.areaList is empty, so once any screen fills that list, later refreshes skip the
 * request. loadOrders reports the order total and appends each page to the fragment. startTimer
 * runs loadSavedRepairIds about once a minute on a single background thread; that method reads the
 * saved repair ids and calls checkNewOrders. stopTimer shuts the executor down, and startTimer
 * replaces it when needed.
 */
package com.galrolix.kingforerepair.presenter;

import com.galrolix.hplib.base.BasePresenter;
import com.galrolix.hplib.http.NetworkClient;
import com.galrolix.hplib.ui.DialogHelper;
import com.galrolix.hplib.util.DateUtils;
import com.galrolix.hplib.util.FileCache;
import com.galrolix.hplib.util.JsonUtils;
import com.galrolix.hplib.util.LogUtils;
import com.galrolix.kingforerepair.SessionManager;
import com.galrolix.kingforerepair.bean.AreaBean;
import com.galrolix.kingforerepair.bean.OrderMaintainBean;
import com.galrolix.kingforerepair.bean.OrderRepairBean;
import com.galrolix.kingforerepair.fragment.OrderPoolMaintainFragment;
import com.galrolix.kingforerepair.util.HttpApi;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPoolMaintainPresenter extends BasePresenter<OrderPoolMaintainFragment> {

    /**
     * Stays true until the first mode-0 page loads successfully. While it is true, loadAreas shows
     * the full loading view.
     */
    private boolean firstLoad = true;
    /**
     * Once stopTimer has shut this executor down, it rejects new tasks, so startTimer swaps in a
     * fresh one.
     */
    ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * 没有区域数据时先加载区域数据
     */
    public void refresh() {
        // With areas already cached, no request is made and the content shows at once.
        if (SessionManager.areaList.isEmpty()) {
            loadAreas();
        } else {
            //已有区域数据
            if (!isViewAttached()) return;
            viewReference.get().showContent();
        }
    }


    /**
     * 公司树查询+区域遍历
     */
    public void loadAreas() {
        if (firstLoad) {
            viewReference.get().showLoading();
        }
        //区域遍历
        HttpApi.getCompanyStructure(new NetworkClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only a non-empty list is stored in SessionManager. A null or empty result leaves
                // areaList empty, so the next refresh requests the areas again.
                List<AreaBean> areaBeans = JsonUtils.fromJsonList(result, AreaBean.class);
                if (areaBeans != null && !areaBeans.isEmpty()) {
                    SessionManager.setAreaList(areaBeans);
                    if (!isViewAttached()) return;
                    viewReference.get().hideLoading();
                    viewReference.get().showContent();
                } else {
                    viewReference.get().showEmpty();
                    viewReference.get().finishRefresh();
                }
            }

            @Override
            public void onFailure(Response<String> response, int code, String message) {
                viewReference.get().showError(message);
                viewReference.get().finishRefresh();
            }
        });

    }

    /**
     * @param pageNum 要加载的数据页
     * @param mode    0（正常加载），1（刷新），2（加载更多）
     */
    public void loadOrders(int mode, String pageNum, AreaBean areaBean) {
        if (mode == 0) {
            viewReference.get().showLoading();
        }
        if (mode == 2) {
            DialogHelper.getInstance(viewReference.get().getActivity()).showLoading("");
        }

        // pageNum is passed through as a string. The body is read as an object with page, records,
        // total and rows fields.
        HttpApi.findPageNoEquipGrid(pageNum, areaBean, new NetworkClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // All indicators are closed before parsing starts, so a JSONException from a
                // missing field still leaves no spinner running.
                try {
                    if (mode == 0) {
                        viewReference.get().hideLoading();
                        // After this, loadAreas no longer shows the full loading view.
                        firstLoad = false;
                    }
                    viewReference.get().finishRefresh();
                    DialogHelper.getInstance(viewReference.get().getActivity()).dismiss();

                    JSONObject jsonObject = new JSONObject(result);
                    String page = jsonObject.getString("page");
                    String records = jsonObject.getString("records");
                    String total = jsonObject.getString("total");//订单总数
                    // total is forwarded as the raw string. A missing total or rows field throws
                    // JSONException and goes to the catch branch, which shows the empty state only
                    // in mode 0.
                    viewReference.get().setTotal(total);
                    List<OrderMaintainBean> maintainBeans = JsonUtils.fromJsonList(jsonObject.getString("rows"), OrderMaintainBean.class);
                    // In mode 0 an empty page switches to the empty view. appendItems is still
                    // called afterwards with the same list.
                    if (maintainBeans == null || maintainBeans.isEmpty()) {
                        if (mode == 0) {
                            viewReference.get().showEmpty();
                        }
                    }
                    viewReference.get().appendItems(maintainBeans);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mode == 0) {
                        viewReference.get().showEmpty();
                    }
                    viewReference.get().finishRefresh();
                    DialogHelper.getInstance(viewReference.get().getActivity()).dismiss();
                }
            }

            @Override
            public void onFailure(Response<String> response, int code, String message) {
                // Only a first load replaces the screen with an error. Refresh and load-more
                // failures just close their indicators.
                if (mode == 0) {
                    viewReference.get().showError(message);
                }
                viewReference.get().finishRefresh();
                DialogHelper.getInstance(viewReference.get().getActivity()).dismiss();
            }
        });
    }

    public void loadSavedRepairIds() {
        // The seen ids are kept in a cache file named repairId as one '#'-separated string. A null
        // read becomes an empty string so the split in checkNewOrders has text to work on.
        String repairId = FileCache.readFileText(FileCache.getAppCacheDir() + File.separator + "repairId");
        if (repairId == null) {
            repairId = "";
        }
        checkNewOrders(repairId);
    }

    public void checkNewOrders(final String repairId) {
        AreaBean area = new AreaBean();
        area.setName(AreaBean.ALL_AREA);
        // The check fetches only page "1" of repair orders, across ALL_AREA.
        HttpApi.findPageNoOwnerGrid("1", area, new NetworkClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    List<OrderRepairBean> repairBeans = JsonUtils.fromJsonList(jsonObject.getString("rows"), OrderRepairBean.class);
                    if (repairBeans != null && !repairBeans.isEmpty()) {
                        // Example: the saved text "a#b" gives ["a","b"], so a row with id "c"
                        // triggers the hint. An empty saved string splits to [""], so every row
                        // with a non-empty id counts as new.
                        List<String> savedIds = Arrays.asList(repairId.split("#"));
                        for (int i = 0; i < repairBeans.size(); i++) {
                            if (!savedIds.contains(repairBeans.get(i).getId())) {
                                //发现新订单时提示
                                viewReference.get().showNewOrderHint();
                                // One hint per check is enough, so the loop stops at the first
                                // unseen id.
                                break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed check is dropped, and the next timer run tries again.
            @Override
            public void onFailure(Response<String> response, int code, String message) {

            }
        });
    }

    //开启定时器
    public void startTimer() {
        if (scheduler.isShutdown()) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        // The first run starts after 1 second. Each later run starts 60 seconds after the previous
        // run returns, and since run only starts an async request, the gap is about a minute. Each
        // call adds one more periodic task to the current executor.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                LogUtils.logError("=================timerrun=====maintain===" + DateUtils.formatDate(System.currentTimeMillis(), "HH:mm:ss"));
                loadSavedRepairIds();
            }
        }, 1, 60, TimeUnit.SECONDS);
    }

    //关闭定时器
    public void stopTimer() {
        // shutdownNow cancels the periodic task and interrupts a run in progress. Calling
        // startTimer later builds a new executor.
        scheduler.shutdownNow();
    }

}
