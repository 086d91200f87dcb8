package com.galrolix.kingforerepair;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.galrolix.hplib.http.RequestManager;
import com.galrolix.kingforerepair.activity.LoginActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpServer;

import standin.server.StubServer;

/** Starts the stand-in server for a test class and points the app's requests at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("kingforerepair.server", "http://127.0.0.1:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static final List<Activity> liveActivities = new ArrayList<>();

    @Before
    public void trackActivities() {
        liveActivities.clear();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { liveActivities.add(activity); }
            public void onActivityDestroyed(Activity activity) { liveActivities.remove(activity); }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        });
    }

    /**
     * Destroys what the test left open (stopping its timers), drops its pending requests so no
     * answer reaches the next test, re-arms ButterKnife's click debounce and runs what is left on
     * the main looper.
     */
    @After
    public void closeAppAfterTest() {
        closeApp();
    }

    protected static void closeApp() {
        RequestManager.getInstance().cancelAll();
        for (Activity activity : new ArrayList<>(liveActivities)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in through the login screen as a user does and returns the intent it started
     * (MainActivity on success), or null when it started none.
     */
    protected static Intent logIn(String account, String password) throws Exception {
        closeApp();
        SessionManager.clear();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.edit_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        long deadline = System.currentTimeMillis() + 5000;
        Intent next;
        while ((next = shadowOf(login).getNextStartedActivity()) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return next;
    }

    /**
     * Sends the app's requests to a server that answers each with body, counting them in hits,
     * until useStandIn.
     */
    protected static HttpServer answerAllWith(final String body, final AtomicInteger hits) throws IOException {
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", ex -> {
            hits.incrementAndGet();
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        other.start();
        System.setProperty("kingforerepair.server", "http://127.0.0.1:" + other.getAddress().getPort());
        return other;
    }

    protected static void useStandIn(HttpServer other) {
        System.setProperty("kingforerepair.server", "http://127.0.0.1:" + server.getPort());
        other.stop(0);
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
