/*
 * Drives the personal-page screens under Robolectric against the server: each test logs in, opens
 * a screen, waits in settle for OkHttp calls and the main looper to drain, then reads rows through
 * list, row and orderNo. personalPage, tap and start chain together so that every screen is built
 * from the Intent the previous screen really started, which checks the navigation as well as the
 * lists. calendar picks days in the date dialog by paging months from the current one, so expected
 * rows are written as day offsets from TODAY. The last test binds the two adapters directly, with
 * no server at all.
 */
package com.galrolix.kingforerepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrolix.kingforerepair.activity.AbnormalActivity;
import com.galrolix.kingforerepair.activity.CheckActivity;
import com.galrolix.kingforerepair.activity.FinishActivity;
import com.galrolix.kingforerepair.activity.HistoryMaintainActivity;
import com.galrolix.kingforerepair.activity.HistoryRepairActivity;
import com.galrolix.kingforerepair.activity.MainActivity;
import com.galrolix.kingforerepair.activity.Personal_historyActivity;
import com.galrolix.kingforerepair.adapter.Personal_finishAdapter;
import com.galrolix.kingforerepair.adapter.PersonalAbnormalAdapter;
import com.galrolix.kingforerepair.bean.Owner_listBean;
import com.galrolix.kingforerepair.fragment.PersonalHistoryEquip;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpServer;

import okhttp3.Dispatcher;

/** The personal lists by state and the history by date, opened from the personal page. */
public class HistoryJobsTest extends ServerTestBase {
    /**
     * Year/month/day with month and day unpadded, the form the history screen prints a chosen
     * period in tv_period.
     */
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy/M/d");
    /**
     * Read once per class load, so the month paging in calendar and the expected day offsets agree
     * within a run.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /** Logs in as 张师傅 and opens the personal tab; its counts come from the server. */
    private static MainActivity personalPage() throws Exception {
        // The Intent that logIn returns starts MainActivity, so the screen opens as it would after
        // a real login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn("13800000001", "123456")).setup().get();
        settle();
        main.findViewById(R.id.rb_personal_orders).performClick();
        settle();
        View waiting = main.findViewById(R.id.tv_maintain_no_check);
        View finished = main.findViewById(R.id.tv_repair_complete);
        // The counts arrive asynchronously after the tab opens, so the test waits for both to
        // leave "0" before pinning the values the server holds.
        waitUntil(() -> !text(waiting).equals("0") && !text(finished).equals("0"));
        assertEquals("11", text(waiting));
        assertEquals("12", text(finished));
        return main;
    }

    /** Waits until no request is under way and the main looper has nothing left to run. */
    private static void settle() throws Exception {
        // The shared client of OkHttpUtils; its running plus queued calls being zero means every
        // request has answered.
        Dispatcher http = OkHttpUtils.getOkHttpClient().dispatcher();
        // Both conditions must hold at the same moment, because a callback posted to the looper
        // can start another request.
        waitUntil(() -> http.runningCallsCount() + http.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Taps a view and returns the screen it starts, checking its class. */
    private static Intent tap(Activity from, View view, Class<?> opened) throws Exception {
        view.performClick();
        settle();
        // This takes the most recent started Intent; if the tap started nothing it is null and the
        // next line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(opened.getName(), next.getComponent().getClassName());
        return next;
    }

    private static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) throws Exception {
        // setup runs create, start and resume, so the fragments attach and begin their first load,
        // which settle then waits out.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        settle();
        return screen;
    }

    /** The list on screen (only the shown pager page has a view). */
    private static RecyclerView list(Activity a) {
        // The screens use two different list ids, so this falls back to rv_view_sb when
        // recycler_view_sb is not on the shown page.
        View v = a.findViewById(R.id.recycler_view_sb);
        return (RecyclerView) (v != null ? v : a.findViewById(R.id.rv_view_sb));
    }

    private static int rows(Activity a) {
        return list(a).getAdapter().getItemCount();
    }

    /** The row at a position, scrolled into view. */
    private static View row(Activity a, int position) {
        RecyclerView list = list(a);
        list.scrollToPosition(position);
        // scrollToPosition only requests a scroll; idling the looper lets layout run, otherwise
        // the holder lookup below returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row's order number as shown: "No.WX…" on equipment rows, "area(BX…)" on owner rows. */
    private static String orderNo(Activity a, int position) {
        View row = row(a, position);
        View no = row.findViewById(R.id.order_num);
        // Owner rows have no order_num view and show the number inside the area text instead, for
        // example "area(BX0048)".
        return text(no != null ? no : row.findViewById(R.id.area));
    }

    /** Scrolls to the last row, then comes to rest there that many times (before any answer arrives). */
    private static void scrollToEnd(Activity a, int times) {
        RecyclerView list = list(a);
        // Going through row first lays the list out with its last row on screen, so each pass
        // below starts from the bottom.
        row(a, rows(a) - 1);
        // The looper is not idled between passes, so several rests all happen before any answer;
        // pagesStopAfterTheLast uses two of them to show that only one next page is added.
        for (int i = 0; i < times; i++) {
            list.smoothScrollBy(0, 1);
            list.stopScroll();
        }
    }

    /** Pulls the shown list down: its SwipeRefreshLayout calls the fragment's onRefresh. */
    private static void pull(FragmentActivity a) throws Exception {
        // onRefresh is called directly rather than by a gesture; fragments without a view, such as
        // pager pages off screen, are skipped.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f instanceof SwipeRefreshLayout.OnRefreshListener) {
                ((SwipeRefreshLayout.OnRefreshListener) f).onRefresh();
            }
        }
        settle();
    }

    /** Opens the calendar, taps the days (paging months as needed) and then the button; returns the dialog. */
    private static Dialog calendar(Activity history, int button, LocalDate... days) throws Exception {
        history.findViewById(R.id.btn_calendar).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View cv = dialog.findViewById(R.id.cv);
        // The calendar opens on the current month, so paging is counted from the first day of this
        // month.
        LocalDate month = TODAY.withDayOfMonth(1);
        for (LocalDate day : days) {
            // Steps back while this month starts after the day; a day in the month two before the
            // current one takes two prev taps.
            for (; month.isAfter(day); month = month.minusMonths(1)) {
                cv.findViewWithTag("prev_month").performClick();
            }
            // Steps forward while the next month starts on or before the day; plusDays(1) turns
            // isBefore into on-or-before, so a day on the first of next month still pages once.
            for (; month.plusMonths(1).isBefore(day.plusDays(1)); month = month.plusMonths(1)) {
                cv.findViewWithTag("next_month").performClick();
            }
            // Day cells are tagged with LocalDate.toString, the ISO form, so the tag names the
            // exact day.
            cv.findViewWithTag(day.toString()).performClick();
        }
        // settle afterwards lets the reload started by the button finish before the caller reads
        // rows.
        dialog.findViewById(button).performClick();
        settle();
        return dialog;
    }

    @Test
    public void equipmentListsFromTheCountRows() throws Exception {
        MainActivity main = personalPage();
        HistoryMaintainActivity maintain = start(HistoryMaintainActivity.class,
                tap(main, main.findViewById(R.id.ll_maintain_unqualified), HistoryMaintainActivity.class)).get();
        // The unqualified count row opens the screen on its matching tab rather than on the
        // default one.
        assertTrue(((RadioButton) maintain.findViewById(R.id.buhege)).isChecked());
        assertEquals(10, rows(maintain));
        // The first page holds ten of the orders numbered 60 to 70.
        assertTrue(orderNo(maintain, 0).matches("No\\.WX00(6\\d|70)"));

        // Switching tab reloads from the first page, so the row count is ten again and the numbers
        // move to the 34–44 range.
        maintain.findViewById(R.id.check).performClick();
        settle();
        assertEquals(10, rows(maintain));
        String no = orderNo(maintain, 3);
        assertTrue(no.matches("No\\.WX00(3[4-9]|4[0-4])"));
        Intent check = tap(maintain, row(maintain, 3), CheckActivity.class);
        // The detail screen gets a device id built from the shown number: "No.WX0037" becomes
        // "E037".
        assertEquals(no.replace("No.WX0", "E"), check.getStringExtra("deviceID"));
    }

    @Test
    public void repairListsFromTheCountRows() throws Exception {
        MainActivity main = personalPage();
        HistoryRepairActivity repair = start(HistoryRepairActivity.class,
                tap(main, main.findViewById(R.id.ll_repair_unusual), HistoryRepairActivity.class)).get();
        assertTrue(((RadioButton) repair.findViewById(R.id.abnormal)).isChecked());
        assertEquals(10, rows(repair));
        assertTrue(orderNo(repair, 0).matches(".*\\(BX00(5\\d|60)\\)"));
        // Rows on the abnormal tab open AbnormalActivity, while rows on the finished tab open
        // FinishActivity.
        tap(repair, row(repair, 0), AbnormalActivity.class);

        repair.findViewById(R.id.btn_finish).performClick();
        settle();
        assertEquals(10, rows(repair));
        assertTrue(orderNo(repair, 0).matches(".*\\(BX00(3[5-9]|4[0-6])\\)"));
        tap(repair, row(repair, 0), FinishActivity.class);
    }

    @Test
    public void historyByDateFromTheHistoryLink() throws Exception {
        MainActivity main = personalPage();
        ActivityController<Personal_historyActivity> screen = start(Personal_historyActivity.class,
                tap(main, main.findViewById(R.id.tv_history_quary), Personal_historyActivity.class));
        Personal_historyActivity history = screen.get();
        // The label starts on equipment maintenance; tapping it switches the list to owner
        // repairs.
        assertEquals("设备维护", text(history.findViewById(R.id.tv_exchange_name)));
        assertEquals(10, rows(history));

        history.findViewById(R.id.tv_exchange_name).performClick();
        settle();
        assertEquals("业主报修", text(history.findViewById(R.id.tv_exchange_name)));
        assertEquals(10, rows(history));
        LocalDate day = TODAY.minusDays(48);
        // One owner order falls on that day, so filtering by it leaves a single row, numbered
        // BX0048.
        calendar(history, R.id.btn_ok, day);
        assertEquals(day.format(SHOWN), text(history.findViewById(R.id.tv_period)));
        assertEquals(1, rows(history));
        assertTrue(orderNo(history, 0).endsWith("(BX0048)"));

        // Back from the detail screen, the calendar still reloads the list.
        tap(history, row(history, 0), FinishActivity.class);
        // Pause, stop, restart and resume replay a return from FinishActivity, so the dialog is
        // then used on a screen that has been in the background.
        screen.pause().stop().restart().resume();
        // Cancel clears the shown period and reloads the list with no date filter, back to a full
        // first page.
        calendar(history, R.id.btn_cancel);
        assertEquals("", text(history.findViewById(R.id.tv_period)));
        assertEquals(10, rows(history));

        // Turned, the screen shows one list again, the one its label names.
        screen.recreate();
        // recreate runs the restored fragments and the new onCreate; settle waits for any load
        // that starts.
        settle();
        assertEquals("设备维护", text(screen.get().findViewById(R.id.tv_exchange_name)));
        // Exactly one fragment means the restored list and a freshly added one do not coexist.
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
        assertTrue(screen.get().getSupportFragmentManager().getFragments().get(0) instanceof PersonalHistoryEquip);
    }

    @Test
    public void dateRules() throws Exception {
        logIn("13800000001", "123456");
        Personal_historyActivity history = start(Personal_historyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Personal_historyActivity.class)).get();

        // OK with no day picked shows a toast and leaves the dialog open, so the test closes it
        // itself.
        Dialog none = calendar(history, R.id.btn_ok);
        assertEquals("请选择历史时间!", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isShowing());
        none.findViewById(R.id.btn_cancel).performClick();

        // A range reaching past today is refused the same way: a toast, with the dialog left open.
        Dialog future = calendar(history, R.id.btn_ok, TODAY, TODAY.plusDays(1));
        assertEquals("当前时间点没有历史工单!", ShadowToast.getTextOfLatestToast());
        assertTrue(future.isShowing());
        future.findViewById(R.id.btn_cancel).performClick();
        settle();

        LocalDate from = TODAY.minusDays(60);
        LocalDate to = TODAY.minusDays(30);
        // The later day is picked first, yet the period shows the earlier day first, so the range
        // is put in order before it is shown and queried.
        calendar(history, R.id.btn_ok, to, from);
        assertEquals(from.format(SHOWN) + "-" + to.format(SHOWN), text(history.findViewById(R.id.tv_period)));
        // Between 60 and 30 days back the server holds two equipment orders, listed oldest first.
        assertEquals(2, rows(history));
        assertEquals("No.WX0045", orderNo(history, 0));
        assertEquals("No.WX0046", orderNo(history, 1));

        // A single day 38 back matches only WX0045, so one pick filters by that day alone.
        calendar(history, R.id.btn_ok, TODAY.minusDays(38));
        assertEquals(1, rows(history));
        assertEquals("No.WX0045", orderNo(history, 0));
    }

    @Test
    public void pagesStopAfterTheLast() throws Exception {
        logIn("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryRepairActivity.class);
        // Tab 0 and tab 1 are chosen through the "id" extra, which putExtra overwrites on the same
        // Intent each pass.
        for (int tab = 0; tab < 2; tab++) {
            HistoryRepairActivity repair = start(HistoryRepairActivity.class, intent.putExtra("id", tab)).get();
            String tenth = orderNo(repair, 9);
            scrollToEnd(repair, 2);
            settle();
            // The lists have 12 and 11 orders in all, so the one extra page adds 2 or 1 rows.
            assertEquals(tab == 0 ? 12 : 11, rows(repair));
            // The tenth row is unchanged, so the next page was appended below the first, not
            // loaded in its place.
            assertEquals(tenth, orderNo(repair, 9));
            scrollToEnd(repair, 1);
            // Once everything is loaded, another rest at the end only shows a toast and asks for
            // nothing more.
            assertEquals("没有更多数据了!", ShadowToast.getTextOfLatestToast());
            pull(repair);
            // Pulling down reloads from the first page, so the list is cut back to ten rows.
            assertEquals(10, rows(repair));
        }
        HistoryMaintainActivity maintain = start(HistoryMaintainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryMaintainActivity.class)).get();
        // The maintenance screen is pulled as well, and it likewise ends with a ten-row first
        // page.
        pull(maintain);
        assertEquals(10, rows(maintain));
    }

    @Test
    public void listsTakeAnErrorPage() throws Exception {
        logIn("13800000001", "123456");
        // An error page in place of a list leaves each list empty.
        HttpServer errorPage = answerAllWith("<html>502 Bad Gateway</html>", new AtomicInteger());
        try {
            for (Class<? extends FragmentActivity> type : Arrays.asList(HistoryRepairActivity.class,
                    HistoryMaintainActivity.class, Personal_historyActivity.class)) {
                FragmentActivity a = start(type, new Intent(RuntimeEnvironment.getApplication(), type)).get();
                assertEquals(0, rows(a));
                if (a instanceof Personal_historyActivity) {
                    // The history screen has two modes, so the label is tapped and the second
                    // mode's list must be empty too.
                    a.findViewById(R.id.tv_exchange_name).performClick();
                    settle();
                    assertEquals(0, rows(a));
                }
            }
        } finally {
            // This runs in finally, so the error server is replaced even when an assert above
            // fails.
            useStandIn(errorPage);
        }
    }

    /** A recycled row drops the labels of the row before, also for a label with code 4, an empty or a missing one. */
    @Test
    public void recycledRowsDropEarlierLabels() {
        Context ctx = RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        // Gson's fromJson parses leniently, which allows the single quotes and unquoted names;
        // only the fields the adapters bind are filled.
        Owner_listBean.RowsBean all = gson.fromJson("{yytoptime:'',yybacktime:'',ilabel:'1,2,3'}", Owner_listBean.RowsBean.class);
        Owner_listBean.RowsBean four = gson.fromJson("{yytoptime:'',yybacktime:'',ilabel:'2,4'}", Owner_listBean.RowsBean.class);
        Owner_listBean.RowsBean empty = gson.fromJson("{yytoptime:'',yybacktime:'',ilabel:''}", Owner_listBean.RowsBean.class);
        Owner_listBean.RowsBean missing = gson.fromJson("{yytoptime:'',yybacktime:''}", Owner_listBean.RowsBean.class);

        PersonalAbnormalAdapter abnormal = new PersonalAbnormalAdapter(ctx, Arrays.asList(all, four, missing));
        // One holder is bound to several positions in turn, as RecyclerView does when it recycles
        // a row.
        PersonalAbnormalAdapter.ViewHolder a = abnormal.onCreateViewHolder(new FrameLayout(ctx), 0);
        abnormal.onBindViewHolder(a, 0);
        abnormal.onBindViewHolder(a, 1);
        // A shown label has a max width of 80 and a dropped one 0; after "2,4" only the middle
        // slot stays shown, and the slots filled by "1,2,3" are cleared.
        assertEquals(0, a.labelImage.getMaxWidth());
        assertEquals(80, a.labelImage1.getMaxWidth());
        assertEquals(0, a.labelImage2.getMaxWidth());
        abnormal.onBindViewHolder(a, 2);
        // With ilabel missing, the slot kept from "2,4" is cleared too.
        assertEquals(0, a.labelImage1.getMaxWidth());

        Personal_finishAdapter finish = new Personal_finishAdapter(ctx, Arrays.asList(all, empty));
        Personal_finishAdapter.ViewHolder f = finish.onCreateViewHolder(new FrameLayout(ctx), 0);
        finish.onBindViewHolder(f, 0);
        finish.onBindViewHolder(f, 1);
        // An empty ilabel clears all three slots, so their widths add up to 0.
        assertEquals(0, f.labelImage.getMaxWidth() + f.labelImage1.getMaxWidth() + f.labelImage2.getMaxWidth());
    }
}
