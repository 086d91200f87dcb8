/*
 * Loads one equipment maintenance work order by the id passed in the Intent, shows its fields, and
 * lets the user accept it. onCreate must read the id and build the LoadStateLayout before
 * loadOrder runs, because the request uses orderId and the callbacks switch that layout between
 * loading, empty, error and content states. Accepting the order calls a second endpoint with the
 * same id behind a progress dialog. Success finishes with result code 1002, and failure offers a
 * confirm dialog that retries the request.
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
import com.galrolix.hplib.ui.DialogHelper;
import com.galrolix.hplib.ui.LoadStateLayout;
import com.galrolix.hplib.ui.ToolbarManager;
import com.galrolix.hplib.util.JsonUtils;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.bean.DetailMaintainOrder;
import com.galrolix.kingforerepair.util.HttpApi;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 设备维修工单详情(接单)
 */

public class OrderDetailMaintainActivity extends BaseActivity {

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

    private ToolbarManager titleBar;
    private LoadStateLayout stateHelper;

    /**
     * Stays null when the Intent has no "orderId" extra, and is then sent unchanged to both
     * requests.
     */
    private String orderId;
    private DetailMaintainOrder order;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_deatil_maintain);
        ButterKnife.bind(this);
        // readOrderId() and initHelpers() must both run before loadOrder(): the request sends
        // orderId, and loadOrder() first calls stateHelper.showLoading(), which would throw on a
        // null helper.
        readOrderId();
        initHelpers();
        loadOrder();
    }

    private void initHelpers() {
        titleBar = ToolbarManager.getInstance(this);
        titleBar.setTitle("工单详情");

        // The retry callback reruns loadOrder(), so each retry shows the loading state again and
        // sends a fresh request.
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
        HttpApi.getEquipInfo(orderId, new NetworkClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null parse result is shown as the empty state rather than an error; this local
                // shadows the field, which showOrder() assigns.
                DetailMaintainOrder order = JsonUtils.fromJson(result, DetailMaintainOrder.class);
                if (order != null) {
                    stateHelper.hideAll();
                    showOrder(order);
                } else {
                    stateHelper.showEmpty();
                }
            }

            @Override
            public void onFailure(Response<String> response, int errorCode, String message) {
                // Only the message is shown; the response and error code are not used.
                stateHelper.showError(message);
            }
        });
    }

    private void showOrder(DetailMaintainOrder order) {
        this.order = order;
        // isback values 0 and 1 both clear the state label, and every other value, for example 2,
        // shows "返修".
        int reworkState = order.getIsback();
        if (reworkState == 0) {
            tvEquipDetailState.setText("");
        } else if (reworkState == 1) {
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
    }

    @OnClick({R.id.tv_receive_order})
    public void onViewClicked() {
        receiveOrder();
    }

    private void receiveOrder() {
        // The progress dialog stays up until one of the callbacks below calls dismiss().
        DialogHelper.getInstance(this).showMessage("", "正在接单");
        HttpApi.addEquipOrder(orderId, new NetworkClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                DialogHelper.getInstance(OrderDetailMaintainActivity.this).dismiss();
                finishWithResult();
            }

            @Override
            public void onFailure(Response<String> response, int errorCode, String message) {
                DialogHelper.getInstance(OrderDetailMaintainActivity.this).dismiss();
                // The progress dialog is dismissed first, then a confirm dialog is shown whose
                // button dismisses itself and calls receiveOrder() again; there is no retry limit,
                // and each press sends a new request.
                DialogHelper.getInstance(OrderDetailMaintainActivity.this)
                        .showConfirm("接单失败，请重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogHelper.getInstance(OrderDetailMaintainActivity.this).dismiss();
                                receiveOrder();
                            }
                        });
            }
        });

    }

    private void finishWithResult() {
        // 1002 with an empty Intent is returned only from the success callback of the accept
        // request.
        setResult(1002, new Intent());
        finish();
    }
}
