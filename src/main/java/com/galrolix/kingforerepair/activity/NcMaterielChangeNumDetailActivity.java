/*
 * Shows one waybill of a material order and lets the user change its arrived quantity, but only
 * while no arrival number has been generated for it. loadDetail reads the waybill chosen elsewhere
 * from SessionManager.selectedWayBill, copies its stored quantity into materielBean.daohuoNum and
 * fills the views. The minus and plus handlers then move daohuoNum between 1 and the order
 * quantity. refreshNumView shows the commit view only while that value differs from the stored
 * one. Submitting sends the order id, sub-order id and new quantity; on success the screen returns
 * result code 1234 and closes.
 */
package com.galrolix.kingforerepair.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrolix.hplib.base.BaseActivity;
import com.galrolix.hplib.http.HttpParam;
import com.galrolix.hplib.http.NetworkClient;
import com.galrolix.hplib.ui.ToolbarManager;
import com.galrolix.hplib.util.LogUtils;
import com.galrolix.hplib.util.ToastUtils;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.SessionManager;
import com.galrolix.kingforerepair.bean.NcMaterielBean;
import com.galrolix.kingforerepair.bean.NcMaterielWayBillsBean;
import com.galrolix.kingforerepair.util.HttpApi;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;

public class NcMaterielChangeNumDetailActivity extends BaseActivity {


    @BindView(R.id.tv_struct)
    TextView tvStruct;
    @BindView(R.id.tv_nc_struct)
    TextView tvNcStruct;
    @BindView(R.id.tv_nc_huowei)
    TextView tvNcHuowei;
    @BindView(R.id.tv_mater_type)
    TextView tvMaterType;
    @BindView(R.id.tv_wuliaobianhao)
    TextView tvWuliaobianhao;
    @BindView(R.id.tv_wuliaoname)
    TextView tvWuliaoName;
    @BindView(R.id.tv_xinghao)
    TextView tvXinghao;
    @BindView(R.id.tv_guige)
    TextView tvGuige;
    @BindView(R.id.tv_danwei)
    TextView tvDanwei;
    @BindView(R.id.tv_dinghuoshuliang)
    TextView tvDinghuoshuliang;
    @BindView(R.id.tv_yidaoshuliang)
    TextView tvYidaoshuliang;
    @BindView(R.id.tv_yidaoshuliang_no_change)
    TextView tvYidaoshuliangNoChange;
    @BindView(R.id.tv_caigouriqi)
    TextView tvCaigouriqi;
    @BindView(R.id.tv_gongyingshang)
    TextView tvGongyingshang;
    @BindView(R.id.tv_caigoubumen)
    TextView tvCaigoubumen;
    @BindView(R.id.tv_caigou_dingdanhao)
    TextView tvCaigouDingdanhao;
    @BindView(R.id.tv_caigouyuan)
    TextView tvCaigouyuan;
    @BindView(R.id.tv_zuzhijigou)
    TextView tvZuzhijigou;
    @BindView(R.id.tv_ncku)
    TextView tvNcku;
    @BindView(R.id.tv_zhuangtaitag)
    TextView tvZhuangtaitag;
    @BindView(R.id.tv_shengcheng_daohuodanhao)
    TextView tvShengchengDaohuodanhao;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.img_ic_minus)
    ImageView imgIcMinus;
    @BindView(R.id.img_ic_plus)
    ImageView imgIcPlus;
    /**
     * Same object as SessionManager.selectedWayBill.bean, not a copy, so daohuoNum changes made
     * here are seen by anything else holding that bean.
     */
    NcMaterielBean materielBean;
    private NcMaterielWayBillsBean wayBill;
    /**
     * The entry at wayBill.wayBillIndex; its quantity is the baseline the edited count is compared
     * with, and its ids are what submitChange sends.
     */
    private NcMaterielBean.ListWaybillsBean waybillItem;
    private boolean canEdit;

    /**
     * Passes no extras: the screen depends on SessionManager.selectedWayBill being set before this
     * is called.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, NcMaterielChangeNumDetailActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materiel_change_detail);
        // Must follow setContentView so the bound views exist, and precede loadDetail, which
        // writes into them.
        ButterKnife.bind(this);
        loadDetail();
    }

    private void loadDetail() {
        ToolbarManager.getInstance(this).setTitle("详情");
        // With nothing selected, only the title is set; materielBean and waybillItem stay null.
        if (SessionManager.selectedWayBill == null) {
            return;
        }

        wayBill = SessionManager.selectedWayBill;
        materielBean = wayBill.bean;
        // get throws IndexOutOfBoundsException if wayBillIndex is outside the waybill list.
        waybillItem = materielBean.getListWaybills().get(wayBill.wayBillIndex);
        // Resets the editable count to the stored quantity each time the screen opens, replacing
        // any value left on the shared bean; Integer.valueOf throws NumberFormatException if the
        // text is not a whole number.
        materielBean.daohuoNum = Integer.valueOf(waybillItem.getQuantity());
        NcMaterielBean.ListOrderBean listOrder = materielBean.getListOrder();

        // 还没有生成到货单号时才允许修改数量
        if (TextUtils.isEmpty(waybillItem.getGenerating())) {
            canEdit = true;
            imgIcMinus.setVisibility(View.VISIBLE);
            imgIcPlus.setVisibility(View.VISIBLE);
            tvYidaoshuliang.setVisibility(View.VISIBLE);
            tvYidaoshuliangNoChange.setVisibility(View.GONE);
            tvYidaoshuliang.setText(materielBean.daohuoNum + "");
        } else {
            canEdit = false;
            imgIcMinus.setVisibility(View.INVISIBLE);
            imgIcPlus.setVisibility(View.INVISIBLE);
            tvYidaoshuliang.setVisibility(View.INVISIBLE);
            tvYidaoshuliangNoChange.setVisibility(View.VISIBLE);
            tvYidaoshuliangNoChange.setText(materielBean.daohuoNum + "");
        }

        tvStruct.setText(listOrder.getStructure().getName());
        tvNcStruct.setText(listOrder.getnCWarehouse());
        tvNcHuowei.setText(listOrder.getnCStorageRoom());
        tvMaterType.setText(listOrder.getType());
        tvWuliaobianhao.setText(listOrder.getMaterialCode());
        tvWuliaoName.setText(listOrder.getMaterialName());
        tvXinghao.setText(listOrder.getMaterialModel());
        tvGuige.setText(listOrder.getMaterialSpecs());
        tvDanwei.setText(listOrder.getMaterialCompany());
        tvDinghuoshuliang.setText(listOrder.getOrderQuantity());

        tvCaigouriqi.setText(listOrder.getPurchaseDate());
        tvGongyingshang.setText(listOrder.getSupplier());
        tvCaigoubumen.setText(listOrder.getNcPurchaseDepartment());
        tvCaigouDingdanhao.setText(listOrder.getPurchaseOrderNum());
        tvCaigouyuan.setText(listOrder.getPurchaser());
        tvZuzhijigou.setText(listOrder.getNcOrg());
        tvNcku.setText(listOrder.getnCWarehouse());
        tvShengchengDaohuodanhao.setText(waybillItem.getGenerating());
    }

    @OnClick({R.id.img_ic_minus, R.id.img_ic_plus, R.id.tv_commit})
    public void onViewClicked(View view) {
        // Each case must match one of the three ids listed in @OnClick, since only those views get
        // this handler.
        switch (view.getId()) {
            case R.id.img_ic_minus:
                decreaseNum();
                break;
            case R.id.img_ic_plus:
                increaseNum();
                break;
            case R.id.tv_commit:
                submitChange();
                break;
        }
    }

    private void increaseNum() {
        int daohuoNum = materielBean.daohuoNum;
        // The ceiling is parsed again on every tap. For an order of 5, a tap at 4 gives 5, and a
        // tap at 5 only shows a toast.
        int max = Integer.valueOf(materielBean.getListOrder().getOrderQuantity());
        if (daohuoNum == max) {
            ToastUtils.showToast(this, "数量已达到上限");
            return;
        }
        daohuoNum++;
        materielBean.daohuoNum = daohuoNum;
        refreshNumView();
    }

    /**
     * Runs after every accepted step so the number text and the commit view follow daohuoNum.
     */
    private void refreshNumView() {
        tvYidaoshuliang.setText(materielBean.daohuoNum + "");
        // Example: stored quantity 3; plus to 4 shows commit, minus back to 3 hides it, so an
        // unchanged value cannot be submitted.
        int originalNum = Integer.valueOf(waybillItem.getQuantity());
        // 数量与原到货数量相同时不需要提交
        if (materielBean.daohuoNum == originalNum) {
            tvCommit.setVisibility(View.GONE);
        } else {
            tvCommit.setVisibility(View.VISIBLE);
        }
    }

    private void decreaseNum() {
        int daohuoNum = materielBean.daohuoNum;
        // The floor is 1, not 0: at 1 the tap only shows a toast and nothing changes.
        if (daohuoNum <= 1) {
            ToastUtils.showToast(this, "数量最少为1");
            return;
        }
        daohuoNum--;
        materielBean.daohuoNum = daohuoNum;
        refreshNumView();
    }

    /**
     * Sends the new total in daohuoNum, not the difference from the stored quantity, keyed by the
     * waybill's order and sub-order ids.
     */
    private void submitChange() {
        ArrayList<HttpParam> params = new ArrayList<>();
        params.add(new HttpParam("orderId", waybillItem.getOrderId()));
        params.add(new HttpParam("subOrderId", waybillItem.getSubOrderId()));
        params.add(new HttpParam("quantity", materielBean.daohuoNum));

        HttpApi.updateRevisedArrival(params, new NetworkClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ToastUtils.showToast(NcMaterielChangeNumDetailActivity.this, "修改成功");
                // Code 1234 is also what NcMaterielCheckedActivity returns on success, so a caller
                // can treat both screens the same way.
                setResult(1234);
                finish();
                // Still runs after finish(), which only schedules the activity to close.
                LogUtils.logError("================http://203.0.113.10:15000/S-NC/UpdateRevisedArrival================" + s);

            }

            @Override
            public void onFailure(Response<String> response, int responseCode, String netError) {
                // The screen stays open with the edited count kept, so the user can submit again.
                ToastUtils.showToast(NcMaterielChangeNumDetailActivity.this, "修改失败，请重试");
                LogUtils.logError("================http://203.0.113.10:15000/S-NC/UpdateRevisedArrival================" + netError);

            }
        });
    }

}
