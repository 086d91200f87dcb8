/*
 * Base activity that makes an optional presenter in onCreate, binds this activity to it as the
 * view and unbinds it in onDestroy, and notifies registered ActivityListeners at both ends of that
 * span. It also handles runtime permissions: requestPermissions and retryPermissions pass the
 * names to RxPermissions and route the answer to the overridable onPermissionGranted and onPermissionDenied
 * hooks, with a dialog when access is refused. The retry path can open the system settings page.
 * When that page returns with settingsRequestCode, onActivityResult requests the stored
 * permissions field again, which retryPermissions and the positive button of the refusal dialog fill.
 */
package com.galrolix.hplib.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galrolix.hplib.ui.ActivityListener;
import com.galrolix.hplib.ui.DialogHelper;
import com.galrolix.hplib.util.LogUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Activity基类
 */
public abstract class BaseActivity<V, T extends BasePresenter<V>> extends AppCompatActivity {
    /**
     * Set on each onCreate from createPresenter; it stays null when a subclass does not override
     * that hook, and then attach and detach are skipped.
     */
    protected T presenter;
    protected String[] permissions;
    /**
     * Marks the settings page started by openAppSettings, so onActivityResult can tell its return
     * apart from other results.
     */
    private final int settingsRequestCode = 10001;
    /**
     * onCreate calls each entry's onResume and onDestroy calls each entry's onDestroy, in the
     * order they were added.
     */
    private List<ActivityListener> activityListeners = new ArrayList<>();

    /**
     * 是否处于激活状态(onCreate-onDestroy)
     */
    protected boolean active;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        active = true;
        presenter = createPresenter();
        if (presenter != null) {
            // Because of erasure this cast never fails here, so the concrete subclass must itself
            // implement V or the presenter's later use of the view will throw.
            presenter.attachView((V) this);
        }
        for (int i = 0; i < activityListeners.size(); i++) {
            activityListeners.get(i).onResume();
        }
    }

    /**
     * Subclass hook; the default null leaves the activity without a presenter.
     */
    protected T createPresenter() {
        return null;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Logs the concrete subclass name on every resume so the screen in front can be traced in
        // the log.
        LogUtils.logError("------currentView--------"+getClass().getSimpleName());
    }

    /**
     * 请求权限
     *
     * @param permissions 权限列表
     */
    protected void requestPermissions(String... permissions) {
        // The answer arrives in the lambda and its flags are tested in order: result.granted wins
        // over result.shouldShowRequestPermissionRationale, and the dialog appears only when both are false.
        new RxPermissions(this).requestEach(permissions)
                .subscribe(result -> {
                    if (result.granted) {
                        onPermissionGranted();
                        LogUtils.logError("用户给权限啦");
                        return;
                    }
                    if (result.shouldShowRequestPermissionRationale) {
                        onPermissionDenied();
                        LogUtils.logError("用户不给权限");
                        return;
                    }else{
                        LogUtils.logError("弹窗不显示");
                       String name = result.name;
                        // The dialog title is result.name; the positive button opens the settings page,
                        // whose return retries the request; the other reports onPermissionDenied.
                        DialogHelper.getInstance(this).showCustomDialog(name, "您拒绝了该权限，部分功能无法正常使用", "授权", "取消", new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction dialogAction) {
                                if (dialogAction== DialogAction.POSITIVE){
                                    dialog.dismiss();
                                    BaseActivity.this.permissions = permissions;
                                    openAppSettings(BaseActivity.this);
                                    return;
                                }else{
                                    dialog.dismiss();
                                    onPermissionDenied();
                                }
                            }
                        });
                    }

                });
    }

    /**
     * 请求权限
     *
     * @param permissions 权限列表
     */
    protected void retryPermissions(String... permissions) {
        // Kept so onActivityResult can request the same set again once the settings page closes.
        this.permissions = permissions;
        // This callback gets a single boolean: true goes straight to onPermissionGranted, and
        // false shows a dialog that offers the settings page.
        new RxPermissions(this).request(permissions).subscribe(result -> {
            if (result) {
                onPermissionGranted();
                LogUtils.logError("授权");
            } else {
                LogUtils.logError("拒绝了授权");
                // Positive leaves for the settings page, and the retry then happens in
                // onActivityResult; any other button reports onPermissionDenied and ends the loop.
                DialogHelper.getInstance(this).showCustomDialog("请授权", "您拒绝了必要权限，部分功能无法正常使用", "授权", "取消", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction dialogAction) {
                        if (dialogAction == DialogAction.POSITIVE){
                            dialog.dismiss();
                            openAppSettings(BaseActivity.this);
                        }else{
                            dialog.dismiss();
                            onPermissionDenied();
                        }
                    }
                });
            }
        });
    }
    /**
     * The result is delivered to the given activity's onActivityResult, so only passing this
     * activity triggers the retry below.
     */
    public void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        try {
            // From API 9 up, the standard app-details action is used with a package URI built from
            // the activity's package name.
            if (Build.VERSION.SDK_INT >= 9) {
                LogUtils.logError("HLQ_StruggleAPPLICATION_DETAILS_SETTINGS" );
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
            } else if (Build.VERSION.SDK_INT <= 8) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings",
                        "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName",
                        activity.getPackageName());
            }
            activity.startActivityForResult(intent,settingsRequestCode);
            LogUtils.logError("da kai she zhi ");
        } catch (Exception e) {
            LogUtils.logError("HLQ_Struggle" + e.getLocalizedMessage());
            activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS),settingsRequestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logError("onActivityResult" + requestCode+"---"+resultCode);
        // Only the settings return triggers a retry. Since retryPermissions can open settings
        // again on refusal, the user can cycle between dialog and settings until the permissions
        // are granted or the dialog is cancelled.
        if (requestCode==settingsRequestCode){
            retryPermissions(permissions);
        }
    }

    /**
     * 请求权限成功回调
     */
    protected void onPermissionGranted() {

    }

    /**
     * 禁止权限的回调
     */
    protected void onPermissionDenied() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaching clears the presenter's weak reference, so isViewAttached reports false for
            // any work that finishes after destruction.
            presenter.detachView();
        }
        for (int i = 0; i < activityListeners.size(); i++) {
            activityListeners.get(i).onDestroy();
        }
        // Cleared last, after super.onDestroy, the presenter detach and the listener calls, so
        // isActive stays true while those run.
        active = false;
    }

    public boolean isActive() {
        return active;
    }


    public void addActivityListener(ActivityListener listener) {
        // No duplicate check is made, so a listener added twice is notified twice.
        activityListeners.add(listener);
    }

}
