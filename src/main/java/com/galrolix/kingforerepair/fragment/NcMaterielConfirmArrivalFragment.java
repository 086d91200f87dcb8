/*
 * Shows a paged list of waybill rows for materiels awaiting arrival confirmation, with data
 * fetched through NcMaterielConfirmArrivalPresenter. Each request records its mode in loadMode: 0
 * for the first load or a retry, 1 for pull-to-refresh, 2 for scrolling to the end. When the
 * response comes back to onWaybillsLoaded, that mode decides whether the shared
 * SessionManager.pendingMateriels list is replaced or extended. The list is then expanded into one
 * row per waybill. Tapping a row puts that row in SessionManager.selectedWayBill before the detail
 * activity opens.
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
import com.galrolix.hplib.ui.LoadStateLayout;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.SessionManager;
import com.galrolix.kingforerepair.activity.NcMaterielChangeNumDetailActivity;
import com.galrolix.kingforerepair.adapter.MaterielArrivalAdapter;
import com.galrolix.kingforerepair.bean.NcMaterielBean;
import com.galrolix.kingforerepair.bean.NcMaterielWayBillsBean;
import com.galrolix.kingforerepair.presenter.NcMaterielConfirmArrivalPresenter;

import java.util.ArrayList;
import java.util.List;

public class NcMaterielConfirmArrivalFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseRecycleAdapter.OnItemClickListener {
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    private LoadStateLayout statusLayout;
    MaterielArrivalAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set on every scroll event, and true only when the latest vertical delta was downward, so
     * reaching the end by scrolling up never triggers a load.
     */
    private boolean scrolledDown;
    /**
     * One-based page number sent to the presenter; refresh and retry reset it to 1, and loadMore
     * raises it before each request.
     */
    private int page = 1;
    /**
     * Mode of the most recent request, read later by onWaybillsLoaded; only the last request's
     * mode is kept when requests overlap.
     */
    private int loadMode = 0;
    Unbinder unbinder;
    /**
     * Rows given to the adapter, so an adapter position indexes this list directly in onItemClick.
     */
    private ArrayList<NcMaterielWayBillsBean> waybillList = new ArrayList<>();

    @Override protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to happen before initViews, because initViews uses rvContent and srlRefresh.
        rootView = View.inflate(getContext(), R.layout.fragment_confirm_arrival, null);
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        // A view made again starts at page 1 in mode 0, as a retry does.
        page = 1;
        requestData(page, 0);
        return rootView;
    }

    private void initViews() {
        srlRefresh.setOnRefreshListener(this);
        adapter = new MaterielArrivalAdapter(getContext());
        adapter.setOnItemClickListener(this);
        rvContent.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(getContext());
        rvContent.setLayoutManager(layoutManager);
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 20 items, a last visible index of 19 meets 19 >= 20 - 1, so a
                // downward scroll that stops there loads the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1
                        && scrolledDown) {
                    loadMore();
                }
            }

            @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolledDown = dy > 0;
            }
        });

        // The retry handler starts over at page 1 in mode 0, so its response replaces the
        // accumulated materiels instead of appending to them.
        statusLayout = new LoadStateLayout(getContext(), rootView, new LoadStateLayout.RetryListener() {
            @Override public void onRetry() {
                page = 1;
                requestData(page, 0);
            }
        });
    }

    private void requestData(int page, int mode) {
        // The mode is saved before the request goes out, so it is already set when the result
        // arrives.
        this.loadMode = mode;
        ((NcMaterielConfirmArrivalPresenter) presenter).loadMaterielList(page, mode);
    }

    /*
     * create presenter*/
    protected NcMaterielConfirmArrivalPresenter newPresenter() {
        return new NcMaterielConfirmArrivalPresenter();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields are null, so view callbacks must not run past
        // this point.
        unbinder.unbind();
    }

    public void loadMore() {
        // The page is raised before the request, so the request asks for the page after the last
        // one loaded.
        page++;
        requestData(page, 2);
    }

    public void finishLoadMore() {
        srlRefresh.setRefreshing(false);
    }

    public void showLoading() {
        statusLayout.showLoading();
    }

    public void finishRefresh() {
        statusLayout.hideAll();
    }

    public void showEmptyView() {
        statusLayout.showEmpty();
    }

    public void showError(String message) {
        statusLayout.showError(message);
    }

    @Override public void onRefresh() {
        page = 1;
        requestData(page, 1);
    }

    @Override public void onItemClick(View itemView, int position) {
        // The position comes from the adapter, which was given waybillList, so it falls inside
        // this list.
        SessionManager.selectedWayBill = waybillList.get(position);
        startActivityForResult(new Intent(getActivity(), NcMaterielChangeNumDetailActivity.class), 10086);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1234 (a changed quantity) reloads page 1 in mode 0, which replaces the whole list.
        if (requestCode == 10086 && resultCode == 1234) {
            page = 1;
            requestData(page, 0);
        }
    }

    /**
     * Called with one page of materiels; the list is replaced in modes 0 and 1 and extended in
     * mode 2, then every row is rebuilt from the whole accumulated list.
     */
    public void onWaybillsLoaded(List<NcMaterielBean> materiels) {
        switch (loadMode) {
            case 0:
            case 1:
                SessionManager.pendingMateriels.clear();
                SessionManager.pendingMateriels.addAll(materiels);
                break;
            case 2:
                // Load-more keeps the earlier pages and adds this one after them.
                SessionManager.pendingMateriels.addAll(materiels);
                break;
        }
        if (SessionManager.pendingMateriels.isEmpty()) {
            return;
        }
        // the waybill list is rebuilt from all loaded materiels
        waybillList.clear();
        // Example: materiel A with two waybills and materiel B with none give rows (0, A) and (1,
        // A); B adds no row.
        for (int i = 0; i < SessionManager.pendingMateriels.size(); i ++) {
            NcMaterielBean m = SessionManager.pendingMateriels.get(i);
            if (m.getListWaybills() == null || m.getListWaybills().isEmpty()) {
                continue;
            }
            for (int j = 0; j < m.getListWaybills().size(); j ++) {
                waybillList.add(new NcMaterielWayBillsBean(j, m));
            }
        }
        // The adapter receives the same list object that onItemClick indexes.
        adapter.setItems(waybillList);
    }
}
