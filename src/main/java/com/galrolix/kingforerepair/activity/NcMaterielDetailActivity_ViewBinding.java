/*
 * Wires NcMaterielDetailActivity's annotated fields to the views of its layout. The constructor
 * looks each id up in the source view and assigns the cast result to the activity's
 * package-private fields, and unbind() sets them all back to null. ButterKnife.bind(this) in the
 * activity's onCreate creates this object, so the layout must already be set and must contain
 * every id listed here. The object holds the activity until unbind() runs, and unbind() may run
 * only once.
 */
package com.galrolix.kingforerepair.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrolix.kingforerepair.R;

/**
 * Implements ButterKnife's Unbinder so the binding can be released through that interface without
 * knowing the activity type.
 */
public class NcMaterielDetailActivity_ViewBinding implements Unbinder {
  private NcMaterielDetailActivity target;

  @UiThread
  public NcMaterielDetailActivity_ViewBinding(NcMaterielDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing from the layout
    // or the view is not of the requested class, and the quoted text names the field in that
    // message. A layout that lacks any of these ids therefore fails at bind time, not later at
    // setText.
    target.tvStruct = Utils.findRequiredViewAsType(source, R.id.tv_struct, "field 'tvStruct'", TextView.class);
    target.tvNcStruct = Utils.findRequiredViewAsType(source, R.id.tv_nc_struct, "field 'tvNcStruct'", TextView.class);
    target.tvNcHuowei = Utils.findRequiredViewAsType(source, R.id.tv_nc_huowei, "field 'tvNcHuowei'", TextView.class);
    target.tvMaterType = Utils.findRequiredViewAsType(source, R.id.tv_mater_type, "field 'tvMaterType'", TextView.class);
    target.tvWuliaobianhao = Utils.findRequiredViewAsType(source, R.id.tv_wuliaobianhao, "field 'tvWuliaobianhao'", TextView.class);
    target.tvWuliaoName = Utils.findRequiredViewAsType(source, R.id.tv_wuliaoname, "field 'tvWuliaoName'", TextView.class);
    target.tvXinghao = Utils.findRequiredViewAsType(source, R.id.tv_xinghao, "field 'tvXinghao'", TextView.class);
    target.tvGuige = Utils.findRequiredViewAsType(source, R.id.tv_guige, "field 'tvGuige'", TextView.class);
    target.tvDanwei = Utils.findRequiredViewAsType(source, R.id.tv_danwei, "field 'tvDanwei'", TextView.class);
    target.tvDinghuoshuliang = Utils.findRequiredViewAsType(source, R.id.tv_dinghuoshuliang, "field 'tvDinghuoshuliang'", TextView.class);
    target.tvYidaoshuliang = Utils.findRequiredViewAsType(source, R.id.tv_yidaoshuliang, "field 'tvYidaoshuliang'", TextView.class);
    target.tvCaigouriqi = Utils.findRequiredViewAsType(source, R.id.tv_caigouriqi, "field 'tvCaigouriqi'", TextView.class);
    target.tvGongyingshang = Utils.findRequiredViewAsType(source, R.id.tv_gongyingshang, "field 'tvGongyingshang'", TextView.class);
    target.tvCaigoubumen = Utils.findRequiredViewAsType(source, R.id.tv_caigoubumen, "field 'tvCaigoubumen'", TextView.class);
    target.tvCaigouDingdanhao = Utils.findRequiredViewAsType(source, R.id.tv_caigou_dingdanhao, "field 'tvCaigouDingdanhao'", TextView.class);
    target.tvCaigouyuan = Utils.findRequiredViewAsType(source, R.id.tv_caigouyuan, "field 'tvCaigouyuan'", TextView.class);
    target.tvZuzhijigou = Utils.findRequiredViewAsType(source, R.id.tv_zuzhijigou, "field 'tvZuzhijigou'", TextView.class);
    target.tvNcku = Utils.findRequiredViewAsType(source, R.id.tv_ncku, "field 'tvNcku'", TextView.class);
    target.tvZhuangtaitag = Utils.findRequiredViewAsType(source, R.id.tv_zhuangtaitag, "field 'tvZhuangtaitag'", TextView.class);
    // The only binding that is not a TextView; a layout that declares cb_checked as another widget
    // type fails the type check here.
    target.cbChecked = Utils.findRequiredViewAsType(source, R.id.cb_checked, "field 'cbChecked'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NcMaterielDetailActivity target = this.target;
    // Guards against a second unbind(): target is cleared on the first call, so calling it again
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first so the binding no longer holds the activity; the local copy is used for the
    // field resets below.
    this.target = null;

    target.tvStruct = null;
    target.tvNcStruct = null;
    target.tvNcHuowei = null;
    target.tvMaterType = null;
    target.tvWuliaobianhao = null;
    target.tvWuliaoName = null;
    target.tvXinghao = null;
    target.tvGuige = null;
    target.tvDanwei = null;
    target.tvDinghuoshuliang = null;
    target.tvYidaoshuliang = null;
    target.tvCaigouriqi = null;
    target.tvGongyingshang = null;
    target.tvCaigoubumen = null;
    target.tvCaigouDingdanhao = null;
    target.tvCaigouyuan = null;
    target.tvZuzhijigou = null;
    target.tvNcku = null;
    target.tvZhuangtaitag = null;
    target.cbChecked = null;
  }
}
