/*
 * Shows the technician's accepted repair orders in a pull-to-refresh list and reacts to row taps
 * and receive-button taps. It follows the same flow as the maintenance list but uses its own
 * presenter, comparator, detail screens and request codes. A tap saves the row in selectedPosition
 * and launches a detail screen, the feedback screen or a server call depending on rstate.
 * onActivityResult then uses that saved index to update or drop the entry in orders. The public
 * setter and load-state methods let callers push data and status into the list and its
 * LoadStateLayout.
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
import com.galrolix.kingforerepair.activity.AcceptedRepairDatailDoingActivity;
import com.galrolix.kingforerepair.activity.AcceptedRepairDetailAlreadyActivity;
import com.galrolix.kingforerepair.activity.FeedbackActivity;
import com.galrolix.kingforerepair.activity.MainActivity;
import com.galrolix.kingforerepair.adapter.AcceptedRepairAdapter;
import com.galrolix.kingforerepair.bean.AcceptedRepairBean;
import com.galrolix.kingforerepair.presenter.AcceptedOrderRepairPresenter;
import com.galrolix.kingforerepair.util.HttpApi;
import com.galrolix.kingforerepair.view.RepairOrderComparator;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fragment itself is the listener for swipe refresh, row taps and the adapter's receive
 * button.
 */
public class AcceptedOrderRepairFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
,BaseRecycleAdapter.OnItemClickListener,AcceptedRepairAdapter.OnReceiveOrderClickListener{
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    /**
     * Wraps rootView; its retry action requests page 0 again.
     */
    private LoadStateLayout statusView;
    /**
     * Reset to 1 whenever the user pulls to refresh.
     */
    private int pageIndex=1; // 页码
    private LinearLayoutManager layoutManager;
    /**
     * Set from the sign of the latest dy, so a zero delta reads as not scrolling down.
     */
    private boolean isScrollingDown;// 是否向下滚动
    private MainActivity mainActivity;
    Unbinder unbinder;
    AcceptedRepairAdapter adapter;
    /**
     * Adapter positions index straight into this list, so its order must match what the adapter
     * displays; setItems sorts it before handing it over.
     */
    public ArrayList<AcceptedRepairBean> orders=new ArrayList<>();
    @Override
    protected BasePresenter createPresenter() {
        // The presenter casts in this class rely on newPresenter returning an
        // AcceptedOrderRepairPresenter.
        return newPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initViews builds the LoadStateLayout on rootView, so rootView must be set before that
        // call.
        rootView = View.inflate(getContext(), R.layout.fragment_accepted_order, null);
        // Views are bound before initViews, which uses rvContent and srlRefresh.
        unbinder=ButterKnife.bind(this,rootView);
        // A host activity that is not a MainActivity makes this cast throw ClassCastException.
        mainActivity= (MainActivity) getActivity();
        initViews();
        // 初始化数据
       ((AcceptedOrderRepairPresenter)presenter).refresh(0);
        // Runs on first creation and again whenever onHiddenChanged shows the fragment.
        mainActivity.refreshAcceptedIfPending();
        return rootView;
    }

    /**
     * 切换显示/隐藏，需要重新获取数据
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a hidden-to-visible change triggers the call.
        if (!isHidden()){
            mainActivity.refreshAcceptedIfPending();
        }
    }

    protected AcceptedOrderRepairPresenter newPresenter() {
        return new AcceptedOrderRepairPresenter();
    }


    private void initViews() {
        srlRefresh.setOnRefreshListener(this);
        adapter = new AcceptedRepairAdapter(getContext());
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
                isScrollingDown = dy > 0;

            }
        });
        // This retry asks for page 0, whereas a swipe refresh asks for page 1.
        statusView = new LoadStateLayout(getContext(), rootView, new LoadStateLayout.RetryListener() {
            @Override
            public void onRetry() {
                requestPage(0);
            }
        });

    }

    /**
     * Refills the same list object in place; an empty input leaves an empty list on screen.
     */
    public void setItems(List<AcceptedRepairBean> list) {
        orders.clear();
        orders.addAll(list);
        sortAndShow(orders);
    }
    /**
     * 排序并显示
     */
    private void sortAndShow(ArrayList<AcceptedRepairBean> list) {
        // Sorting happens in place on orders itself, so adapter positions and list indexes stay
        // aligned.
        Collections.sort(list,new RepairOrderComparator());
        adapter.setItems(list);
    }

    private void requestPage(int page) {
        ((AcceptedOrderRepairPresenter)presenter).refresh(page);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind on this binder throws IllegalStateException.
        unbinder.unbind();
    }
    public void dismissLoading(){
        srlRefresh.setRefreshing(false);
    }

    public void startRefresh() {
        statusView.showLoading();
    }

    public void finishRefresh() {
        statusView.hideAll();
    }
    public void showEmptyView(){
        statusView.showEmpty();
    }
    public void showError(String msg) {
        statusView.showError(msg);
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh always restarts at page 1.
        pageIndex=1;
        requestPage(1);
    }
    @Override
    public void onItemClick(View view, int position) {
        // Remembered for onActivityResult, which changes the row at this index.
        selectedPosition = position;
        AcceptedRepairBean order= orders.get(position);
        int rstate=order.getRstate();
        String orderId=order.getId();
        // Example: rstate 3 opens the already-detail screen under request 1003. Any other value
        // opens the doing-detail screen under request 1004.
        if (rstate==3){
            openAlreadyDetail(orderId);
        }else{
            openDoingDetail(orderId);
        }
    }

    private void openDoingDetail(String orderId) {
        Intent intent = new Intent(getActivity(), AcceptedRepairDatailDoingActivity.class);
        intent.putExtra("orderId",orderId);
        // Request 1004 returning result code 11 removes the row.
        startActivityForResult(intent,1004);
    }

    private void openAlreadyDetail(String orderId) {
        Intent intent = new Intent(getActivity(), AcceptedRepairDetailAlreadyActivity.class);
        intent.putExtra("orderId",orderId);
        // Request 1003 returning result code 108 sets the row's rstate to 2.
        startActivityForResult(intent,1003);
    }

    /**
     * Assigned in both tap handlers before any screen is launched.
     */
    int selectedPosition;

    @Override
    public void onReceiveOrder(int position, AcceptedRepairBean order) {
        selectedPosition = position;
        // rstate 3 accepts the order through the server in place; any other state opens the
        // feedback form.
        if (order.getRstate() == 3) {
            receiveOrder(order);
        } else {
            openFeedback(order);
        }
    }

    /**
     * 转向填写反馈界面
     */
    private void openFeedback(AcceptedRepairBean order) {
        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
        intent.putExtra("structId",order.getAreaid());
        // Type 1 marks a repair order; the maintenance list sends 0. deviceId carries the order
        // id.
        intent.putExtra("type",1);
        intent.putExtra("deviceId",order.getId());
        // Result code 11 on request 1005 removes this row in onActivityResult.
        startActivityForResult(intent,1005);
    }

    /**
     * 点击接单按钮调用
     * 执行完后只是更新状态，停留在本界面不变
     */
    private void receiveOrder(AcceptedRepairBean order) {
        DialogHelper.getInstance(getActivity()).showMessage("","正在接单");
        // Unlike the maintenance call, the repair accept request also sends the order's papertell
        // value.
        String papertell = order.getPapertell();
        HttpApi.editOwnerBeginState(order.getId(), papertell, new NetworkClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                DialogHelper.getInstance(getActivity()).dismiss();
                // A successful accept only updates the local row to rstate 2 and redraws; the list
                // is not reloaded.
                order.setRstate(2);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Response<String> response, int code, String errMessage) {
                DialogHelper.getInstance(getActivity()).dismiss();
                // Each confirm starts a brand-new request for the same order. Retries continue for
                // as long as the user keeps choosing retry.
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
        // Example: request 1003 with result 108 marks orders[selectedPosition] as rstate 2.
        // Unmatched pairs, such as a cancelled return, change nothing.
        if (requestCode==1003 && resultCode==108){
            // 返回后修改状态
            AcceptedRepairBean order= orders.get(selectedPosition);
            order.setRstate(2);
            adapter.notifyDataSetChanged();
        }else if ((requestCode==1005||requestCode==1004) && resultCode==11){
            // 返回后移除
            orders.remove(selectedPosition);
            adapter.setItems(orders);
            if (orders.isEmpty()) {
                mainActivity.refreshOrderList();
            }
        }
    }
}
