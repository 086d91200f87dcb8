/*
 * Shows a paged list of materiel orders kept in the shared SessionManager.materiels, loaded
 * through NcMaterielOrderPresenter.reload. showOrders reads requestType to decide whether a
 * response replaces the list or is added to it, and the adapter is always given that shared list.
 * Checkbox changes set the checked flag on the shared beans. The select button and a row tap both
 * start activities with request code 10086. The result code decides whether the list is reloaded
 * from page 1 or only the tapped row is redrawn.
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
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galrolix.hplib.base.BasePresenter;
import com.galrolix.hplib.base.BaseFragment;
import com.galrolix.hplib.base.BaseRecycleAdapter;
import com.galrolix.hplib.ui.LoadStateLayout;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.SessionManager;
import com.galrolix.kingforerepair.activity.NcMaterielCheckedActivity;
import com.galrolix.kingforerepair.activity.NcMaterielDetailActivity;
import com.galrolix.kingforerepair.adapter.MaterielOrderAdapter;
import com.galrolix.kingforerepair.bean.NcMaterielBean;
import com.galrolix.kingforerepair.presenter.NcMaterielOrderPresenter;

import java.util.List;

public class NcMaterielOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, BaseRecycleAdapter.OnItemClickListener {
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    @BindView(R.id.img_xuanding)
    RelativeLayout imgXuanDing;
    MaterielOrderAdapter adapter;
    private LoadStateLayout statusLayout;
    private int page = 1;
    /**
     * Read back by showOrders when the response arrives.
     */
    private int requestType = 0;//0，重新加载；1，下拉刷新；2，加载更多
    private LinearLayoutManager layoutManager;
    /**
     * True only when the latest scroll moved down; this gates loadMore in the idle-state check.
     */
    private boolean canLoadMore;
    Unbinder unbinder;
    /**
     * Stays -1 until a row is tapped, and onActivityResult uses it to redraw that row.
     */
    int clickedPosition = -1;

    @Override protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = View.inflate(getContext(), R.layout.fragment_materiel_order, null);
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        // A view made again starts at page 1 in mode 0, as a retry does.
        page = 1;
        requestData(page, 0);
        return rootView;
    }

    private void initViews() {
        srlRefresh.setOnRefreshListener(this);
        adapter = new MaterielOrderAdapter(getContext());
        adapter.setOnItemClickListener(this);
        rvContent.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(getContext());
        rvContent.setLayoutManager(layoutManager);
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1
                        && canLoadMore) {
                    loadMore();
                }
            }

            @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                canLoadMore = dy > 0;
            }
        });

        // A retry starts again at page 1 in mode 0, so the response replaces
        // SessionManager.materiels.
        statusLayout = new LoadStateLayout(getContext(), rootView, new LoadStateLayout.RetryListener() {
            @Override public void onRetry() {
                page = 1;
                requestData(page, 0);
            }
        });

        // The position indexes SessionManager.materiels, the list the adapter displays, so the
        // checked flag lands on the row that was toggled.
        adapter.setOnCheckListener(new MaterielOrderAdapter.OnCheckListener() {
            @Override public void onItemChecked(int position, boolean checked) {
                SessionManager.materiels.get(position).setChecked(checked);
                // The same list is set again so the adapter redraws with the new checked state.
                adapter.setItems(SessionManager.materiels);
            }
        });

        imgXuanDing.setOnClickListener(this);
    }

    /*
     * reload data*/
    private void requestData(int page, int refreshType) {
        // The mode is saved before the call so showOrders can read it when the response arrives.
        this.requestType = refreshType;
        ((NcMaterielOrderPresenter) presenter).reload(page, refreshType);
    }

    public void loadMore() {
        // The page is raised before the request, so the request asks for the page after the last
        // one loaded.
        page ++;
        requestData(page, 2);
    }

    /*
     * 创建，初始化presenter*/
    protected NcMaterielOrderPresenter newPresenter() {
        return new NcMaterielOrderPresenter();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void hideLoading() {
        srlRefresh.setRefreshing(false);
    }

    public void showLoading() {
        statusLayout.showLoading();
    }

    public void hideEmpty() {
        statusLayout.hideAll();
    }

    public void showEmpty() {
        statusLayout.showEmpty();
    }

    public void showError(String msg) {
        statusLayout.showError(msg);
    }

    @Override public void onRefresh() {
        page = 1;
        requestData(page, 1);
    }

    @Override public void onItemClick(View itemView, int position) {
        // The selected materiel is taken from the adapter's own items at that position.
        SessionManager.selectedMateriel = adapter.getItems().get(position);
        clickedPosition = position;
        Intent intent = new Intent(getActivity(), NcMaterielDetailActivity.class);
        intent.putExtra("showCheck", true);
        // Both this call and openChecked use request code 10086, so onActivityResult tells them
        // apart by result code only.
        startActivityForResult(intent, 10086);
    }

    /**
     * Modes 0 and 1 replace the shared list, and mode 2 adds this page after the earlier ones.
     */
    public void showOrders(List<NcMaterielBean> orders) {
        switch (requestType) {
            case 0:
            case 1:
                SessionManager.materiels.clear();
                SessionManager.materiels.addAll(orders);
                break;
            case 2:
                SessionManager.materiels.addAll(orders);
                break;
        }
        // The adapter is given the shared list itself, so later changes to it show after the next
        // setItems or notify call.
        adapter.setItems(SessionManager.materiels);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_xuanding:
                openChecked();
                break;
        }
    }

    private void openChecked() {
        /*
        * 1、进入材料领用选定页面
        * */
        startActivityForResult(new Intent(getContext(), NcMaterielCheckedActivity.class), 10086);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1234 resets to page 1 and reloads in mode 0, which replaces the whole list.
        if (requestCode == 10086 && resultCode == 1234) {
            page = 1;
            requestData(page, 0);
        } else if (requestCode == 10086 && resultCode == 10010) {
            adapter.notifyItemChanged(clickedPosition);
        }
    }
}
