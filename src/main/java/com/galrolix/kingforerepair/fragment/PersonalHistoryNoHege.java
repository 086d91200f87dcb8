/*
 * Lists OrdersEquipListBean rows for the logged-in user within the host activity's date range,
 * fetched page by page through an asynchronous form POST that also sends isHege "2". The response
 * callback parses the JSON and posts a code to a Handler. The Handler appends rows, or shows the
 * empty image and a toast when there is no data or the request fails. Page and total from each
 * non-empty response are saved under the "unqualified" preference keys, and stopping a scroll at
 * the last row reads them to fetch the next page. Swiping down, or a matching local broadcast
 * while the parent PersonalHistoryEquip reports page 2, restarts from page 1.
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

import com.zhy.http.okhttp.callback.StringCallback;
import com.galrolix.hplib.util.JsonUtils;
import com.galrolix.hplib.util.ToastUtils;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.SessionManager;
import com.galrolix.kingforerepair.activity.CheckActivity;
import com.galrolix.kingforerepair.activity.Personal_historyActivity;
import com.galrolix.kingforerepair.adapter.Personal_nohegeAdapter;
import com.galrolix.kingforerepair.bean.OrdersEquipListBean;
import com.galrolix.kingforerepair.util.PrefsUtil;
import com.galrolix.kingforerepair.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The host must be a Personal_historyActivity and the parent a PersonalHistoryEquip; onAttach and
 * reloadData cast to those types.
 */
public class PersonalHistoryNoHege extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    protected View rootView;
    private RecyclerView recyclerView;
    private Personal_nohegeAdapter adapter;
    private LinearLayoutManager layoutManager;

    private Personal_historyActivity activity;
    /**
     * Rows gathered across loaded pages. They are cleared on every restart from page 1 and passed
     * to the adapter after each append.
     */
    private List<OrdersEquipListBean.RowsBean> items = new ArrayList<>();
    private ImageView noOrderView;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadingView.showResult(0);
                    items.remove(selectedIndex);
                    break;
                case 1:
                    loadingView.dismiss();
                    break;
                // Sent only for responses with at least one row, which lets updateList use
                // ordersList's rows directly.
                case 2:
                    loadingView.dismiss();
                    updateList();
                    break;
                // No parsed body or no rows: the image replaces the list, but earlier rows stay in
                // items.
                case 3:
                    noOrderView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    loadingView.dismiss();
                    ToastUtils.showToast(getActivity(), "暂无数据");
                    break;
                // Request failure shows the same views as case 3 with an error toast. Stored
                // paging values are untouched.
                case 4:
                    noOrderView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    loadingView.dismiss();
                    ToastUtils.showToast(getActivity(), "获取数据失败!");
                    break;
            }
        }
    };

    private LoadingDialog loadingView = null;
    private OrdersEquipListBean ordersList = null;
    private int selectedIndex = -1;

    /**
     * Shows the list and adds the newest page's rows after the existing ones. Both branches append
     * at the end, so pages 1, 2 and 3 appear in that order.
     */
    private void updateList() {
        noOrderView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        List<OrdersEquipListBean.RowsBean> list = ordersList.getRows();
        if (items.size() == 0) {
            items.addAll(list);
        } else {
            items.addAll(items.size(), list);
        }
        adapter.setRows(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Last page requested, set before its response arrives. loadNextPage checks it to skip a
     * duplicate request for a pending page.
     */
    private String currentPage = "1";
    /**
     * Range for all requests. onCreateView and reloadData refresh it from the activity; paging and
     * swipe refresh reuse it.
     */
    private String startTime = "";
    private String endTime = "";
    private SwipeRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.personal_equip_history, container, false);
        // The adapter and views must be ready before the receiver and the first request can touch
        // them.
        initViews();
        registerReceiver();

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnRefreshListener(this);


        // The activity field was set in onAttach, which precedes onCreateView.
        startTime = activity.getStartDate();
        endTime = activity.getEndDate();
        loadPage("1", startTime, endTime);

        setListeners();
        recyclerView.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is any other activity.
        this.activity = (Personal_historyActivity) activity;
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_sb);
        noOrderView = (ImageView) rootView.findViewById(R.id.no_order);
        loadingView = new LoadingDialog(activity);
        loadingView.createDialog();

        // Items outlives the view, so each new view starts from an empty list.
        items.clear();
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adapter = new Personal_nohegeAdapter(getActivity(), items);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private LocalBroadcastManager broadcastManager = null;
    private BroadcastReceiver receiver = null;

    private void registerReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CART_BROADCAST");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only "refresh" under the deviceData extra causes a reload. Broadcasts with this
                // action and any other extra are ignored.
                String key = intent.getStringExtra("deviceData");
                if ("refresh".equals(key)) {
                    reloadData();
                }
            }
        };
        // 注册广播
        broadcastManager.registerReceiver(receiver, intentFilter);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration in onCreateView, leaving no receiver behind once the view is
        // destroyed.
        broadcastManager.unregisterReceiver(receiver);
    }

    private void reloadData() {
        // Reloads only when the parent PersonalHistoryEquip reports current page 2, then takes a
        // fresh date range from the activity.
        PersonalHistoryEquip fragment = (PersonalHistoryEquip) getParentFragment();
        int position = fragment.getCurrentPage();
        if (position == 2) {
            startTime = activity.getStartDate();
            endTime = activity.getEndDate();
            // Clears the visible rows first so page 1 does not land after stale rows.
            items.clear();
            adapter.notifyDataSetChanged();
            loadPage("1", startTime, endTime);
        }
    }

    public void setListeners() {
        adapter.setOnItemClickListener(new Personal_nohegeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens CheckActivity with the tapped row's id passed as the "deviceID" extra.
                String deviceId = items.get(position).getId();
                Intent intent = new Intent(getActivity(), CheckActivity.class);
                intent.putExtra("deviceID", items.get(position).getId());
                startActivity(intent);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // End of list means the last visible position is at or past the final index.
                    // For example, 20 rows with position 19 visible gives 19 ≥ 19. An empty list
                    // also passes, since -1 ≥ -1.
                    if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                        loadNextPage();
                    }
                }
            }
        });
    }

    /**
     * Reads the paging values saved by the last non-empty response. They default to "1" and "1",
     * which yields "no more data" until a response has been saved.
     */
    private void loadNextPage() {
        String savedPage = PrefsUtil.getString("unqualifiedPage", "1");
        String savedTotalPage = PrefsUtil.getString("unqualifiedTotalPage", "1");
        // A non-numeric stored value makes parseInt throw NumberFormatException.
        int page = Integer.parseInt(savedPage);
        int totalPage = Integer.parseInt(savedTotalPage);
        // Example: saved page 3 of total 4 gives next page 4, requested unless currentPage is
        // already "4". Saved page 4 of 4 only shows the toast.
        if (page + 1 <= totalPage) {
            int nextPage = page + 1;
            if (nextPage != Integer.parseInt(currentPage)) {
                loadPage(String.valueOf(nextPage), startTime, endTime);
            }
        } else {
            ToastUtils.showToast(getActivity(), "没有更多数据了!");
        }
    }

    private void loadPage(String page, String startDate, String endDate) {
        // Set at once so a second bottom-of-list event sees this page as pending.
        currentPage = page;
        String URL = "http://api.service.example:8606/equip/findUserTimeSuccessEdEquipGridFn";
        int userId = SessionManager.getInstance().getUserId();
        // Called with -1 before every request. Each of the handler outcomes 2, 3 and 4 dismisses
        // the dialog afterwards.
        loadingView.updateLoadingState(-1);
        com.zhy.http.okhttp.OkHttpUtils.post()
                .url(URL)
                .addParams("page", page)
                .addParams("userId", String.valueOf(userId))
                .addParams("timeVal", startDate)
                .addParams("isHege", "2")
                .addParams("endTime", endDate)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handler.sendEmptyMessage(4);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ordersList = JsonUtils.fromJsonSafe(response, OrdersEquipListBean.class);
                        // Null parse output, null rows and zero rows all map to message 3.
                        if (ordersList != null && ordersList.getRows() != null && ordersList.getRows().size() > 0) {
                            String page = ordersList.getPage();
                            String total = ordersList.getTotal();
                            // Page and total, the latter used as the last page number, are kept in
                            // preferences and survive this fragment instance. Empty responses
                            // leave the old values.
                            PrefsUtil.setString("unqualifiedPage", page);
                            PrefsUtil.setString("unqualifiedTotalPage", total);

                            handler.sendEmptyMessage(2);
                        } else {
                            handler.sendEmptyMessage(3);
                        }
                        Log.d("tag", response);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The spinner stops right away, not when data arrives. The reload reuses the stored range
        // instead of re-reading the activity.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        items.clear();
        adapter.notifyDataSetChanged();
        loadingView.dismiss();
        loadPage("1", startTime, endTime);
    }
}
