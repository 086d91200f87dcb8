/*
 * Shows, page by page, the logged-in user's equipment records fetched with isHege set to 2, and
 * starts CheckActivity with the id of a tapped record. A request from loadPage ends in a handler
 * message. On a non-empty reply the page and total are first written under the deviceUnqualified
 * preference keys, and then showRows appends the page to rows; otherwise the placeholder image
 * replaces the list. Reaching the list's end while idle triggers loadNextPage, which reads those
 * keys to pick the next page, while pull to refresh empties rows and reloads page 1.
 */
package com.galrolix.kingforerepair.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrolix.hplib.util.JsonUtils;
import com.galrolix.hplib.util.ToastUtils;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.SessionManager;
import com.galrolix.kingforerepair.activity.CheckActivity;
import com.galrolix.kingforerepair.adapter.Personal_checkAdapter;
import com.galrolix.kingforerepair.bean.OrdersEquipListBean;
import com.galrolix.kingforerepair.util.PrefsUtil;
import com.galrolix.kingforerepair.view.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PersonalUnqualifiedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * The adapter's own backing list; pages are appended here, and click positions are looked up
     * in it.
     */
    List<OrdersEquipListBean.RowsBean> rows = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private LoadingDialog loadingDialog = null;
    /**
     * Set by loadPage before the reply comes back, so loadNextPage does not request the same page
     * twice in a row.
     */
    private String currentPage = "1";
    /**
     * Holds the latest parsed reply between the network callback and showRows.
     */
    private OrdersEquipListBean listData;
    protected View rootView;
    private Personal_checkAdapter adapter;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 0 follows a non-empty reply, 1 an empty or unreadable one, and 2 a failed request; 3
            // does the same as 0. The loading dialog is closed in each of these cases.
            switch (msg.what) {
                case 0:
                    loadingDialog.dismissDialog();
                    showRows();
                    break;
                case 1:
                    // Only visibility changes here; the entries already in rows are kept.
                    noOrderView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    ToastUtils.showToast(getActivity(), "\u8bf7\u63d0\u4ea4\u6765\u6dfb\u52a0\u6570\u636e!");
                    loadingDialog.dismissDialog();
                    break;
                case 2:
                    noOrderView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    loadingDialog.dismissDialog();
                    ToastUtils.showToast(getActivity(), "\u52a0\u8f7d\u5931\u8d25,\u8bf7\u91cd\u8bd5");
                    break;
                case 3:
                    loadingDialog.dismissDialog();
                    showRows();
                    break;

                default:
                    break;
            }
        }
    };
    private ImageView noOrderView;

    private void showRows() {
        noOrderView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        List<OrdersEquipListBean.RowsBean> pageRows = listData.getRows();
        // New entries always go after the existing ones. With 15 held and 10 received, rows grows
        // to 25, and the new page occupies positions 15 to 24.
        if (rows.size() == 0) {
            rows.addAll(pageRows);
        } else {
            rows.addAll(rows.size(), pageRows);
        }
        adapter.setRows(rows);
        adapter.notifyDataSetChanged();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.personal_check_fragment, container, false);
        noOrderView = (ImageView) rootView.findViewById(R.id.no_order);
        // Created here because loadPage, called a few lines below, updates it at once.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.createDialog();

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);

        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnRefreshListener(PersonalUnqualifiedFragment.this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_sb);

        //设置布局管理器

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        // Sharing rows with the adapter means later edits to rows only need notifyDataSetChanged.
        adapter = new Personal_checkAdapter(getActivity(), rows);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The list outlives the view, so entries from an earlier view are removed before the first
        // page is loaded again.
        rows.clear();
        loadPage("1");
        setListeners();


        return rootView;
    }


    private void setListeners() {

        adapter.setOnItemClickListener(new Personal_checkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), CheckActivity.class);
                // Valid for rows because the adapter displays exactly that list.
                intent.putExtra("deviceID", rows.get(position).getId());
                startActivity(intent);

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Requires the scroll to have stopped with the final item visible. For example,
                // with 30 items the last visible position must be 29.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                    loadNextPage();
                }


            }
        });


    }

    private void loadNextPage() {
        // Both values come from the last non-empty reply. With stored page 3 of 4, page 4 is
        // requested unless it is already currentPage. With page 4 of 4, nextPage 5 is past the
        // total and a toast is shown instead.
        int localCurrentPage = Integer.parseInt(PrefsUtil.getString("deviceUnqualifiedPage", "1"));
        int localTotalPage = Integer.parseInt(PrefsUtil.getString("deviceUnqualifiedPageTotal", "1"));
        int nextPage = localCurrentPage + 1;

        if (nextPage <= localTotalPage) {
            if (nextPage != Integer.parseInt(currentPage)) {
                loadPage(String.valueOf(nextPage));
            }
        } else {
            ToastUtils.showToast(getActivity(), "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86!");
        }
    }

    private void loadPage(String page) {
        // Updated before the request is sent, so a second idle scroll during loading sees the page
        // as already requested.
        currentPage = page;
        loadingDialog.updateLoadingState(-1);
        OkHttpUtils
                .post()
                .url("http://api.repairapp.example:8606/equip/findUserSuccessEdEquipGridFn")
                .addParams("page", page)
                .addParams("userId", "" + SessionManager.getLoginUser().getUserId())
                .addParams("isHege", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("response", response);
                        listData = JsonUtils.fromJsonSafe(response, OrdersEquipListBean.class);
                        // Null, absent rows and zero rows are all sent to code 1, so the stored
                        // page and total stay as they were.
                        if (listData != null && listData.getRows() != null && listData.getRows().size() > 0) {
                            String page = listData.getPage();
                            String total = listData.getTotal();
                            // Written before code 0 is sent, so the following loadNextPage
                            // continues from this page.
                            PrefsUtil.setString("deviceUnqualifiedPage", page);
                            PrefsUtil.setString("deviceUnqualifiedPageTotal", total);
                            handler.sendEmptyMessage(0);


                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                });
    }


    @Override
    public void onRefresh() {

        // The pull spinner is dismissed at once; the loading dialog updated by loadPage shows
        // progress instead.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Cleared first so the reloaded page 1 is not appended after old entries, and the adapter
        // is notified so it stops drawing them.
        rows.clear();
        adapter.notifyDataSetChanged();
        loadingDialog.dismissDialog();
        loadPage("1");
    }


}
