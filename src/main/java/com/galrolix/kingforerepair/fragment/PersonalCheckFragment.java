/*
 * Shows the current user's equipment rows as a paged, pull-to-refresh list that loads the next
 * page once it is scrolled to the end. requestPage posts the page number and user id, parses the
 * reply into equipListBean, saves the reply's page and total in PrefsUtil, and sends a code to
 * handler, which updates the views on the looper of the thread that built the fragment. fillList
 * appends the parsed rows to rowsList, the list the adapter was built with. loadNextPage reads the
 * saved counters back to choose the next page, and onRefresh clears the list and starts again from
 * page 1.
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

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.galrolix.hplib.util.JsonUtils;
import com.galrolix.hplib.util.ToastUtils;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.SessionManager;
import com.galrolix.kingforerepair.activity.CheckActivity;
import com.galrolix.kingforerepair.adapter.Personal_checkAdapter;
import com.galrolix.kingforerepair.bean.OrdersEquipListBean;
import com.galrolix.kingforerepair.util.PrefsUtil;
import com.galrolix.kingforerepair.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PersonalCheckFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    protected View rootView;//视图显示
    private LoadingDialog loadingDialog = null;//加载提示
    private RecyclerView recyclerView;//视图显示

    /**
     * The adapter is built on this same list: fillList appends each page to it and onRefresh
     * clears it, so positions in click callbacks index this list.
     */
    List<OrdersEquipListBean.RowsBean> rowsList = new ArrayList<>();

    //数据适配器
    private Personal_checkAdapter adapter;
    /**
     * Most recent parsed reply, written in onResponse just before code 0 is sent; fillList reads
     * its rows, which are checked non-empty only on the path that sends code 0.
     */
    private OrdersEquipListBean equipListBean;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //数据请求成功，解析数据
                    loadingDialog.dismiss();
                    fillList();
                    break;
                case 1:
                    //没有数据
                    noOrderImage.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    ToastUtils.showToast(getActivity(), "\u8bf7\u63d0\u4ea4\u6765\u6dfb\u52a0\u6570\u636e!");
                    loadingDialog.dismiss();
                    break;
                case 2:
                    //网络连接失败
                    noOrderImage.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    loadingDialog.dismiss();
                    ToastUtils.showToast(getActivity(), "\u52a0\u8f7d\u5931\u8d25,\u8bf7\u91cd\u8bd5");
                    break;
                case 3:
                    loadingDialog.dismiss();
                    fillList();
                    break;
            }
        }
    };
    private LinearLayoutManager layoutManager;
    /**
     * Page most recently requested, kept as a string; loadNextPage skips a request when the next
     * page equals it, so repeated idle-scroll events while a page loads don't fetch it twice.
     * Example: saved page 2, total 4, currentPage "3" gives next page 3 and no new request.
     */
    private String currentPage = "1";
    private ImageView noOrderImage;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //加载布局文件
        rootView = inflater.inflate(R.layout.personal_check_fragment, container, false);
        noOrderImage = (ImageView) rootView.findViewById(R.id.no_order);
        //加载提示框
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.createDialog();

        //视图显示
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_sb);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // The adapter holds rowsList itself, so later appends show after notifyDataSetChanged
        // without a new adapter.
        adapter = new Personal_checkAdapter(getActivity(), rowsList);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Fields outlive the view when the fragment's view is recreated, so rows from an earlier
        // view are dropped before page 1 is fetched.
        rowsList.clear();
        requestPage("1");
        // Listeners are attached after the adapter and layout manager exist, since both are used
        // inside them.
        setupListeners();
        return rootView;
    }

    private void setupListeners() {
        adapter.setOnItemClickListener(new Personal_checkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes rowsList, the adapter's own list; the row id goes to
                // CheckActivity as the deviceID extra.
                Intent intent = new Intent(getActivity(), CheckActivity.class);
                intent.putExtra("deviceID", rowsList.get(position).getId());
                startActivity(intent);

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires once scrolling stops with the last item in view; e.g. with 10 items, last
                // visible position 9 is at least 10 - 1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                    //加载更多
                    loadNextPage();
                }
            }
        });
    }

    private void loadNextPage() {
        // These are the counters the last non-empty reply saved; parseInt throws if a stored value
        // is not a whole number. Example: page 2 of total 3 gives 3 and a request, page 3 of 3
        // gives 4 and the no-more toast.
        int checkPage = Integer.parseInt(PrefsUtil.getString("deviceUncheckedPage", "1"));
        int checkPageTotal = Integer.parseInt(PrefsUtil.getString("deviceUncheckedPageTotal", "1"));
        checkPage += 1;
        if (checkPage <= checkPageTotal) {
            if (checkPage != Integer.parseInt(currentPage)) {
                requestPage(String.valueOf(checkPage));
            }
        } else {
            ToastUtils.showToast(getActivity(), "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86!");
        }
    }

    private void requestPage(String page) {
        // Set before the request so loadNextPage treats this page as already in flight.
        currentPage = page;
        loadingDialog.updateLoadingState(-1);//显示加载中
        OkHttpUtils.post()
                .url("http://repair-service.example:8606/equip/findUserWaitEquipGridFn")
                .addParams("page", page)
                .addParams("userId", SessionManager.getInstance().getUserId() + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("response", response);
                        // A null bean, null rows and an empty row list all fall through to code 1.
                        equipListBean = JsonUtils.fromJsonSafe(response, OrdersEquipListBean.class);
                        //判断是否有数据
                        if (equipListBean != null && equipListBean.getRows() != null && equipListBean.getRows().size() > 0) {
                            // Counters change only on a reply with rows, so an empty reply leaves
                            // the previous page and total in place.
                            PrefsUtil.setString("deviceUncheckedPage", equipListBean.getPage());//当前页
                            PrefsUtil.setString("deviceUncheckedPageTotal", equipListBean.getTotal());//得到的页数

                            handler.sendEmptyMessage(0);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                });
    }

    private void fillList() {
        noOrderImage.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Both branches add the new page after the rows already shown.
        List<OrdersEquipListBean.RowsBean> list = equipListBean.getRows();
        if (rowsList.size() == 0) {
            rowsList.addAll(list);
        } else {
            rowsList.addAll(rowsList.size(), list);
        }
        adapter.setRows(rowsList);
        adapter.notifyDataSetChanged();
    }

    //刷新
    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once; the loading dialog shown by requestPage stands in
        // for it.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Clearing and notifying before the request keeps stale rows off screen; the page 1 reply
        // then refills the empty list.
        rowsList.clear();
        adapter.notifyDataSetChanged();

        loadingDialog.dismiss();
        requestPage("1");
    }
}
