/*
 * Loads one owner repair work order by the "orderId" Intent extra, fills in its contact, region,
 * type, time and note fields, and lets the user accept it or dial the owner's number. As in the
 * maintenance screen, onCreate reads the id and creates the LoadStateLayout before loadOrder(), so
 * the request has its id and the callbacks can switch between loading, empty, error and content.
 * The order's label string is decoded into up to three tag views. A successful accept finishes
 * with result code 1004.
 */
package com.galrolix.kingforerepair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrolix.hplib.base.BaseActivity;
import com.galrolix.hplib.http.NetworkClient;
import com.galrolix.hplib.ui.DialogHelper;
import com.galrolix.hplib.ui.LoadStateLayout;
import com.galrolix.hplib.ui.ToolbarManager;
import com.galrolix.hplib.util.JsonUtils;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.bean.DetailRepairOrder;
import com.galrolix.kingforerepair.util.HttpApi;
import com.galrolix.kingforerepair.util2.CallUtils;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 业主报修工单详情(接单)
 */

public class OrderDetailRepairActivity extends BaseActivity {

    @BindView(R.id.tv_receive_order)
    TextView tvReceiveOrder;
    @BindView(R.id.label)
    TextView label;
    @BindView(R.id.label1)
    TextView label1;
    @BindView(R.id.label2)
    TextView label2;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_region)
    TextView tvRegion;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.make_time)
    TextView makeTime;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.bt_retry)
    Button btRetry;
    @BindView(R.id.ll_error_content)
    LinearLayout llErrorContent;
    @BindView(R.id.rl_error_layout)
    RelativeLayout rlErrorLayout;
    private ToolbarManager titleBar;
    private LoadStateLayout stateHelper;

    private String orderId;
    private DetailRepairOrder order;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_deatil_repair);
        ButterKnife.bind(this);
        readOrderId();
        initHelpers();
        loadOrder();
    }

    private void initHelpers() {
        titleBar = ToolbarManager.getInstance(this);
        titleBar.setTitle("工单详情");

        stateHelper = new LoadStateLayout(this, new LoadStateLayout.RetryListener() {
            @Override
            public void onRetry() {
                loadOrder();
            }
        });
    }

    private void readOrderId() {
        Intent intent = getIntent();
        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId");
        }
    }

    private void loadOrder() {
        stateHelper.showLoading();
        HttpApi.getOwnerInfo(orderId, new NetworkClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null parse result shows the empty state; a failed request shows only the error
                // message, and the layout's retry callback reruns this whole method.
                DetailRepairOrder order = JsonUtils.fromJson(result, DetailRepairOrder.class);
                if (order != null) {
                    stateHelper.hideAll();
                    showOrder(order);
                } else {
                    stateHelper.showEmpty();
                }
            }

            @Override
            public void onFailure(Response<String> response, int errorCode, String message) {
                stateHelper.showError(message);
            }
        });
    }

    private void showOrder(DetailRepairOrder order) {
        this.order = order;
        // getIlabel() must not return null, since setUrgentLabels() calls length() on it.
        setUrgentLabels(label, label1, label2, order.getIlabel());
        tvName.setText(order.getPaperaman());
        tvPhone.setText(order.getPapertell());
        tvRegion.setText(order.getRegion());
        tvType.setText(order.getPapertype());
        tvNumber.setText(order.getIdno());
        // Both times must be non-null. When both are empty the field shows "无"; otherwise they are
        // joined with no separator, so "a" and "b" show "ab", and a single non-empty value shows
        // alone.
        if (order.getYytoptime().length() == 0 && order.getYybacktime().length() == 0) {
            makeTime.setText("无");
        } else {
            makeTime.setText(order.getYytoptime() + order.getYybacktime());
        }


        tvOrderTime.setText(order.getSendtime());
        tvNote.setText(order.getRemark());

    }

    /**
     * Decodes a comma-separated set of the codes 1, 2 and 3 by string length: one character is a
     * single code, three characters are a pair written in ascending order, and five characters are
     * taken as all three without checking the content. For example "1,3" shows "紧急" and "12345"
     * and blanks label1. Values that match no case, such as "4", "2,1" or an empty string, leave
     * all three labels with whatever text they already had.
     */
    private void setUrgentLabels(TextView label, TextView label1, TextView label2, String labels) {
        if (labels.length() == 1) {
            switch (labels) {
                case "1":
                    label.setText("紧急");
                    label1.setText("");
                    label2.setText("");
                    break;
                case "2":
                    label1.setText("多次报修");
                    label.setText("");
                    label2.setText("");
                    break;
                case "3":
                    label2.setText("12345");
                    label1.setText("");
                    label.setText("");
                    break;
            }
        } else if (labels.length() == 3) {
            switch (labels) {
                case "1,2":
                    label.setText("紧急");
                    label1.setText("多次报修");
                    label2.setText("");
                    break;
                case "1,3":
                    label.setText("紧急");
                    label1.setText("");
                    label2.setText("12345");
                    break;
                case "2,3":
                    label.setText("");
                    label1.setText("多次报修");
                    label2.setText("12345");
                    break;
            }
        } else if (labels.length() == 5) {
            // Any five-character value lands here, not only "1,2,3".
            label.setText("紧急");
            label1.setText("多次报修");
            label2.setText("12345");
        }
    }

    @OnClick({R.id.tv_receive_order, R.id.tv_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_receive_order:
                receiveOrder();
                break;
            case R.id.tv_phone:
                // Dials whatever tvPhone currently shows, so before the order loads this uses the
                // layout's initial text.
                CallUtils.dialPhone(this, tvPhone.getText().toString());
                break;
        }
    }

    private void receiveOrder() {
        DialogHelper.getInstance(this).showMessage("", "正在接单");
        // Same accept flow as the maintenance screen but against the owner endpoint: the progress
        // dialog stays up until a callback dismisses it, and a failure offers a retry that can be
        // repeated without limit.
        HttpApi.addOwnerOrder(orderId, new NetworkClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                DialogHelper.getInstance(OrderDetailRepairActivity.this).dismiss();
                finishWithResult();
            }

            @Override
            public void onFailure(Response<String> response, int errorCode, String message) {
                DialogHelper.getInstance(OrderDetailRepairActivity.this).dismiss();
                DialogHelper.getInstance(OrderDetailRepairActivity.this)
                        .showConfirm("接单失败，请重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogHelper.getInstance(OrderDetailRepairActivity.this).dismiss();
                                receiveOrder();
                            }
                        });
            }
        });
    }

    private void finishWithResult() {
        // 1004 with an empty Intent is returned only after a successful accept.
        setResult(1004, new Intent());
        finish();
    }

}
