/*
 * Shows one maintenance order fetched by id and lets the user accept it. onCreate must bind views,
 * read orderId and build statusView before loadOrderDetail runs, because the load uses both. A
 * successful response is parsed into a DetailMaintainOrder and copied into the bound TextViews; an
 * unparsable response shows the empty state, and a failure shows the error with a retry that
 * reloads. Tapping the receive-order text calls editEquipBeginState under a progress dialog, and
 * success finishes with result code 102.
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

public class AcceptedMaintainDetailAlreadyActivity extends BaseActivity {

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

    /**
     * Only used to set the title text once in initHelpers.
     */
    private ToolbarManager titleBar;
    /**
     * Drives the loading, empty and error states, and its retry callback re-runs loadOrderDetail.
     */
    private LoadStateLayout statusView;

    /**
     * Stays null when the launching intent carries no "orderId" extra, and is then passed on as-is
     * to both HTTP calls.
     */
    private String orderId;

    /**
     * Holds the last order passed to fillOrder.
     */
    private DetailMaintainOrder order;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_deatil_maintain_already);
        ButterKnife.bind(this);
        readOrderId();
        initHelpers();
        loadOrderDetail();
    }

    private void initHelpers() {
        titleBar = ToolbarManager.getInstance(this);
        titleBar.setTitle("工单详情");
        // Each retry restarts the full load, including showLoading, so a repeated failure simply
        // shows the error again.
        statusView = new LoadStateLayout(this, new LoadStateLayout.RetryListener() {
            @Override
            public void onRetry() {
                loadOrderDetail();
            }
        });
    }

    private void readOrderId() {
        Intent intent = getIntent();
        // The hasExtra check leaves orderId untouched when the extra is missing.
        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId");
        }
    }

    private void loadOrderDetail() {
        statusView.showLoading();
        HttpApi.getEquipInfoById(orderId, new NetworkClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // A null result from fromJson is treated as "nothing to show" rather than as an
                // error.
                DetailMaintainOrder order = JsonUtils.fromJson(response, DetailMaintainOrder.class);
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

        // Values 0 and 1 both clear the state text; any other value, for example 2 or -1, shows
        // the fixed label.
        int isback = order.getIsback();
        if (isback == 0) {
            tvEquipDetailState.setText("");
        } else if (isback == 1) {
            tvEquipDetailState.setText("");
        } else {
            tvEquipDetailState.setText("返修");
        }
        // Getter values go straight to setText with no formatting or empty-value substitution.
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
    }

    /**
     * The generated binding calls this through a debouncing listener, so one quick double tap does
     * not send two accept requests.
     */
    @OnClick(R.id.tv_receive_order)
    public void onViewClicked() {
        acceptOrder();
    }

    private void acceptOrder() {
        // The progress dialog stays visible until a callback dismisses it in either branch.
        DialogHelper.getInstance(this).showMessage("", "正在接单");
        HttpApi.editEquipBeginState(orderId, new NetworkClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                DialogHelper.getInstance(AcceptedMaintainDetailAlreadyActivity.this).dismiss();
                finishWithResult();
            }

            @Override
            public void onFailure(Response<String> response, int code, String err) {
                DialogHelper.getInstance(AcceptedMaintainDetailAlreadyActivity.this).dismiss();
                // Confirming closes the dialog and calls acceptOrder again; there is no limit on
                // how often the user can retry.
                DialogHelper.getInstance(AcceptedMaintainDetailAlreadyActivity.this).showConfirm("接单失败，请重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.getInstance(AcceptedMaintainDetailAlreadyActivity.this).dismiss();
                        acceptOrder();
                    }
                });
            }
        });
    }

    private void finishWithResult() {
        // The caller sees result code 102 with an empty intent and no extras.
        setResult(102, new Intent());
        finish();
    }
}
