/*
 * Shows the current user's Owner_listBean rows as a paged, pull-to-refresh list that grows when
 * scrolled to its end. requestPage posts the page and user id, parses each reply into
 * ownerListBean, saves its page and total in PrefsUtil under the deviceOrder keys, and posts a
 * code to handler, which updates the views on the looper of the thread that built the fragment.
 * fillList appends the rows to rowsList, the list the adapter holds. Tapping a row stores its id
 * in PrefsUtil and opens FinishActivity for a result with request code 101.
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
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.galrolix.hplib.util.JsonUtils;
import com.galrolix.hplib.util.ToastUtils;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.SessionManager;
import com.galrolix.kingforerepair.activity.FinishActivity;
import com.galrolix.kingforerepair.adapter.Personal_finishAdapter;
import com.galrolix.kingforerepair.bean.Owner_listBean;
import com.galrolix.kingforerepair.util.PrefsUtil;
import com.galrolix.kingforerepair.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PersonalFinishFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    protected View rootView;//视图显示
    /**
     * The adapter is built on this list; fillList appends to it, handler code 0 removes from it
     * and onRefresh clears it.
     */
    List<Owner_listBean.RowsBean> rowsList = new ArrayList<>();
    private RecyclerView recyclerView;//视图显示

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://用户操作
                    loadingDialog.showResult(0);
                    // removePosition is an int, so this removes by index; it must hold a valid
                    // index of rowsList before code 0 is sent, as -1 throws.
                    rowsList.remove(removePosition);
                    adapter.setRows(rowsList);
                    adapter.notifyDataSetChanged();
                    break;
                case 1://关闭加载提示
                    loadingDialog.dismiss();
                    break;
                case 2://数据更新完成
                    loadingDialog.dismiss();
                    fillList();
                    ToastUtils.showToast(getActivity(), "\u6570\u636e\u52a0\u8f7d\u5df2\u5b8c\u6210");
                    break;
                case 3://没有数据
                    noOrderImage.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    loadingDialog.dismiss();
                    ToastUtils.showToast(getActivity(), "\u6682\u65e0\u6570\u636e");
                    break;
                case 4://数据获取失败
                    noOrderImage.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    loadingDialog.dismiss();
                    ToastUtils.showToast(getActivity(),"\u83b7\u53d6\u6570\u636e\u5931\u8d25!");
                    break;
            }
        }
    };

    private Personal_finishAdapter adapter;
    private LoadingDialog loadingDialog = null;
    /**
     * Latest parsed reply; written in onResponse before code 2 is sent and read by fillList.
     */
    private Owner_listBean ownerListBean = null;
    private int removePosition = -1;
    private LinearLayoutManager layoutManager;
    /**
     * Last page requested, as a string; loadNextPage compares against it to avoid asking for the
     * same page twice.
     */
    private String currentPage = "1";
    private TextView jumpText;
    private ImageView noOrderImage;
    private SwipeRefreshLayout refreshLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //加载布局文件
        rootView = inflater.inflate(R.layout.personal_finish_fragment, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_sb);
        jumpText = (TextView) rootView.findViewById(R.id.tiaozhuan);
        noOrderImage = (ImageView) rootView.findViewById(R.id.no_order);
        //加载提示框
        loadingDialog = new LoadingDialog(getActivity());
        // Created before requestPage, which calls updateLoadingState on it.
        loadingDialog.createDialog();
        // Drops rows left over from an earlier view of this same fragment before page 1 is
        // fetched.
        rowsList.clear();
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adapter = new Personal_finishAdapter(getActivity(), rowsList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        requestPage("1");
        setupListeners();
        return rootView;
    }

    public void setupListeners() {

        adapter.setOnItemClickListener(new Personal_finishAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes rowsList, the adapter's own list.
                String deviceId = rowsList.get(position).getId();
                Intent intent = new Intent(getActivity(), FinishActivity.class);
                // The row id is written to PrefsUtil under deviceId and, after the start call,
                // again under ID; the position travels as an intent extra.
                PrefsUtil.setString("deviceId", deviceId);
                intent.putExtra("position", position);
                // Request code 101 tags the result FinishActivity returns to this fragment.
                startActivityForResult(intent, 101);
                PrefsUtil.setString("ID", rowsList.get(position).getId());

            }
        });
        adapter.setItemLongClickListener(new Personal_finishAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, final int position) {
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling stops with the last item visible, e.g. position 19 of 20
                // items.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                    //加载更多
                    loadNextPage();
                }
            }
        });
    }

    private void loadNextPage() {
        // Reads the counters the last non-empty reply saved. Example: page 1 of 2 gives 2, which
        // is requested unless page 2 is already in flight; page 2 of 2 gives 3 and the no-more
        // toast. parseInt throws on a non-numeric stored value.
        int orderPage = Integer.parseInt(PrefsUtil.getString("deviceOrderPage", "1"));
        int orderPageTotal = Integer.parseInt(PrefsUtil.getString("deviceOrderPageTotal", "1"));
        orderPage += 1;
        if (orderPage <= orderPageTotal) {
            if (orderPage != Integer.parseInt(currentPage)) {
                requestPage(String.valueOf(orderPage));
            }
        } else {
            ToastUtils.showToast(getActivity(), "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86!");
        }
    }

    private void fillList() {
        noOrderImage.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        List<Owner_listBean.RowsBean> list = ownerListBean.getRows();
        // Either branch appends the new page after the existing rows.
        if (rowsList.size() == 0) {
            rowsList.addAll(list);
        } else {
            rowsList.addAll(rowsList.size(), list);
        }
        adapter.setRows(rowsList);
        adapter.notifyDataSetChanged();
    }

    private void requestPage(String page) {
        // Marked as current before the call, so a second idle-scroll event for the same page is
        // skipped.
        currentPage = page;
        int userId = SessionManager.getInstance().getUserId();
        loadingDialog.updateLoadingState(-1);//显示加载中
        OkHttpUtils.post()
                .url("http://repair-service.example:8606/owner/findOwnerUserSuccessGridFn")
                .addParams("page", page)
                .addParams("userId", String.valueOf(userId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handler.sendEmptyMessage(4);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A null bean, null rows or zero rows all send code 3; only a reply with
                        // rows updates the saved counters.
                        ownerListBean = JsonUtils.fromJsonSafe(response, Owner_listBean.class);
                        //判断是否有数据
                        if (ownerListBean != null && ownerListBean.getRows() != null && ownerListBean.getRows().size() > 0) {
                            PrefsUtil.setString("deviceOrderPage", ownerListBean.getPage());//当前页
                            PrefsUtil.setString("deviceOrderPageTotal", ownerListBean.getTotal());//得到的页数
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
        // The spinner stops at once; the loading dialog from requestPage shows progress instead.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Rows are cleared and the adapter told before page 1 is requested, so the reply refills
        // an empty list.
        rowsList.clear();
        adapter.notifyDataSetChanged();
        requestPage("1");
    }
}
