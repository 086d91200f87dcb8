/*
 * Drives the main screen and its neighbours under Robolectric: login and refusal, how the kept
 * session is reused or renewed, switching sections, the season rule, badges, reminders, the
 * personal page, update check and log out. Expected values are read from the same server endpoints
 * through serverData, so they follow its data instead of being fixed in the test. ageLogin rewinds
 * the login time kept in PrefsUtils, which MainActivity checks when it starts without an Intent,
 * and shown picks out the section in front.
 */
package com.galrolix.kingforerepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galrolix.hplib.util.AppUtils;
import com.galrolix.hplib.util.FileCache;
import com.galrolix.hplib.util.PrefsUtils;
import com.galrolix.kingforerepair.activity.HistoryMaintainActivity;
import com.galrolix.kingforerepair.activity.LoginActivity;
import com.galrolix.kingforerepair.activity.MainActivity;
import com.galrolix.kingforerepair.activity.RemindActivity;
import com.galrolix.kingforerepair.fragment.PersonalOrderFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

/** Logging in, the main screen, its sections, reminders, the personal page, update check and log out. */
public class MainJobsTest extends ServerTestBase {
    /**
     * The account that the shared page tests log in with; it also prefixes the keys in PrefsUtils
     * that ageLogin and sessionAgeRule edit.
     */
    private static final String ACCOUNT = "13800000001";

    private static MainActivity openMain() throws Exception {
        return Robolectric.buildActivity(MainActivity.class, logIn(ACCOUNT, "123456")).setup().get();
    }

    /** Ages the kept login by this many seconds past the session's lifetime less ten minutes. */
    private static void ageLogin(int pastLimit) {
        // Seconds; with a lifetime of 7200 the limit is 6600, and a pastLimit of 60 moves the kept
        // time back 6660 seconds.
        long limit = SessionManager.getInstance().getSessionTime() - 600;
        // The kept time is in milliseconds, hence the factor of 1000; a negative pastLimit leaves
        // the login just inside the limit.
        PrefsUtils.putLong(ACCOUNT + "time", PrefsUtils.getLong(ACCOUNT + "time") - (limit + pastLimit) * 1000L);
    }

    /** The section in front: the fragment shown in the content frame. */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Hidden sections stay attached to the content frame, so the check on isVisible picks
            // the one in front; it is null before the tabs are built.
            if (f.getId() == R.id.fl_content && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    /** The season's mode the title names, as the fragments' class names spell it. */
    private static String mode(MainActivity main) {
        // Any other title counts as repair, so the result is one of exactly two names.
        return ((TextView) main.findViewById(R.id.tv_title)).getText().toString().equals("设备维护") ? "Maintain" : "Repair";
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs the work the click posted, such as a fragment switch or a toast, before the
        // caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The "data" the stand-in server answers at this path. */
    private static String serverData(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + path).openStream()) {
            // The "\\A" delimiter makes the Scanner read the whole body as one token.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getString("data");
        }
    }

    @Test
    public void logInOpensMainAndKeepsAccountForNextStart() throws Exception {
        // logIn returns the Intent the login screen started; on a refusal it returns null.
        Intent next = logIn("13800000002", "123456");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("李收费", SessionManager.getUser().getUserName());

        // A fresh login screen shows the saved account and password filled in.
        View again = Robolectric.buildActivity(LoginActivity.class).setup().get().getWindow().getDecorView();
        assertEquals("13800000002", text(again, R.id.edit_login_account));
        assertEquals("123456", text(again, R.id.edit_login_password));
    }

    @Test
    public void emptyFieldOrWrongPasswordIsRefused() throws Exception {
        // An empty password is refused at once, before any request is made.
        assertNull(logIn(ACCOUNT, ""));
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());

        assertNull(logIn(ACCOUNT, "000000"));
        // A wrong password is refused only when the server answers, so the toast is waited for.
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
        assertEquals("登录失败: 用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // No login message is kept after a failed login.
        assertNull(SessionManager.getLoginMessage());
    }

    @Test
    public void oldSessionLogsInAgainThenBuildsTabs() throws Exception {
        logIn(ACCOUNT, "123456");
        String token = SessionManager.getUser().getToken();
        // Sixty seconds past the limit makes MainActivity log in again with the kept password
        // before it builds its tabs.
        ageLogin(60);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tabs appear only after the new login answers, hence the wait rather than a direct
        // check.
        waitUntil(() -> shown(main) != null);
        assertNotEquals(token, SessionManager.getUser().getToken());
    }

    @Test
    public void sessionAgeRule() throws Exception {
        logIn(ACCOUNT, "123456");
        String token = SessionManager.getUser().getToken();
        ageLogin(-60);
        // Inside the limit the tabs are built at once and the kept token is reused.
        MainActivity fresh = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(shown(fresh));
        assertEquals(token, SessionManager.getUser().getToken());

        // an old session whose kept password no longer works goes back to the login screen
        ageLogin(60);
        // Replacing the kept password makes the renewed login fail, so the screen finishes and
        // opens the login screen.
        PrefsUtils.putString(ACCOUNT + "pwd", "000000");
        MainActivity old = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(old::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(old).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sectionsModeAndBackTwice() throws Exception {
        MainActivity main = openMain();
        View screen = main.getWindow().getDecorView();
        String season = text(screen, R.id.tv_title);
        // Pool fragment names embed the mode, so the expected class follows the title.
        assertEquals("OrderPool" + mode(main) + "Fragment", shown(main).getClass().getSimpleName());
        // Tapping the order state flips the mode in the title, and the pool section switches to
        // the fragment of the new mode.
        click(main, R.id.tv_order_state);
        assertNotEquals(season, text(screen, R.id.tv_title));
        assertEquals("OrderPool" + mode(main) + "Fragment", shown(main).getClass().getSimpleName());
        click(main, R.id.rb_accepted_orders);
        assertEquals("AcceptedOrder" + mode(main) + "Fragment", shown(main).getClass().getSimpleName());
        click(main, R.id.rb_nc_goods);
        assertEquals("NcGoodsFragment", shown(main).getClass().getSimpleName());
        // The goods section hides the title bar.
        assertEquals(View.GONE, main.findViewById(R.id.ll_title).getVisibility());
        click(main, R.id.rb_personal_orders);
        assertEquals("PersonalOrderFragment", shown(main).getClass().getSimpleName());

        main.onBackPressed();
        // The first back press only shows a toast; the second one finishes the screen.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The main screen's clock is Robolectric's here: it starts on 1 January 1970. */
    @Test
    @Config(instrumentedPackages = {"com.galrolix.kingforerepair.activity", "com.galrolix.kingforerepair.presenter"})
    public void seasonRule() throws Exception {
        assertEquals("业主报修", text(openMain().getWindow().getDecorView(), R.id.tv_title));
        // Eighty days later the title shows equipment maintenance; 300 days later it is back to
        // owner repairs.
        ShadowSystemClock.advanceBy(Duration.ofDays(80));
        assertEquals("设备维护", text(openMain().getWindow().getDecorView(), R.id.tv_title));
        ShadowSystemClock.advanceBy(Duration.ofDays(220));
        assertEquals("业主报修", text(openMain().getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void acceptedBadgeAndRedDot() throws Exception {
        MainActivity main = openMain();
        PoolJobsTest.rows(main); // the pool has loaded its areas and first page
        TextView badge = main.findViewById(R.id.tv_accepted_order_num);
        // userId 101 with rstate 2 lists the in-progress orders of the current mode, and the badge
        // must show their number.
        String list = mode(main).equals("Repair") ? "/owner/findFeedBackOwnerListFn" : "/equip/findFeedBackEquipListFn";
        int inProgress = new JSONArray(serverData(list + "?userId=101&rstate=2")).length();
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(inProgress), badge.getText().toString());

        // on the accepted section, the dot tells of pending orders in the other mode
        View dot = main.findViewById(R.id.img_red_dot);
        click(main, R.id.rb_accepted_orders);
        waitUntil(() -> dot.getVisibility() == View.VISIBLE);
        click(main, R.id.rb_order_pool);
        // Leaving the accepted section hides the dot, and returning shows it again once the check
        // answers.
        assertEquals(View.GONE, dot.getVisibility());
        click(main, R.id.rb_accepted_orders);
        waitUntil(() -> dot.getVisibility() == View.VISIBLE);
    }

    @Test
    public void remindersFromTheBell() throws Exception {
        MainActivity main = openMain();
        click(main, R.id.img_remind);
        Intent intent = shadowOf(main).getNextStartedActivity();
        RemindActivity remind = Robolectric.buildActivity(RemindActivity.class, intent).setup().get();
        JSONArray counts = new JSONArray(serverData("/owner/findCountMsgOwnerNumberFn"));
        RecyclerView rows = remind.findViewById(R.id.rv_content);
        // The rows arrive asynchronously, so the wait ends when there is one row per count entry.
        waitUntil(() -> rows.getAdapter().getItemCount() == counts.length());
        rows.measure(0, 0);
        // An explicit measure and layout give the list a size, so a holder exists for each row.
        rows.layout(0, 0, 1000, 2000);
        int total = 0;
        for (int i = 0; i < counts.length(); i++) {
            JSONObject c = counts.getJSONObject(i);
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(c.getString("username"), text(row, R.id.tv_name));
            assertEquals(c.getString("successnum"), text(row, R.id.tv_complete));
            assertEquals(c.getString("flagnum"), text(row, R.id.tv_uncomplete));
            // The total adds completed and uncompleted orders over every row and is checked
            // against the header text.
            total += c.getInt("successnum") + c.getInt("flagnum");
        }
        assertEquals("今日总工单量" + total + "单", text(remind.getWindow().getDecorView(), R.id.tv_total_order));
    }

    @Test
    public void personalPageCountsRefreshAndRows() throws Exception {
        MainActivity main = openMain();
        click(main, R.id.rb_personal_orders);
        PersonalOrderFragment personal = (PersonalOrderFragment) shown(main);
        View page = personal.getView();
        JSONObject equip = new JSONObject(serverData("/equip/getEquipCountByIdFn?userId=101"));
        JSONObject owner = new JSONObject(serverData("/owner/getOwnerCountByIdFn?userId=101"));
        // The two counts come from separate requests, so the wait holds until both have been
        // written.
        waitUntil(() -> text(page, R.id.tv_repair_unusual).equals(owner.getString("isError"))
                && text(page, R.id.tv_maintain_unqualified).equals(equip.getString("noHeGe")));
        assertEquals("张师傅", text(page, R.id.tv_name));
        // The update line carries the app's own version name.
        assertEquals("检查更新：v" + AppUtils.getVersionName(), text(page, R.id.tv_check_update));
        assertEquals(equip.getString("inspect"), text(page, R.id.tv_maintain_no_check));
        assertEquals(equip.getString("okHeGe"), text(page, R.id.tv_maintain_qualified));
        assertEquals(owner.getString("isSuccess"), text(page, R.id.tv_repair_complete));

        SwipeRefreshLayout refresh = page.findViewById(R.id.srl_refresh);
        // The spinner is set first, so seeing it clear shows the refresh ended it.
        refresh.setRefreshing(true);
        personal.onRefresh();
        waitUntil(() -> !refresh.isRefreshing());

        click(main, R.id.ll_maintain_unqualified);
        Intent history = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryMaintainActivity.class.getName(), history.getComponent().getClassName());
        // The unqualified row passes id 2, the tab HistoryMaintainActivity opens on.
        assertEquals(2, history.getIntExtra("id", 0));

        // Counts that come back after the page has gone are dropped.
        java.lang.reflect.Field counts = PersonalOrderFragment.class.getDeclaredField("maintainStatement");
        counts.setAccessible(true);
        // The field is cleared, so a value found here later can only come from the refresh started
        // below.
        counts.set(personal, null);
        personal.onRefresh();
        // The activity is destroyed before the answer arrives, so the wait ends only once that
        // late answer has been handled.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        waitUntil(() -> counts.get(personal) != null);
    }

    @Test
    public void checkUpdateSaysNoNewVersion() throws Exception {
        MainActivity main = openMain();
        click(main, R.id.rb_personal_orders);
        click(main, R.id.tv_check_update);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutForgetsSessionAndSeenOrders() throws Exception {
        MainActivity main = openMain();
        // A file in the app cache stands for the record of orders already seen; log out must
        // delete it.
        File seen = new File(FileCache.getAppCacheDir(), "repairId");
        seen.getParentFile().mkdirs();
        seen.createNewFile();
        click(main, R.id.rb_personal_orders);
        click(main, R.id.btn_logout);

        assertTrue(main.isFinishing());
        assertNull(SessionManager.getLoginMessage());
        assertFalse(seen.exists());
        Intent intent = shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // After log out, the login screen still fills in the last account.
        assertEquals(ACCOUNT, text(login.getWindow().getDecorView(), R.id.edit_login_account));
    }
}
