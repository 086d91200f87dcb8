/*
 * Lists the owner's notices and shows a total order count above the list. onCreate binds the views
 * with ButterKnife, sets up the toolbar, the load-state view and the RecyclerView adapter, then
 * starts loadNotices. On success, the JSON is parsed into NoticeBean objects and copied into an
 * ArrayList for the adapter and the total. On failure, the error text is shown, and its retry
 * listener calls loadNotices again.
 */
package com.galrolix.kingforerepair.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrolix.hplib.base.BaseActivity;
import com.galrolix.hplib.http.NetworkClient;
import com.galrolix.hplib.ui.LoadStateLayout;
import com.galrolix.hplib.ui.ToolbarManager;
import com.galrolix.hplib.util.JsonUtils;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.adapter.RemindAdapter;
import com.galrolix.kingforerepair.bean.NoticeBean;
import com.galrolix.kingforerepair.util.HttpApi;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class RemindActivity extends BaseActivity {

  @BindView(R.id.tv_total_order) TextView tvTotalOrder;
  @BindView(R.id.rv_content) RecyclerView rvContent;

  private LoadStateLayout loadStateView;
  private RemindAdapter adapter;

  public static void start(Context context) {
    Intent intent = new Intent(context, RemindActivity.class);
    context.startActivity(intent);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_remind);
    // Must come after setContentView and before initViews, because initViews uses rvContent, which
    // ButterKnife fills in here.
    ButterKnife.bind(this);
    initViews();
    loadNotices();
  }

  /**
   * 初始化
   */
  private void initViews() {

    initToolBar();

    // The retry listener runs the same request again, so a retry shows the loading state again
    // before any result.
    loadStateView = new LoadStateLayout(this);
    loadStateView.setRetryListener(new LoadStateLayout.RetryListener() {
      @Override public void onRetry() {
        loadNotices();
      }
    });

    adapter = new RemindAdapter(this);
    rvContent.setLayoutManager(new LinearLayoutManager(this));
    rvContent.setAdapter(adapter);
  }

  /**
   * 加载通知数据
   */
  private void loadNotices() {
    loadStateView.showLoading();
    HttpApi.findCountMsgOwnerNumber(new NetworkClient.ResultCallback<String>() {
      @Override public void onSuccess(String json) {
        List<NoticeBean> noticeBeans = JsonUtils.fromJsonList(json, NoticeBean.class);
        // An empty parsed list shows the empty state and leaves the adapter and total text as they
        // were.
        if(noticeBeans.isEmpty()) {
          loadStateView.showEmpty();
        } else {
          loadStateView.hideAll();
          // The parsed list is copied into an ArrayList because setItems and showTotalOrder take an
          // ArrayList.
          ArrayList<NoticeBean> noticeList = new ArrayList<>();
          noticeList.addAll(noticeBeans);
          adapter.setItems(noticeList);
          showTotalOrder(noticeList);
        }
      }

      @Override public void onFailure(Response<String> response, int code, String desc) {
          loadStateView.showError(desc);
      }
    });
  }

  /**
   * 显示总共工单
   */
  private void showTotalOrder( ArrayList<NoticeBean> noticeBeans) {
    // Sums successnum plus flagnum over every notice. For example, notices (3, 1) and (2, 0) give
    // 6, shown as a total of 6 orders for today. Integer.valueOf throws NumberFormatException if
    // either field is null or not an integer.
    int totalOrders = 0;
    for (int i = 0; i <noticeBeans.size() ; i++) {
      NoticeBean noticeBean = noticeBeans.get(i);
      int success = Integer.valueOf(noticeBean.getSuccessnum());
      int flag = Integer.valueOf(noticeBean.getFlagnum());
      totalOrders += (success + flag);
    }
    tvTotalOrder.setText("今日总工单量" + totalOrders + "单");
  }

  /**
   * 初始化toolbar
   */
  private void initToolBar() {
    ToolbarManager titleBar = ToolbarManager.getInstance(this);
    titleBar.setTitle("通知");
  }

}
