/*
 * Shows the details of one NC material order, taken from the shared
 * SessionManager.selectedMateriel rather than from the launching Intent, so the caller must set
 * that field before starting this screen. onCreate binds the views and then fills them in
 * bindData(). An optional check box is shown only when the Intent extra "showCheck" is true, and
 * it writes its state straight back into that shared bean. Pressing back returns result code
 * 10010, so the caller must read any change from the bean.
 */
package com.galrolix.kingforerepair.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galrolix.hplib.base.BaseActivity;
import com.galrolix.hplib.ui.ToolbarManager;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.SessionManager;
import com.galrolix.kingforerepair.bean.NcMaterielBean;

public class NcMaterielDetailActivity extends BaseActivity {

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
    @BindView(R.id.cb_checked)
    CheckBox cbChecked;

    /**
     * Always passes showCheck=false, so screens started through this helper hide the check box; a
     * caller that wants it must build its own Intent with the extra set to true.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NcMaterielDetailActivity.class);
        intent.putExtra("showCheck", false);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materiel_detail);
        ButterKnife.bind(this);
        bindData();
    }

    private void bindData() {
        ToolbarManager titleBar = ToolbarManager.getInstance(this);
        titleBar.setTitle("详情");

        // Read from static shared state; if selectedMateriel, its list order or the structure is
        // null, the chained calls below throw NullPointerException. Declared final so the listener
        // below can capture it.
        final NcMaterielBean materiel = SessionManager.selectedMateriel;
        NcMaterielBean.ListOrderBean order = materiel.getListOrder();
        tvStruct.setText(order.getStructure().getName());
        tvNcStruct.setText(order.getnCWarehouse());
        tvNcHuowei.setText(order.getnCStorageRoom());
        tvMaterType.setText(order.getType());
        tvWuliaobianhao.setText(order.getMaterialCode());
        tvWuliaoName.setText(order.getMaterialName());
        tvXinghao.setText(order.getMaterialModel());
        tvGuige.setText(order.getMaterialSpecs());
        tvDanwei.setText(order.getMaterialCompany());
        tvDinghuoshuliang.setText(order.getOrderQuantity());
        tvYidaoshuliang.setText(order.getQuantityArrived());
        tvCaigouriqi.setText(order.getPurchaseDate());
        tvGongyingshang.setText(order.getSupplier());
        tvCaigoubumen.setText(order.getNcPurchaseDepartment());
        tvCaigouDingdanhao.setText(order.getPurchaseOrderNum());
        tvCaigouyuan.setText(order.getPurchaser());
        tvZuzhijigou.setText(order.getNcOrg());
        tvNcku.setText(order.getnCWarehouse());

        // Defaults to false when the extra is absent, which matches what start() sends.
        boolean isShowCheck = getIntent().getBooleanExtra("showCheck", false);
        if (isShowCheck) {
            cbChecked.setVisibility(View.VISIBLE);
            // Set before the listener is attached, so this initial state is not echoed back into
            // the bean.
            cbChecked.setChecked(materiel.isChecked());
        } else {
            cbChecked.setVisibility(View.GONE);
        }

        // Toggling changes the same object that SessionManager.selectedMateriel refers to, so the
        // new state is visible to any screen that reads that field after this one closes; the
        // listener is attached even when the box is hidden.
        cbChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                materiel.setChecked(isChecked);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed(), which finishes the activity; the caller gets 10010
        // with no data Intent, so any changed check state has to be read from the shared bean.
        setResult(10010);
        super.onBackPressed();
    }
}
