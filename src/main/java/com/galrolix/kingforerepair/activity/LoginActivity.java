/*
 * Signs a user in: on creation it fills the account and password fields from local preferences,
 * and the login button reads both fields and sends them through HttpApi.login. A parseable reply
 * stores the account, password and login time in preferences and opens MainActivity. The stored
 * values use keys built from the account. An empty field, a failed request or an unparseable reply
 * ends in a toast instead. The progress dialog shown before the request is dismissed on each
 * callback path.
 */
package com.galrolix.kingforerepair.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrolix.hplib.base.BaseActivity;
import com.galrolix.hplib.http.NetworkClient;
import com.galrolix.hplib.ui.DialogHelper;
import com.galrolix.hplib.util.LogUtils;
import com.galrolix.hplib.util.PrefsUtils;
import com.galrolix.hplib.util.ToastUtils;
import com.galrolix.hplib.view.ClearableEditTextWithIcon;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.SessionManager;
import com.galrolix.kingforerepair.bean.LoginMessage;
import com.galrolix.kingforerepair.util.HttpApi;
import com.yanzhenjie.nohttp.rest.Response;

/** 用户登录界面*/
public class LoginActivity extends BaseActivity {

    @BindView(R.id.edit_login_account)
    ClearableEditTextWithIcon editLoginAccount;
    @BindView(R.id.edit_login_password)
    ClearableEditTextWithIcon editLoginPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    /**
     * Values captured when login is submitted; the success path saves these fields rather than
     * rereading the edit boxes, so text typed while the request runs is not what gets stored.
     */
    private String account;
    private String password;

    /**
     * NEW_TASK together with CLEAR_TASK empties the existing task, so the login screen becomes its
     * only activity and back does not return to an earlier screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // Restore the saved account and password from local storage
        restoreSavedLogin();
    }

    private void restoreSavedLogin() {
        editLoginAccount.setIconResource(R.drawable.user_account_icon);
        editLoginPassword.setIconResource(R.drawable.user_pwd_lock_icon);

        // The password is read under the account plus the suffix "pwd", the same key
        // handleLoginResult writes; e.g. account "u1" reads key "u1pwd".
        String phone = PrefsUtils.getLastAccount();
        editLoginAccount.setText(phone);

        editLoginPassword.setText(PrefsUtils.getString(phone + "pwd"));
    }

    @OnClick(R.id.btn_login)
    public void onViewClicked() {
        attemptLogin();
    }

    /**
     * 尝试提交登录信息
     */
    private void attemptLogin() {
        account = editLoginAccount.getText().toString();
        password = editLoginPassword.getText().toString();

        // 检查用户名密码是否为空
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {

            // The dialog stays up until onSuccess or onFailure dismisses it; both callbacks go
            // through handleLoginResult or showLoginError, which dismiss it first.
            DialogHelper.getInstance(this).showMessageRes(R.string.login);
            HttpApi.login(account, password, new NetworkClient.ResultCallback<String>() {
                @Override
                public void onSuccess(String sessionJson) {
                    handleLoginResult(sessionJson, account);
                }

                @Override
                public void onFailure(Response<String> response, int responseCode, String errMsg) {
                    showLoginError(errMsg);
                }
            });
        } else {
            ToastUtils.showToast(this, "账号或密码不能为空");
        }
    }

    /**
     * 处理登录请求返回的结果
     * @param sessionJson 接口返回的数据
     * @param account 登录用户名
     */
    private void handleLoginResult(String sessionJson, String account) {
        DialogHelper.getInstance(this).dismiss();

        LogUtils.logError("---doLogin---");

        // A null result means the reply could not be turned into a LoginMessage, and it is handled
        // as a failed login with the generic login_error text.
        LoginMessage result = SessionManager.parseLoginMessage(sessionJson);

        if (result != null) {
            LogUtils.logError(result.getPhone());
            // Keys are the account plus a suffix, e.g. account "u1" gives "u1pwd" and "u1time", so
            // each account keeps its own password and login time, and the last account is what
            // restoreSavedLogin fills in next time.
            PrefsUtils.saveLastAccount(this.account);
            PrefsUtils.putString(this.account + "pwd", this.password);
            // 记录本次登录的时间
            PrefsUtils.putLong(this.account + "time", System.currentTimeMillis());
            MainActivity.start(this);
        } else { // 返回数据无法解析的情况
            showLoginError(getString(R.string.login_error));
        }
    }

    /**
     * 显示登录失败信息，信息为空时不提示
     * @param error 错误信息
     */
    private void showLoginError(String error) {
        DialogHelper.getInstance(this).dismiss();
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showToast(this, "登录失败: " + error);
        }
    }

}
