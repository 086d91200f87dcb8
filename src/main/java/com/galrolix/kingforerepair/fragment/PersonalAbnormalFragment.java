/*
 * Lists the logged-in user's abnormal devices page by page from an HTTP endpoint, with
 * pull-to-refresh and load-more when the list reaches its bottom. loadPage issues the GET through
 * OkHttpUtils, parses the reply into the shared ownerList field, saves the page number and page
 * total in PrefsUtil and posts a code to handler. The handler then dismisses the loading dialog
 * and shows the rows, an empty state or an error. loadNextPage reads the saved values to decide
 * whether another page exists, and tapping a row stores its id in preferences and opens
 * AbnormalActivity.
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

import com.galrolix.hplib.util.JsonUtils;
import com.galrolix.hplib.util.ToastUtils;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.SessionManager;
import com.galrolix.kingforerepair.activity.AbnormalActivity;
import com.galrolix.kingforerepair.adapter.PersonalAbnormalAdapter;
import com.galrolix.kingforerepair.bean.Owner_listBean;
import com.galrolix.kingforerepair.util.PrefsUtil;
import com.galrolix.kingforerepair.view.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PersonalAbnormalFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    protected View rootView;
    private RecyclerView recyclerView;
    private TextView jumpTextView;
    private ImageView noOrderImage;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Backing list shared with the adapter: pages are appended to it and a refresh clears it.
     */
    List<Owner_listBean.RowsBean> rows = new ArrayList<>();
    private PersonalAbnormalAdapter adapter;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadingDialog.showResult(0);
                    rows.remove(selectedPosition);
                    adapter.setRows(rows);
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    loadingDialog.dismissDialog();
                    break;
                case 2:
                    loadingDialog.dismissDialog();
                    ToastUtils.showToast(getActivity(), "数据加载已完成");
                    showRows();
                    break;
                case 3:
                    noOrderImage.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    loadingDialog.dismissDialog();
                    ToastUtils.showToast(getActivity(), "暂无数据!");
                    break;
                case 4:
                    noOrderImage.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    loadingDialog.dismissDialog();
                    ToastUtils.showToast(getActivity(), "获取数据失败!");
                    break;
            }
        }
    };
    private LoadingDialog loadingDialog = null;

    /**
     * Latest parsed reply, written in onResponse and read by showRows when message 2 is handled.
     */
    private Owner_listBean ownerList = null;
    private LinearLayoutManager layoutManager;
    private int selectedPosition = -1;
    /**
     * Page of the most recent request, kept so that loadNextPage does not ask for the same page
     * twice while a reply is pending.
     */
    private String lastRequestedPage = "1";

    /**
     * Hides the empty image and appends the rows of the latest reply to the end of rows.
     */
    private void showRows() {
        noOrderImage.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        List<Owner_listBean.RowsBean> list = ownerList.getRows();
        if (rows.size() == 0) {
            rows.addAll(list);
        } else {
            rows.addAll(rows.size(), list);
        }
        adapter.setRows(rows);
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.personal_abnormal_fragment, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_sb);
        jumpTextView = (TextView) rootView.findViewById(R.id.tiaozhuan);
        noOrderImage = (ImageView) rootView.findViewById(R.id.no_order);
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.createDialog();
        // rows is a field that outlives a view, so it is emptied before the adapter is built on
        // it.
        rows.clear();
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adapter = new PersonalAbnormalAdapter(getActivity(), rows);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Page 1 is requested before the listeners are attached; the loading dialog must already
        // exist, because loadPage updates it.
        loadPage("1");
        initListeners();
        return rootView;
    }

    public void initListeners() {
        adapter.setOnItemClickListener(new PersonalAbnormalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The id travels through preferences under both deviceId and ID; only the position
                // goes into the intent.
                String deviceId = rows.get(position).getId();
                Intent intent = new Intent(getActivity(), AbnormalActivity.class);
                PrefsUtil.setString("deviceId", deviceId);
                intent.putExtra("position", position);
                startActivityForResult(intent, 101);
                PrefsUtil.setString("ID", rows.get(position).getId());

            }

        });
        adapter.setItemLongClickListener(new PersonalAbnormalAdapter.OnItemLongClickListener() {

        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With 10 rows, a last visible index of 9 is at least 9, so the next page is
                // requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个可见的ItemPosition
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    int totalItemCount = layoutManager.getItemCount();

                    // 判断是否滚动到底部
                    if (lastVisibleItem >= totalItemCount - 1) {
                        //加载更多功能的代码
                        loadNextPage();
                    }
                }
            }
        });
    }

    /**
     * Uses the page and total saved from the last reply, with "1" as the default for both. A saved
     * page of 2 with a total of 3 requests page 3, while a saved page of 3 with a total of 3 shows
     * the no-more-data toast. If page 3 was already requested and its reply has not yet updated
     * the saved page, lastRequestedPage equals 3 and nothing is sent.
     */
    private void loadNextPage() {
        int page = Integer.parseInt(PrefsUtil.getString("deviceAbnormalPage", "1"));
        int pageTotal = Integer.parseInt(PrefsUtil.getString("deviceAbnormalPageTotal", "1"));
        page = page + 1;

        if (page > pageTotal) {
            ToastUtils.showToast(getActivity(), "没有更多数据了!");
            return;
        }

        if (page == Integer.parseInt(lastRequestedPage)) {
            return;
        }
        loadPage(String.valueOf(page));

    }


    private void loadPage(String pageNo) {
        // Recorded before the request so that loadNextPage sees it at once.
        lastRequestedPage = pageNo;
        int userId = SessionManager.getLoginMessage().getUserId();
        loadingDialog.updateLoadingState(-1);
        // The request carries the page and the logged-in user's id as query parameters.
        OkHttpUtils.get().url("http://repair-service.example:8606/owner/findOwnerUserErrorGridFn").addParams("page", pageNo)
                .addParams("userId", String.valueOf(userId)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request shows the empty image and a failure toast through message 4.
                handler.sendEmptyMessage(4);
            }

            @Override
            public void onResponse(String response, int id) {
                ownerList = JsonUtils.fromJsonSafe(response, Owner_listBean.class);
                // Page and total are saved only for a reply that has rows; an empty or unparsable
                // reply leaves the saved values unchanged and goes to message 3.
                if (ownerList != null && ownerList.getRows() != null && ownerList.getRows().size() > 0) {
                    String page = ownerList.getPage();
                    String total = ownerList.getTotal();
                    PrefsUtil.setString("deviceAbnormalPage", page);
                    PrefsUtil.setString("deviceAbnormalPageTotal", total);
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(3);
                }
                Log.d("tag", response);
            }
        });

    }

    /**
     * Pull-to-refresh stops the swipe spinner at once, empties the list and reloads from page 1,
     * which also resets lastRequestedPage.
     */
    @Override
    public void onRefresh() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        rows.clear();
        adapter.notifyDataSetChanged();
        loadingDialog.dismissDialog();
        loadPage("1");
    }
}
