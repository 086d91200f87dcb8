/*
 * Shows the details of one repair order and lets the worker accept it. onCreate binds the views,
 * reads the order id from the launching Intent, sets up the title and a load-state layout, then
 * fetches the order with HttpApi.getOwnerInfoById. A parsed order fills the text views and is
 * stored in repairOrder; the receive button later reads its phone number for
 * HttpApi.editOwnerBeginState. After a successful accept the activity returns result code 108 and
 * closes. Load failures show an error view whose retry runs the fetch again, and accept failures
 * offer a confirm dialog that resends the request.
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
import com.galrolix.kingforerepair.bean.DetailAcceptedRepairOrder;
import com.galrolix.kingforerepair.util.HttpApi;
import com.galrolix.kingforerepair.util2.CallUtils;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 已接工单
 */
public class AcceptedRepairDetailAlreadyActivity extends BaseActivity {


    private ToolbarManager titleBar;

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


    /**
     * Set only when the Intent has an "orderId" extra; otherwise it stays null and is still passed
     * to both HttpApi calls.
     */
    private String orderId;
    /**
     * Holds the order last shown by showOrderDetail, so the accept step can reuse its phone number
     * without a second fetch.
     */
    private DetailAcceptedRepairOrder repairOrder;

    /**
     * Switches between the loading, empty, error and content states; its retry callback runs
     * loadOrderDetail again.
     */
    private LoadStateLayout statusViewHelper;

    /**
     * The order matters: bind must run before any view is touched, the extras must be read before
     * the fetch uses orderId, and initViews must create statusViewHelper before loadOrderDetail
     * calls showLoading on it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_deatil_repair_already);
        ButterKnife.bind(this);
        readIntentExtras();
        initViews();
        loadOrderDetail();
    }


    private void initViews() {
        titleBar = ToolbarManager.getInstance(this);
        titleBar.setTitle("工单详情");

        statusViewHelper = new LoadStateLayout(this, () -> loadOrderDetail());
    }

    private void readIntentExtras() {
        Intent intent = getIntent();

        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId");
        }

    }


    /**
     * Shows the loading state, then swaps to content, empty or error depending on the result, so
     * it can be rerun from the retry callback.
     */
    private void loadOrderDetail() {

        statusViewHelper.showLoading();
        HttpApi.getOwnerInfoById(orderId, new NetworkClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String json) {
                // A reply that JsonUtils cannot turn into an order yields null here and is shown
                // as the empty state rather than as an error.
                DetailAcceptedRepairOrder order = JsonUtils.fromJson(json, DetailAcceptedRepairOrder.class);
                if (order != null) {
                    statusViewHelper.hideAll();
                    showOrderDetail(order);
                } else {
                    statusViewHelper.showEmpty();
                }
            }

            @Override
            public void onFailure(Response<String> response, int responseCode, String msg) {
                statusViewHelper.showError(msg);
            }
        });
    }

    private void showOrderDetail(DetailAcceptedRepairOrder order) {
        repairOrder = order;

        showLabels(label, label1, label2, order.getIlabel());
        tvName.setText(order.getPaperaman());
        tvPhone.setText(order.getPapertell());
        tvRegion.setText(order.getRegion());
        tvType.setText(order.getPapertype());
        tvNumber.setText(order.getIdno());
        // The appointment text is the two parts joined with no separator, for example "9:00" and
        // "" give "9:00". Only when both are empty does it show "无".
        if (order.getYytoptime().length() == 0 && order.getYybacktime().length() == 0) {
            makeTime.setText("无");
        } else {
            makeTime.setText(order.getYytoptime() + order.getYybacktime());
        }

        tvNote.setText(order.getRemark());
        tvOrderTime.setText(order.getSendtime());
        tvAcceptedTime.setText(order.getMeettime());

    }


    /**
     * Picks the label texts from a comma-separated tag string by its length: one character is a
     * single tag, three is a pair, five sets all three tags. Each label slot stays fixed: tag 1
     * goes to label, 2 to label1 and 3 to label2.
     */
    private void showLabels(TextView label, TextView label1, TextView label2, String types) {
        switch (types.length()) {
            case 1:
                switch (types) {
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
                break;
            // For example "1,3" sets label to "紧急", clears label1 and sets label2 to "12345".
            case 3:
                switch (types) {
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
                break;
            // Any five-character string sets all three labels without checking its contents.
            // Lengths and values matched by no case leave the labels unchanged.
            case 5:
                label.setText("紧急");
                label1.setText("多次报修");
                label2.setText("12345");
                break;
        }

    }

    /**
     * Both views share this handler, and view.getId() decides whether to dial or to accept.
     */
    @OnClick({R.id.tv_phone, R.id.tv_receive_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_phone:
                CallUtils.dialPhone(this, tvPhone.getText().toString());
                break;
            case R.id.tv_receive_order:
                receiveOrder();
                break;
        }
    }

    /**
     * Shows a progress dialog that both callbacks dismiss. On failure the confirm button calls
     * this method again, so the user can retry any number of times.
     */
    private void receiveOrder() {
        DialogHelper.getInstance(this).showMessage("", "正在接单");
        // The phone number comes from repairOrder, which showOrderDetail sets.
        String phone = repairOrder.getPapertell();

        HttpApi.editOwnerBeginState(orderId, phone, new NetworkClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                DialogHelper.getInstance(AcceptedRepairDetailAlreadyActivity.this).dismiss();
                finishAfterReceive();
            }

            @Override
            public void onFailure(Response<String> response, int responseCode, String msg) {
                DialogHelper.getInstance(AcceptedRepairDetailAlreadyActivity.this).dismiss();
                DialogHelper.getInstance(AcceptedRepairDetailAlreadyActivity.this)
                        .showConfirm("接单失败，请重试", v -> {
                            DialogHelper.getInstance(AcceptedRepairDetailAlreadyActivity.this).dismiss();
                            receiveOrder();
                        });
            }
        });

    }

    private void finishAfterReceive() {
        // Result code 108 lets the caller of this activity tell that the order was accepted.
        setResult(108, new Intent());
        finish();
    }
}
