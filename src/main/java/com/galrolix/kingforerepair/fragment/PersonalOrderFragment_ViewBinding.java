/*
 * Looks up the fragment's views in a source hierarchy, stores them in the fragment's fields, and
 * routes clicks on eight views to the fragment's single onViewClicked handler, which tells them
 * apart by the view it receives. The constructor does all the binding at once. unbind undoes it
 * and may run only once per instance, because a second call finds target already null and throws.
 * Each clickable view is also kept in a private field here, so unbind can detach its listener even
 * where the fragment has no field for that view.
 */
package com.galrolix.kingforerepair.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrolix.kingforerepair.R;

public class PersonalOrderFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind and used as the marker that bindings are gone, so a repeated unbind is
   * detected.
   */
  private PersonalOrderFragment target;

  /**
   * Kept apart from the fragment's fields so unbind can still reach the view to remove its
   * listener after those fields are nulled.
   */
  private View viewTvHistoryQuary;

  private View viewTvCheckUpdate;

  private View viewBtnLogout;

  /**
   * The five layout rows from here on have no field in the fragment, so these references are the
   * only handle unbind has on them.
   */
  private View viewLlRepairComplete;

  private View viewLlRepairUnusual;

  private View viewLlMaintianNocheck;

  private View viewLlMaintainQualified;

  private View viewLlMaintainUnqualified;

  @UiThread
  public PersonalOrderFragment_ViewBinding(final PersonalOrderFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups: if the id is absent from source or the view is not of the given class,
    // binding fails with an exception carrying the quoted description rather than leaving a null
    // field.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvRepairComplete = Utils.findRequiredViewAsType(source, R.id.tv_repair_complete, "field 'tvRepairComplete'", TextView.class);
    target.tvRepairUnusual = Utils.findRequiredViewAsType(source, R.id.tv_repair_unusual, "field 'tvRepairUnusual'", TextView.class);
    target.tvMaintainNoCheck = Utils.findRequiredViewAsType(source, R.id.tv_maintain_no_check, "field 'tvMaintainNoCheck'", TextView.class);
    target.tvMaintainQualified = Utils.findRequiredViewAsType(source, R.id.tv_maintain_qualified, "field 'tvMaintainQualified'", TextView.class);
    target.tvMaintainUnqualified = Utils.findRequiredViewAsType(source, R.id.tv_maintain_unqualified, "field 'tvMaintainUnqualified'", TextView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    // Looked up once and used both for the typed field and for the listener, so the field and the
    // clickable view are the same object.
    view = Utils.findRequiredView(source, R.id.tv_history_quary, "field 'tvHistoryQuary' and method 'onViewClicked'");
    target.tvHistoryQuary = Utils.castView(view, R.id.tv_history_quary, "field 'tvHistoryQuary'", TextView.class);
    viewTvHistoryQuary = view;
    // Debouncing collapses rapid repeated taps, so one burst of clicks does not run onViewClicked
    // several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check_update, "field 'tvCheckUpdate' and method 'onViewClicked'");
    target.tvCheckUpdate = Utils.castView(view, R.id.tv_check_update, "field 'tvCheckUpdate'", TextView.class);
    viewTvCheckUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onViewClicked'");
    target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", Button.class);
    viewBtnLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only a listener is attached here; the fragment receives no reference to this row.
    view = Utils.findRequiredView(source, R.id.ll_repair_complete, "method 'onViewClicked'");
    viewLlRepairComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_repair_unusual, "method 'onViewClicked'");
    viewLlRepairUnusual = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_maintian_nocheck, "method 'onViewClicked'");
    viewLlMaintianNocheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_maintain_qualified, "method 'onViewClicked'");
    viewLlMaintainQualified = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_maintain_unqualified, "method 'onViewClicked'");
    viewLlMaintainUnqualified = view;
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
    PersonalOrderFragment target = this.target;
    // The check must come before target is nulled below, or a double unbind would go undetected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to views of a hierarchy that is going away.
    target.tvName = null;
    target.tvRepairComplete = null;
    target.tvRepairUnusual = null;
    target.tvMaintainNoCheck = null;
    target.tvMaintainQualified = null;
    target.tvMaintainUnqualified = null;
    target.srlRefresh = null;
    target.tvHistoryQuary = null;
    target.tvCheckUpdate = null;
    target.btnLogout = null;

    // Each listener is removed before its reference is dropped, since afterwards this binding
    // could no longer reach the view.
    viewTvHistoryQuary.setOnClickListener(null);
    viewTvHistoryQuary = null;
    viewTvCheckUpdate.setOnClickListener(null);
    viewTvCheckUpdate = null;
    viewBtnLogout.setOnClickListener(null);
    viewBtnLogout = null;
    viewLlRepairComplete.setOnClickListener(null);
    viewLlRepairComplete = null;
    viewLlRepairUnusual.setOnClickListener(null);
    viewLlRepairUnusual = null;
    viewLlMaintianNocheck.setOnClickListener(null);
    viewLlMaintianNocheck = null;
    viewLlMaintainQualified.setOnClickListener(null);
    viewLlMaintainQualified = null;
    viewLlMaintainUnqualified.setOnClickListener(null);
    viewLlMaintainUnqualified = null;
  }
}
