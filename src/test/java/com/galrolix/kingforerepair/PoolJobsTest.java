/*
 * Robolectric tests of the repair and maintain order pools on MainActivity, run against a live
 * HTTP server. openMain logs in and toggles the mode once when the title names the other one.
 * shown then finds the visible fragment in the content frame, and rows waits until its list has
 * bound rows. The helpers are static and share nothing but the server. server reads a path
 * straight from the server's port, to check what an accept left there. acceptFromRowAndDetail runs
 * the accept flow for either mode and returns the two accepted order codes.
 */
package com.galrolix.kingforerepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.galrolix.hplib.util.FileCache;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galrolix.kingforerepair.activity.MainActivity;
import com.galrolix.kingforerepair.activity.OrderDetailMaintainActivity;
import com.galrolix.kingforerepair.activity.OrderDetailRepairActivity;
import com.galrolix.kingforerepair.bean.AreaBean;
import com.galrolix.kingforerepair.fragment.OrderPoolMaintainFragment;
import com.galrolix.kingforerepair.fragment.OrderPoolRepairFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** The order pools of both modes, accepting orders and the new-order red dot. */
public class PoolJobsTest extends ServerTestBase {

    /** Logs in, opens the main screen and brings the pool of this mode (1 repair, 2 maintain) to the front. */
    static MainActivity openMain(String account, String password, int mode) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn(account, password)).setup().get();
        // The title is filled once the login screen's data arrives, so it is awaited before being
        // compared.
        waitUntil(() -> text(main, R.id.tv_title).length() > 0);
        // The title names the mode in front. When it shows the mode not asked for, one toggle
        // switches; for example, asking for mode 1 while the title shows 设备维护 toggles once.
        if (text(main, R.id.tv_title).equals(mode == 1 ? "设备维护" : "业主报修")) {
            toggleMode(main);
        }
        return main;
    }

    static void toggleMode(MainActivity main) {
        main.findViewById(R.id.tv_order_state).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The section in front: the fragment shown in the content frame, once it has its view. */
    static Fragment shown(MainActivity main) throws Exception {
        // A Callable re-queries on each poll. Only a fragment in the content frame that is visible
        // qualifies, and the result is null until one is.
        Callable<Fragment> front = () -> main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.fl_content && f.isVisible()).findFirst().orElse(null);
        waitUntil(() -> front.call() != null);
        return front.call();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The list of the fragment in front once it shows rows. */
    static RecyclerView rows(MainActivity main) throws Exception {
        RecyclerView rv = shown(main).getView().findViewById(R.id.rv_content);
        // Both checks are needed: the count shows data arrived, and the child count shows row
        // views are bound, so row can find holders.
        waitUntil(() -> rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0);
        return rv;
    }

    /** The row at this position, scrolled into view. */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(RecyclerView rv, int position, int id) {
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }

    static List<String> column(RecyclerView rv, int id) {
        List<String> texts = new ArrayList<>();
        // Every adapter position is scrolled into view and read, so rows off-screen are included.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            texts.add(rowText(rv, i, id));
        }
        return texts;
    }

    static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls to the end of the list as a finger does, which asks for the next page. */
    static void scrollToEnd(RecyclerView rv) {
        // row lays the list out first. The large fling distance and five idle seconds let the
        // smooth scroll finish at the end, where the next page is asked for.
        row(rv, 0);
        rv.smoothScrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** The "data"/rows text the stand-in server answers at this path. */
    static String server(String path) throws Exception {
        // The start-of-input delimiter makes next return the whole body as one string.
        // try-with-resources closes the stream.
        try (Scanner in = new Scanner(new URL("http://127.0.0.1:" + server.getPort() + path).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void repairPoolByAreaPageAndBuilding() throws Exception {
        MainActivity main = openMain("13800000001", "123456", 1);
        RecyclerView rv = rows(main);
        View root = shown(main).getView();
        Spinner areas = root.findViewById(R.id.spn_area);
        assertEquals(AreaBean.ALL_AREA, areas.getItemAtPosition(0).toString());
        // "all areas" asks for every area's id, the first one included: page 1 holds orders of 一区 too
        List<String> page1 = column(rv, R.id.area);
        // One page holds 10 orders.
        assertEquals(10, page1.size());
        assertTrue(page1.toString(), page1.stream().anyMatch(t -> t.startsWith("一区")));
        scrollToEnd(rv);
        waitUntil(() -> rv.getAdapter().getItemCount() == 20);
        // Page 2 is appended: row 9 is unchanged, and row 10 is an order not on page 1.
        assertEquals(page1.get(9), rowText(rv, 9, R.id.area));
        assertFalse(page1.contains(rowText(rv, 10, R.id.area)));
        // Position 0 is all areas. Position 2 filters to orders whose area text starts with 二区.
        select(areas, 2);
        waitUntil(() -> rv.getAdapter().getItemCount() > 0 && rowText(rv, 0, R.id.area).startsWith("二区"));
        List<String> area2 = column(rv, R.id.area);
        assertTrue(area2.toString(), area2.stream().allMatch(t -> t.startsWith("二区")));
        Spinner buildings = root.findViewById(R.id.spn_house_num);
        assertEquals("所有楼", buildings.getItemAtPosition(0).toString());
        String building = buildings.getItemAtPosition(1).toString();
        select(buildings, 1);
        assertTrue(column(rv, R.id.region).stream().allMatch(building::equals));
        ((OrderPoolRepairFragment) shown(main)).onRefresh();
        waitUntil(() -> rv.getAdapter().getItemCount() == area2.size());
    }

    @Test
    public void tollCollectorSeesOnlyTollOrders() throws Exception {
        MainActivity main = openMain("13800000002", "123456", 1);
        RecyclerView rv = rows(main);
        OrderPoolRepairFragment pool = (OrderPoolRepairFragment) shown(main);
        // This account's pool is smaller than one page, and every order in the fragment's list has
        // tollman "on".
        assertTrue(rv.getAdapter().getItemCount() < 10);
        assertTrue(pool.orders.stream().allMatch(o -> o.getTollman().equals("on")));
    }

    @Test
    public void maintainPoolByAreaAndPage() throws Exception {
        MainActivity main = openMain("13800000001", "123456", 2);
        RecyclerView rv = rows(main);
        assertEquals(10, rv.getAdapter().getItemCount());
        assertTrue(rowText(rv, 0, R.id.tv_order_num).startsWith("No.WX"));
        scrollToEnd(rv);
        waitUntil(() -> rv.getAdapter().getItemCount() == 20);
        // Area position 3 leaves fewer than a page of orders, all with 三区 equipment text.
        select(shown(main).getView().findViewById(R.id.spn_area), 3);
        waitUntil(() -> rv.getAdapter().getItemCount() < 10);
        assertTrue(column(rv, R.id.tv_equip_pro).stream().allMatch(t -> t.startsWith("三区")));
    }

    /** Accepts the order on row 0 with its button, then the order on row 0 through its detail screen. */
    private List<String> acceptFromRowAndDetail(MainActivity main, int idOfRow, Class<? extends Activity> detail, int result) throws Exception {
        RecyclerView rv = rows(main);
        // Used to check that each accept removes exactly one row: first before - 1, then before -
        // 2.
        int before = rv.getAdapter().getItemCount();
        String first = rowText(rv, 0, idOfRow);
        row(rv, 0).findViewById(R.id.btn_receive).performClick();
        waitUntil(() -> rv.getAdapter().getItemCount() == before - 1);
        assertFalse(column(rv, idOfRow).contains(first));
        String second = rowText(rv, 0, idOfRow);
        row(rv, 0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(detail.getName(), open.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(detail, open).setup().get();
        // The repair screen (result 1004) fills tv_name and the maintain screen fills
        // tv_equip_detail_code once its data arrives.
        waitUntil(() -> text(screen, result == 1004 ? R.id.tv_name : R.id.tv_equip_detail_code).length() > 0);
        if (result == 1004) {
            screen.findViewById(R.id.tv_phone).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Only the repair screen is checked for a dial intent: a tap on the phone text starts
            // one whose data is "tel:" plus that text.
            assertEquals("tel:" + text(screen, R.id.tv_phone), shadowOf(screen).getNextStartedActivity().getDataString());
        }
        screen.findViewById(R.id.tv_receive_order).performClick();
        waitUntil(screen::isFinishing);
        assertEquals(result, shadowOf(screen).getResultCode());
        // Returning the result on the recorded intent lets the pool drop the order it opened.
        shadowOf(main).receiveResult(open, result, new Intent());
        assertEquals(before - 2, rv.getAdapter().getItemCount());
        assertFalse(column(rv, idOfRow).contains(second));
        List<String> codes = new ArrayList<>();
        for (String row : new String[]{first, second}) {
            // The greedy leading .* keeps the last run of two capitals and four digits in the row
            // text; for example, a text of "No.WX0012" gives "WX0012". A text with no such run is
            // kept whole.
            codes.add(row.replaceAll(".*([A-Z]{2}\\d{4}).*", "$1"));
        }
        return codes;
    }

    @Test
    public void acceptRepairOrders() throws Exception {
        MainActivity main = openMain("13800000003", "654321", 1);
        List<String> accepted = acceptFromRowAndDetail(main, R.id.area, OrderDetailRepairActivity.class, 1004);
        // the accepted orders left the fragment's own list too: the building filter does not bring them back
        Spinner buildings = shown(main).getView().findViewById(R.id.spn_house_num);
        RecyclerView rv = rows(main);
        int left = rv.getAdapter().getItemCount();
        // Re-selecting a building filters the fragment's own list again. An unchanged count shows
        // both accepted orders are gone from it.
        select(buildings, 1);
        select(buildings, 0);
        assertEquals(left, rv.getAdapter().getItemCount());
        // The third account's accepted repair orders (rstate 3). Each code must appear there as a
        // quoted value.
        String mine = server("/owner/findFeedBackOwnerListFn?userId=103&rstate=3");
        assertTrue(mine, accepted.stream().allMatch(code -> mine.contains("\"" + code + "\"")));
    }

    @Test
    public void acceptMaintainOrders() throws Exception {
        MainActivity main = openMain("13800000003", "654321", 2);
        List<String> accepted = acceptFromRowAndDetail(main, R.id.tv_order_num, OrderDetailMaintainActivity.class, 1002);
        String mine = server("/equip/findFeedBackEquipListFn?userId=103&rstate=3");
        assertTrue(mine, accepted.stream().allMatch(code -> mine.contains("\"" + code + "\"")));
    }

    @Test
    public void failedAcceptOffersRetryAndKeepsTheRow() throws Exception {
        MainActivity main = openMain("13800000001", "123456", 1);
        RecyclerView rv = rows(main);
        OrderPoolRepairFragment pool = (OrderPoolRepairFragment) shown(main);
        String id = pool.orders.get(0).getId();
        // another repairman takes the order first
        server("/owner/addOwnerOrderInfo?userId=103&userName=&repamanTell=&ownerId=" + id);
        int before = rv.getAdapter().getItemCount();
        row(rv, 0).findViewById(R.id.btn_receive).performClick();
        waitUntil(() -> latestDialog().getContentView().getText().toString().contains("该工单已被接单"));
        MaterialDialog first = latestDialog();
        // Confirming the taken-order dialog must open a new dialog reporting the failure.
        first.getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil(() -> latestDialog() != first && latestDialog().getContentView().getText().toString().startsWith("接单失败，请重试"));
        // The failed accept leaves both the adapter count and the top order unchanged.
        assertEquals(before, rv.getAdapter().getItemCount());
        assertEquals(id, pool.orders.get(0).getId());
    }

    @Test
    public void redDotMarksUnseenOrdersAndReloadsThePool() throws Exception {
        // Without this file, no maintain order counts as seen.
        FileCache.deleteByPath(FileCache.getAppCacheDir() + "/maintainId"); // the maintain pool not seen yet
        MainActivity main = openMain("13800000001", "123456", 1);
        rows(main);
        View dot = main.findViewById(R.id.img_red_dot);
        // the repair pool's timer watches the maintain pool, whose orders the user has not seen yet
        waitUntil(() -> dot.getVisibility() == View.VISIBLE);
        toggleMode(main);
        RecyclerView maintain = rows(main);
        OrderPoolMaintainFragment pool = (OrderPoolMaintainFragment) shown(main);
        assertEquals(View.GONE, dot.getVisibility());
        // the pool that shows orders records them as seen
        String seen = FileCache.readFileText(FileCache.getAppCacheDir() + "/maintainId");
        // The seen file holds each shown id followed by "#".
        assertTrue(seen, pool.orders.stream().allMatch(o -> seen.contains(o.getId() + "#")));
        // another repairman takes the top maintain order: page 1 now holds one the user has not seen
        String taken = pool.orders.get(0).getId();
        // Taking the top order pulls a new, unrecorded order onto page 1, so the timer in repair
        // mode raises the dot.
        server("/equip/addEquipOrderInfo?userId=103&userName=&repamanTell=&equipId=" + taken);
        toggleMode(main);
        rows(main);
        waitUntil(() -> dot.getVisibility() == View.VISIBLE);
        // the maintain pool shows again with the dot up: it reloads page 1
        toggleMode(main);
        // Showing the maintain pool with the dot up reloads page 1, so the taken order leaves the
        // top, the page is again 10 rows and the dot hides.
        waitUntil(() -> !pool.orders.get(0).getId().equals(taken));
        assertEquals(10, maintain.getAdapter().getItemCount());
        assertEquals(View.GONE, dot.getVisibility());
    }
}
