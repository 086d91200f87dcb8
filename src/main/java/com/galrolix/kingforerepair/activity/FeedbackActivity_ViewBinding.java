/*
 * Binds FeedbackActivity's view fields from a source view. Each field is looked up by id, checked
 * against its expected class and assigned directly into the activity. Eight of the views also get
 * a debounced click listener that forwards to target.onViewClicked. Those eight views are kept in
 * fields only so that unbind can remove the listeners later. The constructor runs once after the
 * layout exists, and unbind runs at most once: it nulls everything it set and throws if called
 * again.
 */
package com.galrolix.kingforerepair.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.view.AudioRecorderButton;

public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as the marker that the bindings are
   * already cleared.
   */
  private FeedbackActivity target;

  /**
   * The views that received click listeners, kept so unbind can detach them. Views bound through
   * findRequiredViewAsType get no listener, so they need no such reference.
   */
  private View repairmanView;
  private View processMethodView;
  private View deviceCodeView;
  private View recoderView;
  private View useMaterialView;
  private View icDownView;
  private View commitView;
  private View unusualView;

  /**
   * Every lookup is required: a missing id or a view of the wrong class makes Utils throw at once,
   * with the quoted field description in the message. The layout must therefore contain all 24 ids
   * with matching types.
   */
  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views take two steps: findRequiredView gets the untyped view, which is kept for
    // the listener, and castView then checks and converts it for the typed field.
    view = Utils.findRequiredView(source, R.id.tv_repairman, "field 'tvRepairman' and method 'onViewClicked'");
    target.tvRepairman = Utils.castView(view, R.id.tv_repairman, "field 'tvRepairman'", TextView.class);
    repairmanView = view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still pending,
    // so a rapid double tap reaches onViewClicked once. All eight views share that one handler,
    // which must tell them apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_process_method, "field 'tvProcessMethod' and method 'onViewClicked'");
    target.tvProcessMethod = Utils.castView(view, R.id.tv_process_method, "field 'tvProcessMethod'", TextView.class);
    processMethodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a listener use findRequiredViewAsType, which does the lookup and the type
    // check in one call.
    target.rlProcessMethod = Utils.findRequiredViewAsType(source, R.id.rl_process_method, "field 'rlProcessMethod'", RelativeLayout.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
    target.tvUnitname = Utils.findRequiredViewAsType(source, R.id.tv_unitname, "field 'tvUnitname'", TextView.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
    target.etDeviceNum = Utils.findRequiredViewAsType(source, R.id.et_device_num, "field 'etDeviceNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_device_code, "field 'ivDeviceCode' and method 'onViewClicked'");
    target.ivDeviceCode = Utils.castView(view, R.id.iv_device_code, "field 'ivDeviceCode'", ImageView.class);
    deviceCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.tvMaskName = Utils.findRequiredViewAsType(source, R.id.tv_mask_name, "field 'tvMaskName'", TextView.class);
    target.arbRecorder = Utils.findRequiredViewAsType(source, R.id.arb_recorder, "field 'arbRecorder'", AudioRecorderButton.class);
    target.tvVoiceInfo = Utils.findRequiredViewAsType(source, R.id.tv_voice_info, "field 'tvVoiceInfo'", TextView.class);
    target.mAnimView = Utils.findRequiredViewAsType(source, R.id.mAnimView, "field 'mAnimView'", ImageView.class);
    target.flVoiceLength = Utils.findRequiredViewAsType(source, R.id.fl_voice_length, "field 'flVoiceLength'", FrameLayout.class);
    target.tvVoiceNumTime = Utils.findRequiredViewAsType(source, R.id.tv_voice_num_time, "field 'tvVoiceNumTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_recoder, "field 'llRecoder' and method 'onViewClicked'");
    target.llRecoder = Utils.castView(view, R.id.ll_recoder, "field 'llRecoder'", LinearLayout.class);
    recoderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The material EditText is bound as clickable too, so taps on that field also go to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.et_use_material, "field 'etUseMaterial' and method 'onViewClicked'");
    target.etUseMaterial = Utils.castView(view, R.id.et_use_material, "field 'etUseMaterial'", EditText.class);
    useMaterialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_ic_down, "field 'imgIcDown' and method 'onViewClicked'");
    target.imgIcDown = Utils.castView(view, R.id.img_ic_down, "field 'imgIcDown'", ImageView.class);
    icDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvUseList = Utils.findRequiredViewAsType(source, R.id.rv_use_list, "field 'rvUseList'", RecyclerView.class);
    // The commit and unusual buttons route into the same onViewClicked as the fields above; the
    // handler must tell them apart by the clicked view.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_unusual, "field 'btnUnusual' and method 'onViewClicked'");
    target.btnUnusual = Utils.castView(view, R.id.btn_unusual, "field 'btnUnusual'", Button.class);
    unusualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etPayMoney = Utils.findRequiredViewAsType(source, R.id.et_pay_money, "field 'etPayMoney'", EditText.class);
    target.rlPayMoney = Utils.findRequiredViewAsType(source, R.id.rl_pay_money, "field 'rlPayMoney'", RelativeLayout.class);
  }

  /**
   * unbind copies target into a local and clears the field before any other work. A second call
   * therefore fails at the null check instead of repeating the cleanup.
   */
  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field set by the constructor is nulled, so the activity must not use these fields
    // after unbinding.
    target.tvRepairman = null;
    target.tvProcessMethod = null;
    target.rlProcessMethod = null;
    target.etNum = null;
    target.tvUnitname = null;
    target.rvPhoto = null;
    target.etDeviceNum = null;
    target.ivDeviceCode = null;
    target.tvRemark = null;
    target.etRemark = null;
    target.tvMaskName = null;
    target.arbRecorder = null;
    target.tvVoiceInfo = null;
    target.mAnimView = null;
    target.flVoiceLength = null;
    target.tvVoiceNumTime = null;
    target.llRecoder = null;
    target.etUseMaterial = null;
    target.imgIcDown = null;
    target.rvUseList = null;
    target.btnCommit = null;
    target.btnUnusual = null;
    target.etPayMoney = null;
    target.rlPayMoney = null;

    // Removing each listener drops the anonymous DebouncingOnClickListener, which captured the
    // final target parameter, so the views no longer reach the activity through it. The order of
    // these eight steps does not matter.
    repairmanView.setOnClickListener(null);
    repairmanView = null;
    processMethodView.setOnClickListener(null);
    processMethodView = null;
    deviceCodeView.setOnClickListener(null);
    deviceCodeView = null;
    recoderView.setOnClickListener(null);
    recoderView = null;
    useMaterialView.setOnClickListener(null);
    useMaterialView = null;
    icDownView.setOnClickListener(null);
    icDownView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    unusualView.setOnClickListener(null);
    unusualView = null;
  }
}
