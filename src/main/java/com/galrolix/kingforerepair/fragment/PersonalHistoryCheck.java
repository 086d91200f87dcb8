/*
 * Shows the current user's equipment rows for a date range as a paged, pull-to-refresh list,
 * reading the range from the host Personal_historyActivity. requestPage sends the page, user id
 * and both dates, parses the reply into equipListBean, saves its page and total in PrefsUtil under
 * checkPage and checkTotalPage, and posts a code to handler, which then appends rows through
 * fillList or shows the placeholder. A local broadcast receiver registered with each view reloads
 * page 1 with freshly read dates, but only while the parent PersonalHistoryEquip reports page 0.
 * onAttach must run first, since view setup uses the host activity it stores.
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
import com.galrolix.kingforerepair.adapter.Personal_checkAdapter;
import com.galrolix.kingforerepair.bean.OrdersEquipListBean;
import com.galrolix.kingforerepair.util.PrefsUtil;
import com.galrolix.kingforerepair.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PersonalHistoryCheck extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    protected View rootView;//视图显示
    private RecyclerView recyclerView;//视图显示
    /**
     * The adapter is built on this list; fillList appends to it, while onRefresh and
     * reloadIfSelected clear it.
     */
    private List<OrdersEquipListBean.RowsBean> rows = new ArrayList<>();;//数据

    //数据适配器
    private Personal_checkAdapter adapter;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadingDialog.showResult(0);
                    // removePosition must be a valid index when code 0 arrives; with -1 remove
                    // throws.
                    rows.remove(removePosition);//删除相关数据
                    break;
                case 1:
                    loadingDialog.dismiss();
                    break;
                case 2:
                    loadingDialog.dismiss();
                    fillList();
                    break;
                case 3:
                    //没有数据
                    noOrderImage.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    loadingDialog.dismiss();
                    ToastUtils.showToast(getActivity(), "\u6682\u65e0\u6570\u636e");
                    break;
                case 4:
                    noOrderImage.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    loadingDialog.dismiss();
                    ToastUtils.showToast(getActivity(), "\u83b7\u53d6\u6570\u636e\u5931\u8d25!");
                    break;
            }
        }
    };
    private LoadingDialog loadingDialog = null;
    /**
     * Latest parsed reply; set in onResponse just before code 2, which makes fillList read it.
     */
    private OrdersEquipListBean equipListBean = null;
    private int removePosition = -1;
    private LinearLayoutManager layoutManager;
    /**
     * Page last requested; loadNextPage skips a next page equal to this one.
     */
    private String currentPage = "1";

    private ImageView noOrderImage;
    private SwipeRefreshLayout refreshLayout;
    private Personal_historyActivity historyActivity;

    /**
     * Date range sent with every request: taken from the host at view creation and again on each
     * broadcast reload, and reused by paging and pull-to-refresh.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Held so onDestroyView can unregister the same receiver that registerRefreshReceiver added.
     */
    private LocalBroadcastManager broadcastManager = null;
    private BroadcastReceiver refreshReceiver = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //加载布局文件
        rootView = inflater.inflate(R.layout.personal_equip_history, container, false);
        // initViews relies on historyActivity, which onAttach has set by now, and must come before
        // the request because requestPage uses the dialog and adapter.
        initViews();
        registerRefreshReceiver();
        rows.clear();
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnRefreshListener(this);

        // Dates are read from the host once here; later pages keep this range until a broadcast
        // reload reads it again.
        startTime = historyActivity.getStartDate();
        endTime = historyActivity.getEndDate();
        requestPage("1", this.startTime, this.endTime);
        setupListeners();
        recyclerView.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        // The cast throws ClassCastException if the host is any other activity, so this fragment
        // works only inside Personal_historyActivity.
        historyActivity = (Personal_historyActivity) context;
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_sb);
        noOrderImage = (ImageView) rootView.findViewById(R.id.no_order);
        //加载提示框
        loadingDialog = new LoadingDialog(historyActivity);
        loadingDialog.createDialog();
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adapter = new Personal_checkAdapter(getActivity(), rows);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    private void registerRefreshReceiver() {
        // A local broadcast reaches only receivers within this app's process.
        broadcastManager = LocalBroadcastManager.getInstance(historyActivity);

        IntentFilter intentFilter = new IntentFilter();
        // Only intents with this action reach the receiver, and of those only ones whose
        // deviceData extra equals refresh trigger a reload; a missing extra gives null and is
        // ignored.
        intentFilter.addAction("android.intent.action.CART_BROADCAST");
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String deviceData = intent.getStringExtra("deviceData");
                if ("refresh".equals(deviceData)) {
                    //刷新列表
                    reloadIfSelected();
                }
            }
        };
        broadcastManager.registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register in onCreateView, so each view lifetime has one receiver.
        broadcastManager.unregisterReceiver(refreshReceiver);
    }

    private void reloadIfSelected() {
        // The cast assumes the parent fragment is PersonalHistoryEquip; a broadcast that arrives
        // while its getCurrentPage is not 0 changes nothing.
        int index = ((PersonalHistoryEquip) getParentFragment()).getCurrentPage();
        if (index == 0) {
            // Dates are re-read so a range changed in the host applies to the reload.
            startTime = historyActivity.getStartDate();
            endTime = historyActivity.getEndDate();
            rows.clear();
            adapter.notifyDataSetChanged();
            requestPage("1", this.startTime, this.endTime);
        }
    }

    public void setupListeners() {

        adapter.setOnItemClickListener(new Personal_checkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String deviceId = rows.get(position).getId();
                Intent intent = new Intent(getActivity(), CheckActivity.class);
                // position indexes rows, the adapter's list; the row id goes to CheckActivity as
                // the deviceID extra.
                intent.putExtra("deviceID", rows.get(position).getId());

                startActivity(intent);

            }
        });
        adapter.setItemLongClickListener(new Personal_checkAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, final int position) {
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling stops with the last item visible, e.g. position 4 of 5
                // items.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                    //加载更多
                    loadNextPage("0");
                }
            }
        });
    }

    private void loadNextPage(String page) {
        // Counters come from the last non-empty reply. Example: page 1 of total 1 gives 2, which
        // exceeds the total, so only the no-more toast shows. parseInt throws on a non-numeric
        // stored value.
        int checkPage = Integer.parseInt(PrefsUtil.getString("checkPage", "1"));
        int checkPageTotal = Integer.parseInt(PrefsUtil.getString("checkTotalPage", "1"));
        checkPage += 1;
        if (checkPage <= checkPageTotal) {
            if (checkPage != Integer.parseInt(currentPage)) {
                // The stored range goes with the next page, so it matches the pages already shown.
                requestPage(String.valueOf(checkPage), startTime, endTime);
            }
        } else {
            ToastUtils.showToast(getActivity(), "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86!");
        }
    }

    private void fillList()
    {
        noOrderImage.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        List<OrdersEquipListBean.RowsBean> list = equipListBean.getRows();
        // Both branches append the new page after the existing rows.
        if (rows.size() == 0) {
            rows.addAll(list);
        } else {
            rows.addAll(rows.size(), list);
        }
        adapter.setRows(rows);
        adapter.notifyDataSetChanged();
    }

    private void requestPage(String page, String startTime, String endTime) {
        // Set before the call so a repeat idle-scroll event for this page is skipped.
        currentPage = page;
        int userId = SessionManager.getInstance().getUserId();
        loadingDialog.updateLoadingState(-1);//显示加载中

        // The start date is sent under timeVal and the end date under endTime, alongside the page
        // and user id.
        OkHttpUtils.post()
                .url("http://repair-service.example:8606/equip/findUserTimeWaitEquipGridFn")
                .addParams("page", page)
                .addParams("userId", String.valueOf(userId))
                .addParams("timeVal", startTime)
                .addParams("endTime", endTime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handler.sendEmptyMessage(4);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A null bean, null rows or zero rows send code 3; counters are saved only
                        // when rows came back.
                        equipListBean = JsonUtils.fromJsonSafe(response, OrdersEquipListBean.class);
                        //判断是否有数据
                        if (equipListBean != null && equipListBean.getRows() != null && equipListBean.getRows().size() > 0) {
                            PrefsUtil.setString("checkPage", equipListBean.getPage());//当前页
                            PrefsUtil.setString("checkTotalPage", equipListBean.getTotal());//得到的页数

                            handler.sendEmptyMessage(2);
                        } else {
                            handler.sendEmptyMessage(3);
                        }
                        Log.d("tag", response);
                    }
                });
    }

    //刷新
    @Override
    public void onRefresh() {
        // The spinner stops at once; the loading dialog from requestPage shows progress instead.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Clearing before the request lets page 1 refill an empty list with the current range.
        rows.clear();
        adapter.notifyDataSetChanged();
        loadingDialog.dismiss();

        requestPage("1", startTime, endTime);
    }
}
