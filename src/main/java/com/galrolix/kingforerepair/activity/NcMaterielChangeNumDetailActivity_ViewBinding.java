/*
 * Connects NcMaterielChangeNumDetailActivity to its layout. The constructor finds each view by id,
 * checks its type and assigns it to the matching field. It attaches click listeners to the commit,
 * minus and plus views that all call onViewClicked, and keeps those three views so unbind can
 * detach the listeners later. unbind clears every field and listener once; a second call throws.
 */
package com.galrolix.kingforerepair.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrolix.kingforerepair.R;

public class NcMaterielChangeNumDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is the already-unbound flag checked at the start of
   * unbind.
   */
  private NcMaterielChangeNumDetailActivity target;

  /**
   * Kept only so unbind can remove its listener; target.tvCommit holds the same view but is
   * cleared before the listeners are detached.
   */
  private View commitView;

  private View minusView;

  private View plusView;

  /**
   * source is the root to search. findRequiredViewAsType throws IllegalStateException when an id
   * is absent or the view has the wrong type, and the quoted text names the field in that message.
   */
  @UiThread
  public NcMaterielChangeNumDetailActivity_ViewBinding(final NcMaterielChangeNumDetailActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view: found as a plain View, cast for the field, then stored as
    // the listener holder.
    View view;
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
    target.tvYidaoshuliangNoChange = Utils.findRequiredViewAsType(source, R.id.tv_yidaoshuliang_no_change, "field 'tvYidaoshuliangNoChange'", TextView.class);
    target.tvCaigouriqi = Utils.findRequiredViewAsType(source, R.id.tv_caigouriqi, "field 'tvCaigouriqi'", TextView.class);
    target.tvGongyingshang = Utils.findRequiredViewAsType(source, R.id.tv_gongyingshang, "field 'tvGongyingshang'", TextView.class);
    target.tvCaigoubumen = Utils.findRequiredViewAsType(source, R.id.tv_caigoubumen, "field 'tvCaigoubumen'", TextView.class);
    target.tvCaigouDingdanhao = Utils.findRequiredViewAsType(source, R.id.tv_caigou_dingdanhao, "field 'tvCaigouDingdanhao'", TextView.class);
    target.tvCaigouyuan = Utils.findRequiredViewAsType(source, R.id.tv_caigouyuan, "field 'tvCaigouyuan'", TextView.class);
    target.tvZuzhijigou = Utils.findRequiredViewAsType(source, R.id.tv_zuzhijigou, "field 'tvZuzhijigou'", TextView.class);
    target.tvNcku = Utils.findRequiredViewAsType(source, R.id.tv_ncku, "field 'tvNcku'", TextView.class);
    target.tvZhuangtaitag = Utils.findRequiredViewAsType(source, R.id.tv_zhuangtaitag, "field 'tvZhuangtaitag'", TextView.class);
    target.tvShengchengDaohuodanhao = Utils.findRequiredViewAsType(source, R.id.tv_shengcheng_daohuodanhao, "field 'tvShengchengDaohuodanhao'", TextView.class);
    // The description names both the field and the method because a missing commit view breaks
    // both bindings.
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    commitView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs its re-enable,
    // so two taps in the same frame reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Same pattern as the commit view; onViewClicked tells the three apart by view id.
    view = Utils.findRequiredView(source, R.id.img_ic_minus, "field 'imgIcMinus' and method 'onViewClicked'");
    target.imgIcMinus = Utils.castView(view, R.id.img_ic_minus, "field 'imgIcMinus'", ImageView.class);
    minusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_ic_plus, "field 'imgIcPlus' and method 'onViewClicked'");
    target.imgIcPlus = Utils.castView(view, R.id.img_ic_plus, "field 'imgIcPlus'", ImageView.class);
    plusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NcMaterielChangeNumDetailActivity target = this.target;
    // Stops a second call before it reaches the listener views, which are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
    target.tvYidaoshuliangNoChange = null;
    target.tvCaigouriqi = null;
    target.tvGongyingshang = null;
    target.tvCaigoubumen = null;
    target.tvCaigouDingdanhao = null;
    target.tvCaigouyuan = null;
    target.tvZuzhijigou = null;
    target.tvNcku = null;
    target.tvZhuangtaitag = null;
    target.tvShengchengDaohuodanhao = null;
    target.tvCommit = null;
    target.imgIcMinus = null;
    target.imgIcPlus = null;

    // Detaching the listeners drops the views' references back to target, so a view kept after
    // unbind no longer calls onViewClicked.
    commitView.setOnClickListener(null);
    commitView = null;
    minusView.setOnClickListener(null);
    minusView = null;
    plusView.setOnClickListener(null);
    plusView = null;
  }
}
