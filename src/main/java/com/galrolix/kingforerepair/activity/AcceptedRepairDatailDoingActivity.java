/*
 * Shows a repair order that is already accepted and in progress. Call order is the same as in the
 * maintenance screens: bind, read orderId, build helpers, then load through getOwnerInfoById. A
 * parsed DetailAcceptedRepairOrder fills contact, region, timing and label views. Tapping the
 * phone dials the displayed number. Tapping the receive-order text opens FeedbackActivity with
 * request code 11, and this screen finishes with result 11 only when the feedback screen returns
 * 11.
 */
package com.galrolix.kingforerepair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrolix.hplib.base.BaseActivity;
import com.galrolix.hplib.http.NetworkClient;
import com.galrolix.hplib.ui.LoadStateLayout;
import com.galrolix.hplib.ui.ToolbarManager;
import com.galrolix.hplib.util.JsonUtils;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.bean.DetailAcceptedRepairOrder;
import com.galrolix.kingforerepair.util.HttpApi;
import com.galrolix.kingforerepair.util2.CallUtils;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * Package: com.galrolix.kingforerepair.activity
 * Description: 详情已接单－进行中
 */

public class AcceptedRepairDatailDoingActivity extends BaseActivity {

    @BindView(R.id.label)
    TextView label;
    @BindView(R.id.label_1)
    TextView label1;
    @BindView(R.id.label_2)
    TextView label2;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_region)
    TextView tvRegion;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.make_time)
    TextView makeTime;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_accepted_time)
    TextView tvAcceptedTime;
    @BindView(R.id.tv_receive_order)
    TextView tvReceiveOrder;
    @BindView(R.id.tv_go_doing_time)
    TextView tvGoDoingTime;

    private ToolbarManager titleBar;
    private LoadStateLayout statusView;

    private String orderId;

    /**
     * Null until a load succeeds, yet openFeedback reads it, so the feedback action relies on the
     * detail having loaded first.
     */
    private DetailAcceptedRepairOrder order;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_deatil_repair_doing);
        ButterKnife.bind(this);
        readOrderId();
        initHelpers();
        loadOrderDetail();
    }

    private void initHelpers() {
        titleBar = ToolbarManager.getInstance(this);
        titleBar.setTitle("工单详情");
        statusView = new LoadStateLayout(this, new LoadStateLayout.RetryListener() {
            @Override
            public void onRetry() {
                loadOrderDetail();
            }
        });
    }

    private void readOrderId() {
        Intent intent = getIntent();
        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId");
        }
    }

    private void loadOrderDetail() {
        statusView.showLoading();
        // A null parse result shows the empty state; a network failure shows the error, whose
        // retry reloads.
        HttpApi.getOwnerInfoById(orderId, new NetworkClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                DetailAcceptedRepairOrder order = JsonUtils.fromJson(response, DetailAcceptedRepairOrder.class);
                if (order != null) {
                    statusView.hideAll();
                    fillOrder(order);
                } else {
                    statusView.showEmpty();
                }
            }

            @Override
            public void onFailure(Response<String> response, int code, String err) {
                statusView.showError(err);
            }
        });
    }

    private void fillOrder(DetailAcceptedRepairOrder order) {
        this.order = order;

        // The fields label, label1 and label2 are passed in order as the parameters label1, label2
        // and label3.
        showLabels(label, label1, label2, order.getIlabel());
        tvName.setText(order.getPaperaman());
        tvPhone.setText(order.getPapertell());
        tvRegion.setText(order.getRegion());
        tvType.setText(order.getPapertype());
        tvNumber.setText(order.getIdno());
        // Both strings must be non-null. When both are empty the view shows the fixed fallback
        // text; otherwise they are joined with no separator, so "a" and "" give "a".
        if (order.getYytoptime().length() == 0 && order.getYybacktime().length() == 0) {
            makeTime.setText("无");
        } else {
            makeTime.setText(order.getYytoptime() + order.getYybacktime());
        }
        tvNote.setText(order.getRemark());
        tvOrderTime.setText(order.getSendtime());
        tvAcceptedTime.setText(order.getMeettime());
        tvGoDoingTime.setText(order.getBegintime());
    }

    // The types string holds one code ("1", "2", "3") or a comma-separated combination of them.
    private void showLabels(TextView label1, TextView label2, TextView label3, String types) {
        // Dispatches on length: 1 is a single code, 3 a pair, and 5 is taken as all three without
        // checking the content. Each code keeps its own slot (1 is the first view, 2 the second, 3
        // the third), so "1,3" sets the first and third and clears the second. Other lengths, or
        // unlisted strings such as "2,1", leave the three views unchanged.
        if (types.length() == 1) {
            switch (types) {
                case "1":
                    label1.setText("紧急");
                    label2.setText("");
                    label3.setText("");
                    break;
                case "2":
                    label1.setText("");
                    label2.setText("多次报修");
                    label3.setText("");
                    break;
                case "3":
                    label1.setText("");
                    label2.setText("");
                    label3.setText("12345");
                    break;
            }
        } else if (types.length() == 3) {
            switch (types) {
                case "1,2":
                    label1.setText("紧急");
                    label2.setText("多次报修");
                    label3.setText("");
                    break;
                case "1,3":
                    label1.setText("紧急");
                    label2.setText("");
                    label3.setText("12345");
                    break;
                case "2,3":
                    label1.setText("");
                    label2.setText("多次报修");
                    label3.setText("12345");
                    break;
            }
        } else if (types.length() == 5) {
            label1.setText("紧急");
            label2.setText("多次报修");
            label3.setText("12345");
        }
    }

    @OnClick({R.id.tv_phone, R.id.tv_receive_order})
    public void onViewClicked(View view) {
        // Both clickable views share this handler, so the view id decides the action.
        switch (view.getId()) {
            case R.id.tv_phone:
                // Dials whatever text the phone view currently shows, which is papertell after a
                // successful load.
                CallUtils.dialPhone(this, tvPhone.getText().toString());
                break;
            case R.id.tv_receive_order:
                openFeedback();
                break;
        }
    }

    private void openFeedback() {
        Intent intent = new Intent(this, FeedbackActivity.class);
        // FeedbackActivity gets the area id as "structId", a fixed type of 1, and the order id as
        // "deviceId".
        intent.putExtra("structId", order.getAreaid());
        intent.putExtra("type", 1);
        intent.putExtra("deviceId", order.getId());
        startActivityForResult(intent, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 11. The result is then passed up unchanged as 11, and this screen
        // closes.
        if (requestCode == 11 && resultCode == 11) {
            setResult(11);
            finish();
        }
    }
}
