/*
 * Shows the technician's accepted maintenance orders in a pull-to-refresh list and handles what
 * happens when a row or its receive button is tapped. Loading is left to an
 * AcceptedOrderMaintainPresenter. The public methods setItems, dismissLoading, startRefresh,
 * finishRefresh, showEmptyView and showError let callers push results and load states in. Row taps
 * and receive-button taps record the position in selectedPosition and then launch a detail,
 * feedback or server call chosen by the order's rstate. onActivityResult uses that saved position
 * to change or drop the matching entry in orders when a launched screen returns.
 */
package com.galrolix.kingforerepair.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galrolix.hplib.base.BasePresenter;
import com.galrolix.hplib.base.BaseFragment;
import com.galrolix.hplib.base.BaseRecycleAdapter;
import com.galrolix.hplib.http.NetworkClient;
import com.galrolix.hplib.ui.DialogHelper;
import com.galrolix.hplib.ui.LoadStateLayout;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.activity.AcceptedMaintainDatailDoingActivity;
import com.galrolix.kingforerepair.activity.AcceptedMaintainDetailAlreadyActivity;
import com.galrolix.kingforerepair.activity.FeedbackActivity;
import com.galrolix.kingforerepair.activity.MainActivity;
import com.galrolix.kingforerepair.adapter.AcceptedMaintainAdapter;
import com.galrolix.kingforerepair.bean.AcceptedMaintainBean;
import com.galrolix.kingforerepair.presenter.AcceptedOrderMaintainPresenter;
import com.galrolix.kingforerepair.util.HttpApi;
import com.galrolix.kingforerepair.view.MaintainOrderComparator;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the three listener interfaces so that swipe refresh, row taps and receive-button taps
 * from the adapter all land on this fragment.
 */
public class AcceptedOrderMaintainFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, BaseRecycleAdapter.OnItemClickListener, AcceptedMaintainAdapter.OnReceiveOrderClickListener {
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    /**
     * Built in initViews around rootView. Its retry action asks the presenter for page 0 again,
     * the same page the first load uses.
     */
    private LoadStateLayout statusView;
    /**
     * Reset to 1 on every swipe refresh.
     */
    private int pageIndex = 1; // 页码
    private LinearLayoutManager layoutManager;
    /**
     * Overwritten on every scroll event from the sign of dy, so a zero delta counts as not
     * scrolling down.
     */
    private boolean isScrollingDown; // 是否向下滚动
    private MainActivity mainActivity;
    Unbinder unbinder;
    AcceptedMaintainAdapter adapter;
    /**
     * The positions reported by the adapter are used as indexes into this list, so it must stay in
     * the order the adapter shows. setItems sorts it in place before handing it over for that
     * reason.
     */
    public ArrayList<AcceptedMaintainBean> orders = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        // The casts of presenter elsewhere in this class depend on this returning an
        // AcceptedOrderMaintainPresenter, which newPresenter's return type guarantees.
        return newPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView must be assigned before initViews runs, because the LoadStateLayout is built on
        // it. Passing a null parent means the container's layout params are not applied to the
        // inflated view.
        rootView = View.inflate(getContext(), R.layout.fragment_accepted_order, null);
        // Requires the host activity to be a MainActivity; any other host makes this cast throw
        // ClassCastException.
        mainActivity = (MainActivity) getActivity();
        // Binding must happen before initViews, which reads rvContent and srlRefresh.
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        // 初始化数据
        ((AcceptedOrderMaintainPresenter) presenter).refresh(0);
        // Called once when the view is created and again every time the fragment is shown, as
        // onHiddenChanged below does.
        mainActivity.refreshAcceptedIfPending();
        return rootView;
    }

    /**
     * 切换显示/隐藏，需要重新获取数据
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the fragment becomes visible; hiding it triggers nothing.
        if (!isHidden()) {
            mainActivity.refreshAcceptedIfPending();
        }
    }

    protected AcceptedOrderMaintainPresenter newPresenter() {
        return new AcceptedOrderMaintainPresenter();
    }


    /**
     * Wires the list, the scroll tracking and the load-state layout. It depends on the ButterKnife
     * bindings and on rootView already being set.
     */
    private void initViews() {
        srlRefresh.setOnRefreshListener(this);
        adapter = new AcceptedMaintainAdapter(getContext());
        adapter.setOnItemClickListener(this);
        adapter.setOnReceiveOrderClikListener(this);
        rvContent.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getContext());
        rvContent.setLayoutManager(layoutManager);

        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当前状态为停止滑动
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        // 向下滚动到底部
                        && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1
                        && isScrollingDown) {
                    // 到达底部时不做处理
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the content moved toward later items, so this flag holds the
                // direction of the most recent scroll step only.
                isScrollingDown = dy > 0;

            }
        });
        // Swipe refresh asks for page 1, while this retry asks for page 0.
        statusView = new LoadStateLayout(getContext(), rootView, new LoadStateLayout.RetryListener() {
            @Override
            public void onRetry() {
                requestPage(0);
            }
        });
    }

    /**
     * Clears and refills the existing list instead of replacing it, so the orders reference stays
     * the same object. An empty input empties the display.
     */
    public void setItems(List<AcceptedMaintainBean> list) {
        orders.clear();
        orders.addAll(list);
        sortAndShow(orders);
    }

    /**
     * 排序并显示
     */
    private void sortAndShow(ArrayList<AcceptedMaintainBean> list) {
        // Sorts in place with MaintainOrderComparator. The adapter then shows exactly the order
        // that position lookups into orders assume.
        Collections.sort(list, new MaintainOrderComparator());
        adapter.setItems(list);
    }

    private void requestPage(int page) {
        ((AcceptedOrderMaintainPresenter) presenter).refresh(page);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls rvContent and srlRefresh through the generated binding. A second unbind on the
        // same binder throws IllegalStateException.
        unbinder.unbind();
    }

    public void dismissLoading() {
        // Hides the swipe spinner that appears when the user pulls. Nothing in this class clears
        // it except this method.
        srlRefresh.setRefreshing(false);
    }

    public void startRefresh() {
        statusView.showLoading();
    }

    public void finishRefresh() {
        statusView.hideAll();
    }

    public void showEmptyView() {
        statusView.showEmpty();
    }

    public void showError(String msg) {
        statusView.showError(msg);
    }

    @Override
    public void onRefresh() {
        // Starts again from the first page: pageIndex goes back to 1 and page 1 is requested.
        pageIndex = 1;
        requestPage(1);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Saved so that onActivityResult knows which row the launched screen belongs to.
        selectedPosition = position;
        AcceptedMaintainBean order = orders.get(position);
        int rstate = order.getRstate();
        String orderId = order.getId();
        // Example: a row with rstate 3 opens the already-detail screen under request 1001. Rows
        // with rstate 1, 2 or any other value open the doing-detail screen under request 1002.
        if (rstate == 3) {
            openAlreadyDetail(orderId);
        } else {
            openDoingDetail(orderId);
        }
    }

    private void openDoingDetail(String orderId) {
        Intent intent = new Intent(getActivity(), AcceptedMaintainDatailDoingActivity.class);
        intent.putExtra("orderId", orderId);
        // Request 1002 coming back with result code 11 removes this row in onActivityResult.
        startActivityForResult(intent, 1002);
    }

    private void openAlreadyDetail(String orderId) {
        Intent intent = new Intent(getActivity(), AcceptedMaintainDetailAlreadyActivity.class);
        intent.putExtra("orderId", orderId);
        // Request 1001 coming back with result code 102 sets this row's rstate to 2 in
        // onActivityResult.
        startActivityForResult(intent, 1001);
    }

    /**
     * Written by both onItemClick and onReceiveOrder before anything is launched, and read only in
     * onActivityResult.
     */
    int selectedPosition;

    /**
     * 状态为3：直接调用接单接口；
     * 其他状态：转向填写反馈界面
     */
    @Override
    public void onReceiveOrder(int position, AcceptedMaintainBean order) {
        selectedPosition = position;
        // rstate 3 calls the server directly and the user stays on this list. Every other state
        // goes to the feedback screen.
        if (order.getRstate() == 3) {
            receiveOrder(order);
        } else {
            openFeedback(order);
        }
    }

    /**
     * 转向填写反馈界面
     */
    private void openFeedback(AcceptedMaintainBean order) {
        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
        // structId carries the area id and deviceId carries the order id. Type 0 marks this as the
        // maintenance list; the repair list sends 1.
        intent.putExtra("structId", order.getAreaid());
        intent.putExtra("type", 0);
        intent.putExtra("deviceId", order.getId());
        // Request 1003 coming back with result code 11 removes the row, the same as the
        // doing-detail screen.
        startActivityForResult(intent, 1003);
    }

    /**
     * 点击接单按钮调用
     * 执行完后只是更新状态，停留在本界面不变
     */
    private void receiveOrder(AcceptedMaintainBean order) {
        // The progress dialog is closed with dismiss in both the success and the failure
        // callback.
        DialogHelper.getInstance(getActivity()).showMessage("", "正在接单");
        HttpApi.editEquipBeginState(order.getId(), new NetworkClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                DialogHelper.getInstance(getActivity()).dismiss();
                // On success only the local copy changes: the row becomes rstate 2 and the list
                // redraws, with no reload from the server.
                order.setRstate(2);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Response<String> response, int code, String errMessage) {
                DialogHelper.getInstance(getActivity()).dismiss();
                // On failure the user is offered a retry. Confirming sends a fresh request for the
                // same order, showing the progress dialog again. Retries continue for as long as
                // the user keeps confirming.
                DialogHelper.getInstance(getActivity()).showConfirm("接单失败，请重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.getInstance(getActivity()).dismiss();
                        receiveOrder(order); // 递归调用
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: request 1001 with result 102 sets orders[selectedPosition].rstate to 2. Any
        // other pair, such as a cancelled return, falls through and changes nothing.
        if (requestCode == 1001 && resultCode == 102) {
            // 返回后修改状态
            AcceptedMaintainBean order = orders.get(selectedPosition);
            order.setRstate(2);
            adapter.notifyDataSetChanged();
        } else if ((requestCode == 1003 || requestCode == 1002) && resultCode == 11) {
            // 返回后移除
            orders.remove(selectedPosition);
            adapter.setItems(orders);
            if (orders.isEmpty()) {
                mainActivity.refreshOrderList();
            }
        }
    }
}
