/*
 * Shows the current user's finished orders for the date range held by Personal_historyActivity as
 * a paged RecyclerView list with swipe-to-refresh. requestOrders posts the page, user id and dates
 * with OkHttpUtils. Its callback parses the reply, stores page and total in PrefsUtil under
 * finishedPage and finishedTotalPage, and sends a code to messageHandler, which either appends
 * rows to finishList or shows the empty image and a toast. Stopping on the last row calls
 * loadNextPage, which reads the stored numbers to request the next page, and a local broadcast
 * with ownerData "refresh" restarts from page 1 only while the parent pager shows this page.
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
import com.galrolix.kingforerepair.activity.FinishActivity;
import com.galrolix.kingforerepair.activity.Personal_historyActivity;
import com.galrolix.kingforerepair.adapter.Personal_finishAdapter;
import com.galrolix.kingforerepair.bean.Owner_listBean;
import com.galrolix.kingforerepair.util.PrefsUtil;
import com.galrolix.kingforerepair.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PersonalHistoryFinishFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    protected View rootView;
    private RecyclerView mRecyclerView;
    private Personal_finishAdapter mPersonalFinishAdapter;
    private ImageView noOrderImage;
    private SwipeRefreshLayout mRefresh;
    private LinearLayoutManager mLayoutManager;
    private Personal_historyActivity mActivity;
    /**
     * Holds the rows of every page loaded since the last reset; the adapter is built on this same
     * list, so it is cleared before each reload from page 1.
     */
    List<Owner_listBean.RowsBean> finishList = new ArrayList<>();
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://移除选中条目
                    loadingDialog.showResult(0);
                    finishList.remove(position);
                    mPersonalFinishAdapter.setRows(finishList);
                    mPersonalFinishAdapter.notifyDataSetChanged();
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
    private Owner_listBean mOwnerListBean =  null;
    private int position = -1;
    /**
     * Page number of the latest request, kept as a string; loadNextPage compares against it so a
     * page already asked for is not asked for again.
     */
    private  String requestedPage = "1";
    private String startDate = "";
    private String endDate = "";
    private LocalBroadcastManager localBroadcastManager = null;
    private BroadcastReceiver broadcastReceiver = null;


    /**
     * Appends the rows of the last parsed reply after those already shown, so pages build up in
     * order; with 10 rows shown and 10 received, the new rows take indices 10 to 19. It relies on
     * mOwnerListBean having just been set by the callback that sent message 2.
     */
    private void updateList() {
        noOrderImage.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        List<Owner_listBean.RowsBean> rows = mOwnerListBean.getRows();
        if (finishList.size() == 0) {
            finishList.addAll(rows);
        } else {
            finishList.addAll(finishList.size(), rows);
        }
        mPersonalFinishAdapter.setRows(finishList);
        mPersonalFinishAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.personal_finish_history, container, false);
        noOrderImage = (ImageView) rootView.findViewById(R.id.no_order);
        // Must run before requestOrders, because it creates loadingDialog and the adapter that the
        // request and the handler use.
        setupRecycler();
        registerReceiver();
        mRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        mRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mRefresh.setOnRefreshListener(this);

        // mActivity is set in onAttach, which runs before onCreateView, so the host's dates are
        // available here.
        startDate = mActivity.getStartDate();
        endDate = mActivity.getEndDate();
        requestOrders("1", startDate, endDate);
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

    private void registerReceiver() {
        // The finished list and the device lists listen on the same action and tell their
        // refreshes apart by extra key, here ownerData.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CART_BROADCAST");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("refresh".equals(intent.getStringExtra("ownerData"))) {
                    reloadData();
                }
            }
        };
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with registerReceiver in onCreateView, so each created view registers one
        // receiver and each destroyed view removes it.
        localBroadcastManager.unregisterReceiver(broadcastReceiver);//解除广播接收器的注册
    }


    /**
     * Acts only when the parent PersonalHistoryFinAndAbnormalFragment shows index 0, this page;
     * otherwise the broadcast is ignored and the old dates stay. The list is cleared and the
     * adapter told before the request, so the old rows disappear at once.
     */
    private void reloadData() {
        String startTime = mActivity.getStartDate();
        String endTime = mActivity.getEndDate();
        int currentPage = ((PersonalHistoryFinAndAbnormalFragment) getParentFragment()).getCurrentPage();
        if (currentPage == 0) {
            startDate = startTime;
            endDate = endTime;
            finishList.clear();
            mPersonalFinishAdapter.notifyDataSetChanged();
            requestOrders("1", startDate, endDate);
        }
    }


    private void setupRecycler() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_sb);
        // The dialog is built on the host activity as its context.
        loadingDialog = new LoadingDialog(mActivity);
        loadingDialog.createDialog();
        finishList.clear();
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mPersonalFinishAdapter = new Personal_finishAdapter(getActivity(), finishList);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mPersonalFinishAdapter);
    }

    public void setListeners() {
        mPersonalFinishAdapter.setOnItemClickListener(new Personal_finishAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Stores the row's id in PrefsUtil under deviceId and again under ID, and passes
                // the row position as an extra with request code 101.
                String deviceID = finishList.get(position).getId();
                Intent intent = new Intent(getActivity(), FinishActivity.class);
                PrefsUtil.setString("deviceId", deviceID);
                intent.putExtra("position", position);
                startActivityForResult(intent, 101);
                PrefsUtil.setString("ID", finishList.get(position).getId());
            }
        });

        mPersonalFinishAdapter.setItemLongClickListener(new Personal_finishAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The check runs only when scrolling stops; since findLastVisibleItemPosition
                // counts a partly shown row, with 10 rows a last visible index of 9 passes 9 >= 9.
                // An empty list also passes, as -1 >= -1.
                int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition >= mLayoutManager.getItemCount() - 1) {
                    loadNextPage();
                }
            }
        });
    }

    private void loadNextPage() {
        // Reads the page numbers stored from the last non-empty reply, both defaulting to "1".
        // With page "2" of total "3", nextPage is 3 and is requested unless requestedPage is
        // already "3"; with page "3" of "3" only the toast shows. Non-numeric stored values make
        // parseInt throw NumberFormatException.
        String currentPage = PrefsUtil.getString("finishedPage", "1");
        String totalPage = PrefsUtil.getString("finishedTotalPage", "1");
        int current = Integer.parseInt(currentPage);
        int total = Integer.parseInt(totalPage);
        int nextPage = current + 1;
        if (nextPage <= total) {
            // 避免重复请求同一页
            if (nextPage != Integer.parseInt(requestedPage)) {
                requestOrders(String.valueOf(nextPage), startDate, endDate);
            }
        } else {
            ToastUtils.showToast(getActivity(),"没有更多数据了!");
        }
    }

    private void requestOrders(String pageNum, String dateFrom, String dateEnd) {
        // Recorded before the call is sent, so a second stop at the list end while this page is
        // pending does not send it again.
        requestedPage = pageNum;
        int userId = SessionManager.getInstance().getUserId();
        loadingDialog.updateLoadingState(-1);
        // The request is asynchronous, and its callbacks only send message codes to
        // messageHandler.
        OkHttpUtils.post()
                .url("http://api.service.example:8606/owner/findOwnerTimeUserSuccessGridFn")
                .addParams("page", pageNum)
                .addParams("userId", String.valueOf(userId))
                .addParams("timeVal", dateFrom)
                .addParams("endTime", dateEnd)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                messageHandler.sendEmptyMessage(4);
            }

            @Override
            public void onResponse(String response, int i) {
                // A null result, null rows and zero rows all take message 3 and leave the stored
                // page numbers as they were.
                mOwnerListBean = JsonUtils.fromJsonSafe(response, Owner_listBean.class);
                if (mOwnerListBean != null && mOwnerListBean.getRows() != null && mOwnerListBean.getRows().size() > 0) {
                    String page = mOwnerListBean.getPage();
                    String total = mOwnerListBean.getTotal();
                    PrefsUtil.setString("finishedPage", page);
                    PrefsUtil.setString("finishedTotalPage", total);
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

        finishList.clear();
        mPersonalFinishAdapter.notifyDataSetChanged();
        loadingDialog.dismiss();
        requestOrders("1", startDate, endDate);
    }

}
