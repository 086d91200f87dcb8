package com.galrolix.kingforerepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.galrolix.kingforerepair.activity.LoginActivity;
import com.galrolix.kingforerepair.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** S2: logging in, and the ways a login is refused. */
public class LoginTest extends ServerTestBase {

    private static String field(LoginActivity login, int id) {
        return ((EditText) login.findViewById(id)).getText().toString();
    }

    @Test
    public void logInOpensMainAndKeepsAccountForNextStart() throws Exception {
        Intent next = logIn("13800000002", "123456");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("李收费", SessionManager.getUser().getUserName());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000002", field(again, R.id.edit_login_account));
        assertEquals("123456", field(again, R.id.edit_login_password));
    }

    @Test
    public void emptyFieldOrWrongPasswordIsRefused() throws Exception {
        assertNull(logIn("13800000001", ""));
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());

        assertNull(logIn("13800000001", "000000"));
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
        assertEquals("登录失败: 用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(SessionManager.getLoginMessage());
    }
}
