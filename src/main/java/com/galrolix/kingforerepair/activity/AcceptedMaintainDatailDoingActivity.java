/*
 * Shows a maintenance order that is already accepted and in progress, loaded through
 * getEquipInfoById. Tapping the receive-order text opens FeedbackActivity with request code 11,
 * and this screen finishes with result 11 only when the feedback screen returns 11.
 */
package com.galrolix.kingforerepair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.galrolix.kingforerepair.bean.DetailMaintainOrder;
import com.galrolix.kingforerepair.util.HttpApi;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * Package: com.galrolix.kingforerepair.activity
 * Description: 详情已接单－进行中（设备保养）
 */

public class AcceptedMaintainDatailDoingActivity extends BaseActivity {

    /**
     * Bound by ButterKnife, and a tap on it runs onViewClicked, which opens the feedback screen.
     */
    @BindView(R.id.tv_receive_order)
    TextView tvReceiveOrder;
    @BindView(R.id.tv_equip_detail_state)
    TextView tvEquipDetailState;
    @BindView(R.id.tv_equip_detail_area)
    TextView tvEquipDetailArea;
    @BindView(R.id.tv_equip_detail_pro)
    TextView tvEquipDetailPro;
    @BindView(R.id.tv_equip_detail_size)
    TextView tvEquipDetailSize;
    @BindView(R.id.tv_equip_detail_oj)
    TextView tvEquipDetailOj;
    @BindView(R.id.tv_equip_detail_content)
    TextView tvEquipDetailContent;
    @BindView(R.id.tv_equip_detail_step)
    TextView tvEquipDetailStep;
    @BindView(R.id.tv_equip_detail_mask)
    TextView tvEquipDetailMask;
    @BindView(R.id.tv_equip_detail_code)
    TextView tvEquipDetailCode;
    @BindView(R.id.tv_equip_detail_finish)
    TextView tvEquipDetailFinish;
    @BindView(R.id.tv_equip_detail_send)
    TextView tvEquipDetailSend;
    @BindView(R.id.tv_receive_time)
    TextView tvReceiveTime;
    @BindView(R.id.tv_godoing_time)
    TextView tvGodoingTime;

    private ToolbarManager titleBar;
    /**
     * Covers the page while loading and shows the empty or error state; its retry callback runs
     * loadOrderDetail again.
     */
    private LoadStateLayout statusView;

    /**
     * Taken from the "orderId" extra; it stays null when the extra is missing, and null is then
     * passed to getEquipInfoById.
     */
    private String orderId;

    /**
     * Set only after a reply parses; openFeedback reads it, so a tap before a successful load
     * would dereference null.
     */
    private DetailMaintainOrder order;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_deatil_maintain_doing);
        ButterKnife.bind(this);
        // readOrderId must run before loadOrderDetail so the request carries the id, and
        // initHelpers must too, because loadOrderDetail calls statusView.showLoading.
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
        HttpApi.getEquipInfoById(orderId, new NetworkClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // This local shadows the field; fillOrder copies it into the field.
                DetailMaintainOrder order = JsonUtils.fromJson(response, DetailMaintainOrder.class);
                // A reply that does not parse shows the empty state rather than an error; only
                // onFailure shows err.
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

    private void fillOrder(DetailMaintainOrder order) {
        this.order = order;

        // isback 0 and 1 leave the state label blank; any other value, for example 2, shows 返修.
        int isback = order.getIsback();
        if (isback == 0 || isback == 1) {
            tvEquipDetailState.setText("");
        } else {
            tvEquipDetailState.setText("返修");
        }
        tvEquipDetailArea.setText(order.getArea());
        tvEquipDetailPro.setText(order.getRepapro());
        tvEquipDetailSize.setText(order.getSpec());
        tvEquipDetailOj.setText(order.getRepaobj());
        tvEquipDetailContent.setText(order.getRepatent());
        tvEquipDetailStep.setText(order.getStepname());
        tvEquipDetailMask.setText(order.getRemark());
        tvEquipDetailCode.setText(order.getIdno());
        tvEquipDetailFinish.setText(order.getFulltime());
        tvEquipDetailSend.setText(order.getSendtime());
        tvReceiveTime.setText(order.getMeettime());
        tvGodoingTime.setText(order.getBegintime());
    }

    @OnClick(R.id.tv_receive_order)
    public void onViewClicked() {
        openFeedback();
    }

    /**
     * The feedback screen receives the area id as structId, type 0, and the order id as deviceId.
     */
    private void openFeedback() {
        Intent intent = new Intent(this, FeedbackActivity.class);
        intent.putExtra("structId", order.getAreaid());
        intent.putExtra("type", 0);
        intent.putExtra("deviceId", order.getId());
        startActivityForResult(intent, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 11; any other result, such as the user backing out of the feedback
        // screen, keeps this screen open.
        if (requestCode == 11 && resultCode == 11) {
            setResult(11);
            finish();
        }
    }
}
