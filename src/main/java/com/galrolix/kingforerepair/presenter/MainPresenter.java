/*
 * Runs the main screen's startup and its pending-work badges. checkSession compares the stored
 * login time with the session length: it either builds the tabs directly or logs in again with the
 * saved account and password, going back to the login screen if that fails. The count methods
 * query the repair and maintenance lists at step 2, then step 3. They report the first non-empty
 * result to the view, and may fall through to the other kind of work.
 */
package com.galrolix.kingforerepair.presenter;

import com.galrolix.hplib.base.BasePresenter;
import com.galrolix.hplib.http.NetworkClient;
import com.galrolix.hplib.ui.DialogHelper;
import com.galrolix.hplib.util.JsonUtils;
import com.galrolix.hplib.util.PrefsUtils;
import com.galrolix.kingforerepair.SessionManager;
import com.galrolix.kingforerepair.activity.LoginActivity;
import com.galrolix.kingforerepair.activity.MainActivity;
import com.galrolix.kingforerepair.bean.AcceptedMaintainBean;
import com.galrolix.kingforerepair.bean.AcceptedRepairBean;
import com.galrolix.kingforerepair.util.HttpApi;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

public class MainPresenter extends BasePresenter<MainActivity> {

    /**
     * Set by checkSession and read by reLogin and its callback as the prefix of the stored time
     * and password keys.
     */
    private String account;

    /**
     * 检查session 是否过期
     */
    public void checkSession() {
        int sessionTime = SessionManager.getInstance().getSessionTime();
        account = PrefsUtils.getLastAccount();
        long time = PrefsUtils.getLong(account + "time");
        // Elapsed seconds are compared with sessionTime minus 600, so login is renewed 600 seconds
        // before the session would end. Example: sessionTime 1800 triggers reLogin once more than
        // 1200 seconds have passed.
        if ((System.currentTimeMillis() - time) / 1000 > (sessionTime - 600)) {
            // session 过期， 重新登录
            reLogin();
        } else {
            if (isViewAttached())
                viewReference.get().initTabFragments();
        }

    }

    /**
     * 更新登录信息
     */
    private void reLogin() {
        // The password is read under the key account + "pwd", matching the account + "time" key
        // used for the timestamp.
        String pwd = PrefsUtils.getString(account + "pwd");
        if (isViewAttached())
            DialogHelper.getInstance(viewReference.get()).showMessage(null, "正在更新登陆信息");
        HttpApi.login(account, pwd, new NetworkClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Restamps the same account + "time" key that checkSession reads, so the next
                // check measures from this login.
                SessionManager.saveSession(result);
                PrefsUtils.putLong(MainPresenter.this.account + "time", System.currentTimeMillis());
                // 初始化页面
                if (isViewAttached()) {
                    DialogHelper.getInstance(viewReference.get()).dismiss();
                    viewReference.get().initTabFragments();
                }
            }

            @Override
            public void onFailure(Response<String> response, int code, String message) {
                if (isViewAttached())
                    DialogHelper.getInstance(viewReference.get()).dismiss();
                // Any login failure goes to the login screen, even when the view is detached;
                // gotoLogin itself checks attachment.
                gotoLogin();
            }
        });
    }


    /**
     * Finishes the main activity after starting the login screen, so it does not stay below it.
     */
    private void gotoLogin() {
        if (isViewAttached()) {
            LoginActivity.start(viewReference.get());
            viewReference.get().finish();
        }
    }


    /**
     * 查询待处理的条数
     */
    public void loadPendingRepairs(int mode) {
        // pendingType 1 lets the count fall through to the other kind of work if both steps are
        // empty.
        if (mode == 1) {  //设备检修
            countRepairs(2, 1);
        } else {
            countMaintains(2, 1);  // 设备保养.
        }
    }

    /**
     * 统计设备检修的待处理条数
     */
    private void countRepairs(final int step, final int pendingType) {
        HttpApi.findFeedBackOwnerList(step, new NetworkClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Returns early after detach, which also ends any remaining step or fallback
                // queries.
                if (!isViewAttached()) return;
                List<AcceptedRepairBean> list = JsonUtils.fromJsonList(result, AcceptedRepairBean.class);
                // Trace for pendingType 1: step 2 empty, step 3 empty, then countMaintains(2, 2);
                // with pendingType 2 the same empty path reports 0.
                if (list == null || list.isEmpty()) {
                    if (step == 2) {
                        countRepairs(3, pendingType);
                    } else {
                        if (pendingType == 1) {
                            // 继续判断是否有设备保养的待处理
                            countMaintains(2, 2);
                        } else {
                            viewReference.get().updateAcceptedCount(0);
                        }
                    }
                } else {
                    // The first non-empty step wins, so step 3 is not queried when step 2 already
                    // has rows.
                    viewReference.get().updateAcceptedCount(list.size());
                    viewReference.get().pendingMaintainCount = list.size();
                    // The red dot is shown only for a count found with pendingType 2.
                    if (pendingType == 2) {
                        viewReference.get().showRedDotForAccepted();
                    }
                }

            }

            // Failures are ignored, so the badge keeps its previous value and the chain stops.
            @Override
            public void onFailure(Response<String> response, int code, String message) {

            }
        });
    }

    /**
     * 获取待处理条数
     */
    public void loadPendingMaintains(int mode) {
        // Both branches pass pendingType 2, so neither falls through to the other kind and a found
        // count always shows the red dot.
        if (mode == 1) {
            countMaintains(2, 2);
        } else {
            countRepairs(2, 2);
        }
    }


    /**
     * 统计设备保养的待处理条数
     */
    private void countMaintains(final int step, final int pendingType) {
        HttpApi.findFeedBackEquipList(step, new NetworkClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!isViewAttached()) return;
                List<AcceptedMaintainBean> list = JsonUtils.fromJsonList(result, AcceptedMaintainBean.class);

                // Same chain as countRepairs: step 2, then step 3; only when pendingType is 1 does
                // it go on to the repair counts.
                if (list == null || list.isEmpty()) {
                    if (step == 2) {
                        countMaintains(3, pendingType);
                    } else {
                        if (pendingType == 1) {
                            // 判断是否有设备检修
                            countRepairs(2, 2);
                        } else {
                            viewReference.get().updateAcceptedCount(0);
                        }
                    }
                } else {
                    viewReference.get().updateAcceptedCount(list.size());
                    viewReference.get().pendingRepairCount = list.size();
                    if (pendingType == 2) {
                        viewReference.get().showRedDotForAccepted();
                    }
                }
            }

            @Override
            public void onFailure(Response<String> response, int code, String message) {

            }
        });
    }

}
