/*
 * Lists maintenance orders from the order pool, filtered by the area chosen in a spinner, with
 * paging capped by the page count the presenter reports. After areas are loaded, and whenever the
 * fragment is shown again, the presenter's timer is started; it is stopped when the fragment is
 * hidden or its view is destroyed. Receiving an order calls HttpApi.addEquipOrder, which removes
 * the row on success and offers a retry on failure. A detail screen returning result 1002 also
 * removes the tapped row. The hosting MainActivity supplies the red-dot state and shows the red
 * dot.
 */
package com.galrolix.kingforerepair.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galrolix.hplib.base.BasePresenter;
import com.galrolix.hplib.base.BaseFragment;
import com.galrolix.hplib.base.BaseRecycleAdapter;
import com.galrolix.hplib.http.NetworkClient;
import com.galrolix.hplib.ui.DialogHelper;
import com.galrolix.hplib.ui.LoadStateLayout;
import com.galrolix.hplib.util.FileCache;
import com.galrolix.hplib.util.LogUtils;
import com.galrolix.hplib.util.ToastUtils;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.SessionManager;
import com.galrolix.kingforerepair.activity.MainActivity;
import com.galrolix.kingforerepair.activity.OrderDetailMaintainActivity;
import com.galrolix.kingforerepair.adapter.OrderMaintainAdapter;
import com.galrolix.kingforerepair.bean.AreaBean;
import com.galrolix.kingforerepair.bean.OrderMaintainBean;
import com.galrolix.kingforerepair.presenter.OrderPoolMaintainPresenter;
import com.galrolix.kingforerepair.util.HttpApi;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OrderPoolMaintainFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseRecycleAdapter.OnItemClickListener, OrderMaintainAdapter.OnReceiveOrderClickListener {
    @BindView(R.id.rv_content) RecyclerView rvContent;
    @BindView(R.id.srl_refresh) SwipeRefreshLayout srlRefresh;
    @BindView(R.id.spn_area)
    Spinner spnArea;
    @BindView(R.id.spn_huous_num)
    Spinner spnHouseNum;
    @BindView(R.id.viewV)
    View spinnerDivider;
    /**
     * Null until the spinner reports a selection; passed to the presenter with every order
     * request.
     */
    private AreaBean selectedArea;
    private OrderMaintainAdapter adapter;
    private LoadStateLayout statusLayout;
    private LinearLayoutManager layoutManager;
    /**
     * True only when the latest scroll moved down; this gates loadNextPage.
     */
    private boolean canLoadMore;
    /**
     * Set by the presenter through setTotal and parsed with Integer.valueOf in loadNextPage,
     * so it must hold a number before the first load-more.
     */
    private String totalPages;
    /**
     * Set by requestOrders from its string argument, so appendItems can tell whether the
     * response was page 1.
     */
    private int page = 1;
    /**
     * Orders from every loaded page; adapter positions, receive-order removals and detail-result
     * removals all index this list.
     */
    public ArrayList<OrderMaintainBean> orders = new ArrayList<>();
    Unbinder unbinder;
    public final int requestCode = 101;
    /**
     * Position of the row whose detail screen was opened, used to remove that row when the result
     * is 1002.
     */
    int clickedPosition;
    MainActivity mainActivity;

    @Override protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = View.inflate(getContext(), R.layout.fragment_order_pool, null);
        unbinder = ButterKnife.bind(this, rootView);
        // The cast requires the host to be MainActivity, since the red-dot flag and
        // showRedDotForOrderPool are read from it.
        mainActivity = (MainActivity) getActivity();
        initViews();
        ((OrderPoolMaintainPresenter) presenter).refresh();
        return rootView;
    }

    /**
     * When shown, the fragment reloads page 1 only if the red dot is up, then restarts the timer;
     * when hidden, it stops the timer.
     */
    @Override public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        LogUtils.logError("===============onHiddenChanged=======maintain============" + isHidden);
        if (!isHidden) {
            if (mainActivity.redDotVisible) {
                requestOrders(0, "1");
            }
            ((OrderPoolMaintainPresenter) presenter).startTimer();
        } else
            ((OrderPoolMaintainPresenter) presenter).stopTimer();
    }

    private void initViews() {
        // This screen filters by area only, so the second spinner and its divider are hidden and
        // the area spinner loses its padding.
        spnHouseNum.setVisibility(View.GONE);
        spinnerDivider.setVisibility(View.GONE);
        spnArea.setPadding(0, 0, 0, 0);
        srlRefresh.setOnRefreshListener(this);
        adapter = new OrderMaintainAdapter(getContext());
        adapter.setOnItemClickListener(this);
        adapter.setOnReceiveOrderClikListener(this);
        rvContent.setAdapter(adapter);

        DefaultItemAnimator animator = new DefaultItemAnimator();
        // A short remove animation plays when an order row is removed after it is received.
        animator.setRemoveDuration(100);
        rvContent.setItemAnimator(animator);

        layoutManager = new LinearLayoutManager(getContext());
        rvContent.setLayoutManager(layoutManager);
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1
                        && canLoadMore) {
                    loadNextPage();
                }
            }

            @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                canLoadMore = dy > 0;
            }
        });

        statusLayout = new LoadStateLayout(getContext(), rootView, new LoadStateLayout.RetryListener() {
            @Override public void onRetry() {
                ((OrderPoolMaintainPresenter) presenter).refresh();
            }
        });
    }

    private void loadNextPage() {
        // The page is raised before the limit check. Example: with totalPages "3" and page 3, page
        // becomes 4, which is greater than 3, so a toast shows and nothing is requested.
        page++;
        if (page > Integer.valueOf(totalPages)) {
            ToastUtils.showToast(getActivity(), "没有更多数据了!");
            return;
        }
        requestOrders(2, String.valueOf(page));
    }

    @Override public void onDestroyView() {
        ((OrderPoolMaintainPresenter) presenter).stopTimer();
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override public void onRefresh() {
        page = 1;
        // Pull-to-refresh asks for page 1 with refresh type 1.
        requestOrders(1, String.valueOf(page));
    }

    public void finishRefresh() {
        srlRefresh.setRefreshing(false);
    }

    public void showLoading() {
        statusLayout.showLoading();
    }

    public void hideLoading() {
        statusLayout.hideAll();
    }

    public void showEmpty() {
        statusLayout.showEmpty();
    }

    public void showError(String msg) {
        statusLayout.showError(msg);
    }

    /*
     * create presenter*/
    protected OrderPoolMaintainPresenter newPresenter() {
        return new OrderPoolMaintainPresenter();
    }

    public void showContent() {
        // ArrayAdapter labels each item with its toString, so the spinner text comes from
        // AreaBean.toString.
        ArrayAdapter<AreaBean> areaAdapter = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_dropdown_item,
                SessionManager.areas);
        spnArea.setAdapter(areaAdapter);
        spnArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AreaBean area = SessionManager.areas.get(position);
                // A callback for the area already selected is ignored, so only a real change
                // starts a new request.
                if (area.equals(selectedArea)) {
                    return;
                }
                LogUtils.logError("==================onItemSelected===================");
                selectedArea = area;
                // A new area restarts at page 1 with refresh type 0, which makes appendItems
                // replace the list.
                requestOrders(0, String.valueOf(1));
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ((OrderPoolMaintainPresenter) presenter).startTimer();
    }

    private void requestOrders(int refreshType, String page) {
        // The string page is parsed back into the field; callers pass either String.valueOf of an
        // int or "1".
        this.page = Integer.valueOf(page);
        ((OrderPoolMaintainPresenter) presenter).loadOrders(refreshType, page, selectedArea);
    }

    public void setTotal(String totalPages) {
        this.totalPages = totalPages;
    }

    public void appendItems(List<OrderMaintainBean> orders) {
        // Page 1 replaces the accumulated orders, and any later page is added after them. Example:
        // page 2 with 10 orders grows a 10-item list to 20.
        if (this.page == 1) {
            this.orders.clear();
        }
        this.orders.addAll(orders);
        StringBuilder ids = new StringBuilder();
        for (OrderMaintainBean order : orders) ids.append(order.getId()).append("#");
        FileCache.appendFileText(FileCache.getAppCacheDir() + File.separator + "maintainId", ids.toString());
        refreshAdapter(this.orders);
    }

    private void refreshAdapter(ArrayList<OrderMaintainBean> items) {
        adapter.setItems(items);
    }

    @Override public void onItemClick(View itemView, int position) {
        clickedPosition = position;
        // The order id comes from the adapter's items and is sent to the detail screen, which is
        // started with requestCode 101.
        String orderId = adapter.getItems().get(position).getId();
        Intent intent = new Intent(getActivity(), OrderDetailMaintainActivity.class);
        intent.putExtra("orderId", orderId);
        startActivityForResult(intent, requestCode);
    }

    @Override public void onReceiveOrderClick(int position, OrderMaintainBean order) {
        // A progress dialog stays up until the request succeeds or fails.
        DialogHelper.getInstance(getActivity()).showMessage("", "正在接单");
        HttpApi.addEquipOrder(order.getId(), new NetworkClient.ResultCallback<String>() {
            @Override public void onSuccess(String response) {
                DialogHelper.getInstance(getActivity()).dismiss();
                // The list may have shrunk since the tap, so a position outside it skips the
                // removal.
                if (position >= orders.size()) return;
                orders.remove(position);
                adapter.replaceData(orders);
                // After the removed row is reported, the rows after it are rebound so each shows
                // its new position.
                adapter.notifyItemRemoved(position);
                adapter.notifyItemRangeChanged(position, orders.size());
            }

            @Override public void onFailure(Response<String> response, int errorCode, String errorMessage) {
                DialogHelper.getInstance(getActivity()).dismiss();
                // The failure dialog includes the server's error message, and confirming it calls
                // this method again with the same position and order.
                DialogHelper.getInstance(getActivity()).showConfirm("接单失败，请重试!\n" + errorMessage, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        DialogHelper.getInstance(getActivity()).dismiss();
                        onReceiveOrderClick(position, order);
                    }
                });
            }
        });
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1002 from the detail screen removes the tapped order and passes the list to the
        // adapter again.
        if (requestCode == this.requestCode && resultCode == 1002) {
            orders.remove(clickedPosition);
            adapter.setItems(orders);
        }
    }

    public void showNewOrderHint() {
        // Delegates to the host activity, which was captured when the view was created.
        mainActivity.showRedDotForOrderPool();
    }
}
