/*
 * Robolectric tests of MainActivity's accepted-orders tab, run against the test server of
 * ServerTestBase. Mode 1 uses the repair screens and mode 2 the maintenance screens. The list
 * helpers come from PoolJobsTest: openMain logs in, and rows, row, column and rowText read the
 * tab's RecyclerView. The tests check row order and button labels, pull to refresh, an error page
 * with retry, starting work from a row or a detail screen, the way from in-progress details on to
 * the feedback form, and a recycled adapter row. Each test asks the server afterwards whether its
 * state changed.
 */
package com.galrolix.kingforerepair;

import static com.galrolix.kingforerepair.PoolJobsTest.column;
import static com.galrolix.kingforerepair.PoolJobsTest.openMain;
import static com.galrolix.kingforerepair.PoolJobsTest.row;
import static com.galrolix.kingforerepair.PoolJobsTest.rowText;
import static com.galrolix.kingforerepair.PoolJobsTest.rows;
import static com.galrolix.kingforerepair.PoolJobsTest.server;
import static com.galrolix.kingforerepair.PoolJobsTest.shown;
import static com.galrolix.kingforerepair.PoolJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.FrameLayout;

import com.galrolix.kingforerepair.activity.AcceptedMaintainDatailDoingActivity;
import com.galrolix.kingforerepair.activity.AcceptedMaintainDetailAlreadyActivity;
import com.galrolix.kingforerepair.activity.AcceptedRepairDatailDoingActivity;
import com.galrolix.kingforerepair.activity.AcceptedRepairDetailAlreadyActivity;
import com.galrolix.kingforerepair.activity.FeedbackActivity;
import com.galrolix.kingforerepair.activity.MainActivity;
import com.galrolix.kingforerepair.adapter.AcceptedRepairAdapter;
import com.galrolix.kingforerepair.bean.AcceptedRepairBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.ArrayList;

/** My accepted orders of both modes, starting work, the detail screens and the way on to feedback. */
public class AcceptedJobsTest extends ServerTestBase {

    /**
     * Logs in, switches to the accepted tab with its radio button, then runs pending main-looper
     * work. Without that step the tab's fragment would not be attached when rows looks for its
     * list.
     */
    private static RecyclerView accepted(String account, String password, int mode) throws Exception {
        MainActivity main = openMain(account, password, mode);
        main.findViewById(R.id.rb_accepted_orders).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return rows(main);
    }

    /**
     * Keeps the intent of the screen open last started, so startWork can hand the detail screen's
     * result back to MainActivity against that same intent.
     */
    private static Intent opened;

    /** The screen the last tap started, built with the intent the app made, once it shows its order. */
    private static Activity open(Activity from, Class<? extends Activity> screen, int filled) throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so a later call sees
        // the next start and not this one again.
        opened = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(screen, opened).setup().get();
        // Text in the filled field shows that the screen has loaded its order from the server.
        PoolJobsTest.waitUntil(() -> text(a, filled).length() > 0);
        return a;
    }

    /**
     * The feedback form needs the area id, the order type and the order id; the default of -1
     * makes a missing type fail the check.
     */
    private static void assertFeedbackStarted(Activity from, String structId, int type, String deviceId) {
        Intent feedback = shadowOf(from).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(structId, feedback.getStringExtra("structId"));
        assertEquals(type, feedback.getIntExtra("type", -1));
        assertEquals(deviceId, feedback.getStringExtra("deviceId"));
    }

    @Test
    public void acceptedListsUrgentFirstThenOldest() throws Exception {
        RecyclerView repairs = accepted("13800000001", "123456", 1);
        // Expected row order across the four accepted repairs; two rows are still waiting (开始,
        // start) and two are started (反馈, feedback).
        assertEquals(Arrays.asList("二区(BX0028)", "一区(BX0030)", "三区(BX0029)", "一区(BX0027)"), column(repairs, R.id.area));
        assertEquals(Arrays.asList("开始", "反馈", "反馈", "开始"), column(repairs, R.id.btn_receive));
        RecyclerView maintains = accepted("13800000001", "123456", 2);
        assertEquals(Arrays.asList("No.WX0029", "No.WX0028", "No.WX0027", "No.WX0026"), column(maintains, R.id.tv_order_num));
        SwipeRefreshLayout pull = (SwipeRefreshLayout) maintains.getParent();
        // Shows the spinner the way a pull would, then calls the fragment's onRefresh; the spinner
        // turning off marks the end of the reload.
        pull.setRefreshing(true); // pulled down, the list loads again
        ((SwipeRefreshLayout.OnRefreshListener) shown((MainActivity) maintains.getContext())).onRefresh();
        PoolJobsTest.waitUntil(() -> !pull.isRefreshing());
        assertEquals(4, maintains.getAdapter().getItemCount());
    }

    @Test
    public void failedFirstLoadShowsErrorAndRetryLoads() throws Exception {
        // Runs the same check for both modes.
        for (int mode = 1; mode <= 2; mode++) {
            MainActivity main = openMain("13800000001", "123456", mode);
            // The server address comes from a system property, so for the tab's first load it is
            // pointed at a port that refuses connections. finally restores it as soon as the error
            // page shows, so the retry, and any later test, reach the real server.
            String address = System.getProperty("kingforerepair.server");
            System.setProperty("kingforerepair.server", "http://127.0.0.1:1"); // the server can't be reached
            View page;
            try {
                main.findViewById(R.id.rb_accepted_orders).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                page = shown(main).getView();
                PoolJobsTest.waitUntil(() -> page.findViewById(R.id.ll_error_content).getVisibility() == View.VISIBLE);
            } finally {
                System.setProperty("kingforerepair.server", address);
            }
            // Retry loads again from the restored server; all four rows and a hidden error layout
            // show that it recovered.
            page.findViewById(R.id.bt_retry).performClick();
            RecyclerView rv = page.findViewById(R.id.rv_content);
            PoolJobsTest.waitUntil(() -> rv.getAdapter().getItemCount() == 4);
            assertEquals(View.GONE, page.findViewById(R.id.rl_error_layout).getVisibility());
        }
    }

    /** Starts work on the first waiting row with its button and on the next through its detail screen. */
    private static void startWork(RecyclerView rv, Class<? extends Activity> detail, int acceptedTime, int result) throws Exception {
        MainActivity main = (MainActivity) rv.getContext();
        // startWork needs exactly two waiting rows, because the last check expects all four
        // buttons to read 反馈 at the end.
        int first = column(rv, R.id.btn_receive).indexOf("开始");
        row(rv, first).findViewById(R.id.btn_receive).performClick();
        // The label changes only after the server has accepted the start.
        PoolJobsTest.waitUntil(() -> rowText(rv, first, R.id.btn_receive).equals("反馈"));
        int second = column(rv, R.id.btn_receive).indexOf("开始");
        // A tap on the row itself, not its button, opens the detail screen.
        row(rv, second).performClick();
        Activity screen = open(main, detail, acceptedTime);
        screen.findViewById(R.id.tv_receive_order).performClick();
        PoolJobsTest.waitUntil(screen::isFinishing);
        // The detail screen must finish with the result code given for its mode.
        assertEquals(result, shadowOf(screen).getResultCode());
        // The detail screen was built apart from MainActivity, so its result is handed back by
        // hand; MainActivity must then relabel the second row.
        shadowOf(main).receiveResult(opened, result, new Intent());
        assertEquals(Arrays.asList("反馈", "反馈", "反馈", "反馈"), column(rv, R.id.btn_receive));
    }

    @Test
    public void startWorkFromRowAndDetail() throws Exception {
        startWork(accepted("13800000002", "123456", 1), AcceptedRepairDetailAlreadyActivity.class, R.id.tv_accepted_time, 108);
        // The server's feedback list (rstate=2) for user 102 must now hold both orders that were
        // started.
        String repairs = server("/owner/findFeedBackOwnerListFn?userId=102&rstate=2");
        assertTrue(repairs, repairs.contains("\"O031\"") && repairs.contains("\"O032\""));
        startWork(accepted("13800000002", "123456", 2), AcceptedMaintainDetailAlreadyActivity.class, R.id.tv_receive_time, 102);
        String maintains = server("/equip/findFeedBackEquipListFn?userId=102&rstate=2");
        assertTrue(maintains, maintains.contains("\"E030\"") && maintains.contains("\"E031\""));
    }

    @Test
    public void detailsInProgressGoOnToFeedback() throws Exception {
        RecyclerView repairs = accepted("13800000001", "123456", 1);
        MainActivity main = (MainActivity) repairs.getContext();
        // Row 1 is a started order, so its button goes straight to the feedback form.
        row(repairs, 1).findViewById(R.id.btn_receive).performClick();
        assertFeedbackStarted(main, "S1", 1, "O030");
        // Lets the start from the button settle before the row tap that follows.
        shadowOf(Looper.getMainLooper()).idle();
        row(repairs, 1).performClick();
        Activity doing = open(main, AcceptedRepairDatailDoingActivity.class, R.id.tv_go_doing_time);
        String detail = server("/owner/getOwnerInfoByIdFn?Id=O030");
        // The time on the in-progress screen must be the server's begintime for that order.
        assertTrue(detail, detail.contains("\"begintime\":\"" + text(doing, R.id.tv_go_doing_time) + "\""));
        doing.findViewById(R.id.tv_receive_order).performClick();
        assertFeedbackStarted(doing, "S1", 1, "O030");
        RecyclerView maintains = accepted("13800000001", "123456", 2);
        main = (MainActivity) maintains.getContext();
        row(maintains, 0).performClick();
        doing = open(main, AcceptedMaintainDatailDoingActivity.class, R.id.tv_godoing_time);
        detail = server("/equip/getEquipInfoByIdFn?Id=E029");
        assertTrue(detail, detail.contains("\"begintime\":\"" + text(doing, R.id.tv_godoing_time) + "\""));
        doing.findViewById(R.id.tv_receive_order).performClick();
        // Maintenance orders open the form with type 0, while repairs open it with type 1.
        assertFeedbackStarted(doing, "S3", 0, "E029");
    }

    /** A recycled row bound to an order without appointment times shows 无, not the last row's times. */
    @Test
    public void recycledRowWithoutAppointmentShowsNone() {
        // The adapter is tested on its own, with no server: one holder is bound to a booked order
        // and then to one with no appointment times. tv_step must fall back to 无 (none) and not
        // keep the text of the first binding.
        Context ctx = RuntimeEnvironment.getApplication();
        AcceptedRepairBean booked = new AcceptedRepairBean();
        booked.setYytoptime("2024-05-01 09:00");
        booked.setYybacktime("2024-05-01 10:00");
        AcceptedRepairAdapter adapter = new AcceptedRepairAdapter(ctx);
        adapter.setItems(new ArrayList<>(Arrays.asList(booked, new AcceptedRepairBean())));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(ctx), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("无", ((TextView) holder.itemView.findViewById(R.id.tv_step)).getText().toString());
    }
}
