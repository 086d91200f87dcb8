/*
 * Lists the current user's device records for the date range of Personal_historyActivity, sending
 * isHege "1" with each request, page by page with swipe-to-refresh. requestEquips posts the query
 * with OkHttpUtils. A non-empty reply stores page and total in PrefsUtil under qualifiedPage and
 * qualifiedTotalPage and sends message 2, which makes messageHandler append the rows to equipList;
 * empty or failed replies send 3 or 4, which show the empty image and a toast. Stopping on the
 * last row calls loadNextPage for the next page, and a local broadcast with deviceData "refresh"
 * restarts from page 1 only while PersonalHistoryEquip shows index 1.
 */
package com.galrolix.kingforerepair.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.galrolix.hplib.util.JsonUtils;
import com.galrolix.hplib.util.ToastUtils;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.SessionManager;
import com.galrolix.kingforerepair.activity.CheckActivity;
import com.galrolix.kingforerepair.activity.Personal_historyActivity;
import com.galrolix.kingforerepair.adapter.Personal_qualified_Adapter;
import com.galrolix.kingforerepair.bean.OrdersEquipListBean;
import com.galrolix.kingforerepair.util.PrefsUtil;
import com.galrolix.kingforerepair.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 设备合格履历
 */

public class PersonalHistoryHege extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    protected View rootView;
    private RecyclerView mRecyclerView;
    private Personal_qualified_Adapter mPersonalQualifiedAdapter;
    private ImageView noOrderImage;
    private SwipeRefreshLayout mRefresh;
    private LinearLayoutManager mLayoutManager;
    private Personal_historyActivity mActivity;
    /**
     * Rows of every page loaded since the last reset; the adapter is built on this same list, so
     * clearing it empties the screen after notifyDataSetChanged.
     */
    private List<OrdersEquipListBean.RowsBean> equipList = new ArrayList<>();
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://移除选中条目
                    loadingDialog.showResult(0);
                    equipList.remove(position);
                    break;
                case 1:
                    loadingDialog.dismiss();
                    break;
               case 2://获取数据成功并且数据不为空
                    loadingDialog.dismiss();
                    updateList();
                    break;
                case 3://数据请求成功，但是数据为空
                    noOrderImage.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    loadingDialog.dismiss();
                    ToastUtils.showToast(getActivity(), "暂无数据");
                    break;
                case 4://数据请求失败
                    noOrderImage.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    loadingDialog.dismiss();
                    ToastUtils.showToast(getActivity(), "获取数据失败!");
                    break;
            }
        }
    };
    private LoadingDialog loadingDialog = null;
    private OrdersEquipListBean equipResponse = null;
    private int position = -1;
    /**
     * Page number of the latest request as a string, compared in loadNextPage so the same page is
     * not asked for twice in a row.
     */
    private String requestedPage = "1";
    private String startDate = "";
    private String endDate = "";
    private LocalBroadcastManager localBroadcastManager = null;
    private BroadcastReceiver broadcastReceiver = null;

    /**
     * Appends the rows of the last parsed reply after those already shown; with 20 rows shown and
     * 10 received, the new rows take indices 20 to 29. It relies on equipResponse having just been
     * set by the callback that sent message 2.
     */
    private void updateList() {
        noOrderImage.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        List<OrdersEquipListBean.RowsBean> rows = equipResponse.getRows();
        if (equipList.size() == 0) {
            equipList.addAll(rows);
        } else {
            equipList.addAll(equipList.size(), rows);
        }
        mPersonalQualifiedAdapter.setRows(equipList);
        mPersonalQualifiedAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.personal_equip_history, container, false);
        // Must run before requestEquips, because it finds noOrderImage and creates loadingDialog
        // and the adapter that the handler uses.
        setupRecycler();
        registerReceiver();
        mRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        mRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnRefreshListener(this);
        // mActivity is set in onAttach, which runs before onCreateView, so the host's dates can be
        // read here.
        startDate = mActivity.getStartDate();
        endDate = mActivity.getEndDate();
        requestEquips("1", startDate, endDate);
        setListeners();
        mRecyclerView.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if any other activity hosts this fragment.
        mActivity = (Personal_historyActivity) activity;
    }

    private void setupRecycler() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_sb);
        noOrderImage = (ImageView) rootView.findViewById(R.id.no_order);
        loadingDialog = new LoadingDialog(mActivity);
        loadingDialog.createDialog();
        equipList.clear();
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mPersonalQualifiedAdapter = new Personal_qualified_Adapter(getActivity(), equipList);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mPersonalQualifiedAdapter);
    }

    private void registerReceiver() {
        // Listens on the same action as the finished list but reacts only to the deviceData extra.
        localBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CART_BROADCAST");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("refresh".equals(intent.getStringExtra("deviceData"))) {
                    reloadOnBroadcast();
                }
            }
        };
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onCreateView, so the receiver lives exactly as long as
        // this view.
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
    }


    /**
     * Index 1 is this fragment's place in PersonalHistoryEquip's page list, so a broadcast reloads
     * only while this page is shown. The cast throws ClassCastException under any other parent,
     * and the dates are re-read only when the reload goes ahead.
     */
    private void reloadOnBroadcast() {
        int currentPage = ((PersonalHistoryEquip) getParentFragment()).getCurrentPage();
        if (currentPage == 1) {
            startDate = mActivity.getStartDate();
            endDate = mActivity.getEndDate();
            equipList.clear();
            mPersonalQualifiedAdapter.notifyDataSetChanged();
            requestEquips("1", startDate, endDate);
        }
    }


    public void setListeners() {
        mPersonalQualifiedAdapter.setOnItemClickListener(new Personal_qualified_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens CheckActivity with the row's id as the deviceID extra, without waiting for
                // a result.
                Intent intent = new Intent(getActivity(), CheckActivity.class);
                String deviceID = equipList.get(position).getId();
                intent.putExtra("deviceID", deviceID);
                startActivity(intent);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs only when scrolling stops; a partly shown last row passes, since its index
                // is at least getItemCount() - 1, and an empty list passes too, as -1 >= -1.
                int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition >= mLayoutManager.getItemCount() - 1) {
                    loadNextPage();
                }
            }
        });
    }

    private void loadNextPage() {
        // Uses the page numbers stored from the last non-empty reply, each defaulting to "1": page
        // "1" of total "4" gives nextPage 2, which is requested unless requestedPage is already
        // "2". Past the total, only a toast shows. Non-numeric stored values make parseInt throw
        // NumberFormatException.
        String currentPage = PrefsUtil.getString("qualifiedPage", "1");
        String totalPage = PrefsUtil.getString("qualifiedTotalPage", "1");
        int current = Integer.parseInt(currentPage);
        int total = Integer.parseInt(totalPage);
        int nextPage = current + 1;
        if (nextPage <= total) {
            // 避免重复请求同一页
            if (nextPage != Integer.parseInt(requestedPage)) {
                requestEquips(String.valueOf(nextPage), startDate, endDate);
            }
        } else {
            ToastUtils.showToast(getActivity(), "没有更多数据了!");
        }
    }

    private void requestEquips(String pageNum, String dateFrom, String dateEnd) {
        // Set before sending, so another stop at the end while this page is pending sends nothing.
        requestedPage = pageNum;
        int userId = SessionManager.getInstance().getUserId();
        loadingDialog.updateLoadingState(-1);
        OkHttpUtils.post()
                .url("http://api.service.example:8606/equip/findUserTimeSuccessEdEquipGridFn")
                .addParams("page", pageNum)
                .addParams("userId", String.valueOf(userId))
                .addParams("timeVal", dateFrom)
                .addParams("isHege", "1")
                .addParams("endTime", dateEnd)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                messageHandler.sendEmptyMessage(4);
            }

            @Override
            public void onResponse(String response, int i) {
                // A null result, null rows and zero rows all take message 3 and leave the stored
                // page numbers unchanged.
                equipResponse = JsonUtils.fromJsonSafe(response, OrdersEquipListBean.class);
                if (equipResponse != null && equipResponse.getRows() != null && equipResponse.getRows().size() > 0) {
                    String page = equipResponse.getPage();
                    String total = equipResponse.getTotal();
                    PrefsUtil.setString("qualifiedPage", page);
                    PrefsUtil.setString("qualifiedTotalPage", total);
                    messageHandler.sendEmptyMessage(2);
                } else {
                    messageHandler.sendEmptyMessage(3);
                }
                Log.d("tag", response);

            }
        });
    }
    @Override
    public void onRefresh() {
        // Hides the swipe spinner at once, then clears the list and asks for page 1 with the dates
        // already held rather than fresh ones from the activity.
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        equipList.clear();
        mPersonalQualifiedAdapter.notifyDataSetChanged();
        loadingDialog.dismiss();
        requestEquips("1", startDate, endDate);
    }

}
