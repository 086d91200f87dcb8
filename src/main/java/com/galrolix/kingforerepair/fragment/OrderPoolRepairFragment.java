/*
 * Shows the pool of repair orders the user can take, with an area spinner that drives server
 * reloads and a region spinner that filters the loaded list locally. onCreateView binds the views
 * and asks OrderPoolRepairPresenter to refresh; the presenter then calls back into the public
 * show, hide, setTotal, appendItems and showNewOrderHint methods. Every page request goes through
 * loadPage, which records currentPage, and appendItems uses that value to decide whether to
 * replace or extend the orders list. The presenter's timer starts when content is shown or the
 * fragment becomes visible, and stops when it is hidden or its view is destroyed.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galrolix.hplib.base.BaseFragment;
import com.galrolix.hplib.base.BasePresenter;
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
import com.galrolix.kingforerepair.activity.OrderDetailRepairActivity;
import com.galrolix.kingforerepair.adapter.OrderRepairAdapter;
import com.galrolix.kingforerepair.bean.AreaBean;
import com.galrolix.kingforerepair.bean.OrderRepairBean;
import com.galrolix.kingforerepair.presenter.OrderPoolRepairPresenter;
import com.galrolix.kingforerepair.util.HttpApi;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Listens to its own swipe refresh, to list item taps and to the adapter's receive-order button.
 */
public class OrderPoolRepairFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseRecycleAdapter.OnItemClickListener, OrderRepairAdapter.OnReceiveOrderClickListener {
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    @BindView(R.id.spn_area)
    Spinner spnArea;
    @BindView(R.id.spn_house_num)
    Spinner spnHouseNum;
    /**
     * Overlay for the loading, empty and error states; its retry button asks the presenter to
     * refresh.
     */
    private LoadStateLayout statusLayout;
    /**
     * Page number of the latest request, starting at 1; appendItems clears the list when it is 1.
     */
    private int currentPage = 1;
    Unbinder unbinder;
    MainActivity mainActivity;
    private AreaBean selectedArea;
    /**
     * Total page count as a string, set by the presenter through setTotal; loadNextPage parses it,
     * so it must hold a number before the user scrolls to the end.
     */
    private String pageCount;
    /**
     * True only when the most recent scroll moved down, so reaching the bottom by scrolling up
     * does not load a page.
     */
    private boolean canLoadMore;
    private LinearLayoutManager layoutManager;
    private OrderRepairAdapter orderAdapter;
    /**
     * All orders loaded so far for the selected area, before region filtering; the adapter may
     * show a filtered subset of it.
     */
    public ArrayList<OrderRepairBean> orders = new ArrayList<>();
    private final String allRegionLabel="所有楼";
    /**
     * Region chosen in the second spinner; it goes back to the all-buildings label (所有楼) whenever
     * the area changes.
     */
    private String selectedRegion =allRegionLabel;
    /**
     * Index of the tapped row in the adapter's displayed list, used when the detail screen
     * returns.
     */
    int clickedPosition;
    public final int orderDetailRequestCode = 103;
    @Override
    protected BasePresenter createPresenter() {
        return createRepairPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = View.inflate(getContext(), R.layout.fragment_order_pool, null);
        // Binding must happen before initViews, which uses the bound fields; the returned Unbinder
        // is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        mainActivity = (MainActivity) getActivity();
        // Views and the status layout must exist before the presenter refresh below, because its
        // results call back into them.
        initViews();
        ((OrderPoolRepairPresenter) presenter).refresh();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.logError("===============onHiddenChanged===================" + hidden);

        if (!hidden) {
            // On becoming visible, page 1 is reloaded only while the main activity's redDotVisible
            // flag is set; the timer restarts either way and is stopped while the fragment is
            // hidden.
            if (mainActivity.redDotVisible) {
                loadPage(0, "1");
            }
            ((OrderPoolRepairPresenter) presenter).startTimer();
        } else {
            ((OrderPoolRepairPresenter) presenter).stopTimer();
        }
    }

    private void initViews() {
        srlRefresh.setOnRefreshListener(this);
        orderAdapter = new OrderRepairAdapter(getContext());
        orderAdapter.setOnItemClickListener(this);
        orderAdapter.setOnReceiveOrderClikListener(this);
        rvContent.setAdapter(orderAdapter);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setRemoveDuration(100);
        rvContent.setItemAnimator(animator);
        layoutManager = new LinearLayoutManager(getContext());
        rvContent.setLayoutManager(layoutManager);
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The bottom check runs only when scrolling stops: with 20 items, a last visible
                // index of 19 is at least 19, so the next page loads if the last scroll was
                // downward.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个可见的ItemPosition
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    int totalItemCount = layoutManager.getItemCount();

                    // 判断是否滚动到底部，并且是向下滚动
                    if (lastVisibleItem >= totalItemCount - 1 && canLoadMore) {
                        //加载更多功能的代码
                        loadNextPage();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                canLoadMore = dy > 0;
            }
        });
        statusLayout = new LoadStateLayout(getContext(), rootView, new LoadStateLayout.RetryListener() {
            @Override
            public void onRetry() {
                ((OrderPoolRepairPresenter) presenter).refresh();
            }
        });
    }

    /**
     * currentPage is advanced before the bound check. With pageCount "3" and currentPage 3, it
     * becomes 4, the toast says there is no more data and no request is sent; otherwise loadPage
     * is called with type 2.
     */
    private void loadNextPage() {
        currentPage++;
        if (currentPage > Integer.valueOf(pageCount)) {
            ToastUtils.showToast(getActivity(), "没有更多数据了!");
            return;
        }

        loadPage(2, String.valueOf(currentPage));
    }

    @Override
    public void onDestroyView() {
        ((OrderPoolRepairPresenter) presenter).stopTimer();
        // The timer is stopped before the view is torn down, and ButterKnife then clears the bound
        // fields.
        super.onDestroyView();
        unbinder.unbind();

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1 with type 1, so appendItems will replace the list.
        currentPage = 1;
        loadPage(1, String.valueOf(currentPage));
    }

    /**
     * Called back when a load finishes, to hide the swipe spinner.
     */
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

    protected OrderPoolRepairPresenter createRepairPresenter() {
        return new OrderPoolRepairPresenter();
    }

    /**
     * Called once the areas are available: it fills the area spinner from SessionManager.areas and
     * starts the presenter's timer. selectedArea starts null, so the first selection the spinner
     * reports always loads page 1 for that area.
     */
    public void showContent() {
        ArrayAdapter spnAdapter = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_dropdown_item, SessionManager.areas);
        spnArea.setAdapter(spnAdapter);
        spnArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AreaBean newArea = SessionManager.areas.get(position);

                // Reselecting the current area is ignored, which avoids a duplicate reload.
                if (newArea.equals(selectedArea)) {
                    return;
                }


                LogUtils.logError("==================onItemSelected===================");


                selectedArea = newArea;
                // Changing the area resets the region filter to all buildings and reloads from
                // page 1 with type 0.
                selectedRegion = allRegionLabel;
                spnHouseNum.setSelection(0);
                loadPage(0, "1");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ((OrderPoolRepairPresenter) presenter).startTimer();
    }


    /**
     * Single entry point for requests. It stores page as currentPage before the call so that
     * appendItems can tell a first page from a later one, which means page must be numeric; the
     * type code is passed to the presenter unchanged.
     */
    private void loadPage(int type, String page) {
        currentPage = Integer.valueOf(page);
        ((OrderPoolRepairPresenter) presenter).loadOrders(type, page, selectedArea);
    }

    public void setTotal(String pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Receives one page from the presenter: page 1 replaces the earlier orders and later pages are
     * added to them. For the 收费员 (toll collector) position, orders whose tollman is empty or "off"
     * are removed from the incoming list first. The ids of the kept orders are appended to a
     * repairId file in the app cache dir, each followed by '#', so ids 7 and 9 give "7#9#".
     */
    public void appendItems(List<OrderRepairBean> orders) {
        if (currentPage == 1) {
            this.orders.clear();
        }
        // 收费员只保留已指定收费员的订单
        if (SessionManager.getLoginMessage().getPosition().equals("收费员")) {
            // Removing through the iterator edits the incoming list in place without a
            // ConcurrentModificationException.
            Iterator<OrderRepairBean> iterator = orders.iterator();
            while (iterator.hasNext()) {
                OrderRepairBean orderRepairBean = iterator.next();
                String tollman = orderRepairBean.getTollman();
                if (TextUtils.isEmpty(tollman) || tollman.equals("off")) {
                    iterator.remove();
                }
            }
        }
        this.orders.addAll(orders);
        StringBuilder ids = new StringBuilder();
        for (OrderRepairBean order : orders) ids.append(order.getId()).append("#");
        FileCache.appendFileText(FileCache.getAppCacheDir() + File.separator + "repairId", ids.toString());
        // Shows the full list and rebuilds the region spinner from it.
        showOrders(this.orders);
    }

    private void showOrders(ArrayList<OrderRepairBean> orders) {
        orderAdapter.setItems(orders);
        updateRegionSpinner(orders);

    }

    /**
     * Builds the region choices from the loaded orders: the all-buildings label first, then each
     * distinct region in the order it is first seen. Regions A, B, A give [所有楼, A, B]. A new
     * adapter and listener replace the old ones each time orders arrive.
     */
    private void updateRegionSpinner(ArrayList<OrderRepairBean> orders) {
        final ArrayList<String> regions = new ArrayList<>();
        regions.add(allRegionLabel);
        for (int i = 0; i < orders.size(); i++) {
            OrderRepairBean order = orders.get(i);

            if (!regions.contains(order.getRegion())) {
                regions.add(order.getRegion());
            }

        }
        final ArrayAdapter spnAdapter = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_dropdown_item, regions);
        spnHouseNum.setAdapter(spnAdapter);
        spnHouseNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String newRegion = regions.get(position);

                // Selecting the region already in effect does nothing.
                if (newRegion.equals(selectedRegion)) {
                    return;
                }


                LogUtils.logError("==================onItemSelected===================");


                selectedRegion = newRegion;
                filterOrdersByRegion();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Filters locally, with no request. All-buildings shows the full orders list; any other region
     * shows only the orders whose region equals it exactly.
     */
    private void filterOrdersByRegion() {
        if (selectedRegion == allRegionLabel) {
            orderAdapter.setItems(orders);
            return;
        }

        ArrayList<OrderRepairBean> result = new ArrayList<>();
        OrderRepairBean order;
        for (int i = 0; i < orders.size(); i++) {
            order = orders.get(i);
            if (order.getRegion().equals(selectedRegion)) {
                result.add(order);
            }
        }
        orderAdapter.setItems(result);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position refers to the adapter's current, possibly filtered, list, and
        // onActivityResult later removes from that same list.
        clickedPosition = position;
        String orderId = orderAdapter.getItems().get(position).getId();
        Intent intent = new Intent(getActivity(), OrderDetailRepairActivity.class);
        intent.putExtra("orderId", orderId);
        startActivityForResult(intent, orderDetailRequestCode);
    }

    @Override
    public void onReceiveOrderClick(final int position, final OrderRepairBean bean) {
        DialogHelper.getInstance(getActivity()).showMessage("", "正在接单");
        HttpApi.addOwnerOrder(bean.getId(), new NetworkClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                DialogHelper.getInstance(getActivity()).dismiss();
                ArrayList<OrderRepairBean> list = orderAdapter.getItems();
                ArrayList<OrderRepairBean> newList = new ArrayList();
                newList.addAll(list);
                // remove(int) returns the removed bean, which ArrayList.remove(Object) then takes
                // out of orders, so both lists lose the same order.
                orders.remove(newList.remove(position));
                orderAdapter.replaceData(newList);
                orderAdapter.notifyItemRemoved(position);
                orderAdapter.notifyItemRangeChanged(position, newList.size());
            }

            @Override
            public void onFailure(Response<String> response, int responseCode, String msg) {
                DialogHelper.getInstance(getActivity()).dismiss();
                DialogHelper.getInstance(getActivity()).showConfirm("接单失败，请重试!\n" + msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.getInstance(getActivity()).dismiss();
                        onReceiveOrderClick(position, bean);
                    }
                });
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Result code 1004 from the detail screen removes the clicked row from both the displayed
        // list and orders, using the position saved in onItemClick.
        if (requestCode == orderDetailRequestCode && resultCode == 1004) {
            ArrayList<OrderRepairBean> list = new ArrayList<>(orderAdapter.getItems());

            orders.remove(list.remove(clickedPosition));
            orderAdapter.setItems(list);

        }
    }

    /**
     * Delegates to the main activity's order-pool red dot; onHiddenChanged reloads page 1 while
     * the activity's redDotVisible flag is set.
     */
    public void showNewOrderHint() {
        mainActivity.showRedDotForOrderPool();
    }
}
