/*
 * Checks where SplashActivity routes: with the session cleared before each test it starts
 * LoginActivity, and once a login reply has been parsed into SessionManager it starts
 * MainActivity.
 */
package com.galrolix.kingforerepair;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galrolix.kingforerepair.activity.LoginActivity;
import com.galrolix.kingforerepair.activity.MainActivity;
import com.galrolix.kingforerepair.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher opens the login screen without a held login, the main screen with one. */
public class StartTest extends ServerTestBase {

    @Before
    public void logOut() {
        SessionManager.clear();
    }

    private String openedBySplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Reads the intent the splash started during setup; if it started none, next is null and
        // the test fails with a NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void withoutLoginOpensLogin() {
        assertEquals(LoginActivity.class.getName(), openedBySplash());
    }

    @Test
    public void withLoginOpensMain() {
        SessionManager.parseLoginMessage("{\"userId\":101,\"userName\":\"张师傅\",\"token\":\"t\",\"position\":\"维修工\",\"sessionTime\":7200}");
        assertEquals(MainActivity.class.getName(), openedBySplash());
    }
}
