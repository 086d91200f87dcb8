/*
 * Robolectric tests that drive the NC goods tab of MainActivity against a running server. Each
 * test logs in through ordersOf or arrivals, which click into the tab and wait until a page has
 * loaded. The helpers find pages by class among NcGoodsFragment's child fragments. They read rows
 * by adapter position after scrolling them into view. Screens opened by a page are rebuilt with
 * started, and their results go back through main with returnFrom. Reloads are detected through
 * the static lists in SessionManager.
 */
package com.galrolix.kingforerepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galrolix.kingforerepair.activity.MainActivity;
import com.galrolix.kingforerepair.activity.NcMaterielChangeNumDetailActivity;
import com.galrolix.kingforerepair.activity.NcMaterielCheckedActivity;
import com.galrolix.kingforerepair.activity.NcMaterielDetailActivity;
import com.galrolix.kingforerepair.adapter.MaterielArrivalAdapter;
import com.galrolix.kingforerepair.bean.NcMaterielWayBillsBean;
import com.galrolix.kingforerepair.fragment.NcGoodsFragment;
import com.galrolix.kingforerepair.fragment.NcMaterielConfirmArrivalFragment;
import com.galrolix.kingforerepair.fragment.NcMaterielOrderFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The NC goods tab of the main screen, its two pages and the screens they open. */
public class NcJobsTest extends ServerTestBase {
    /**
     * Reassigned on every ordersOf call. page, started and returnFrom all read it, so they act on
     * the latest login and must not run before one.
     */
    private MainActivity main;

    /** Logs in and opens the NC goods tab as the user does; waits for the order page's first load. */
    private NcMaterielOrderFragment ordersOf(String account, String password) throws Exception {
        // setup() runs create, start and resume, so the radio button exists before the click.
        main = Robolectric.buildActivity(MainActivity.class, logIn(account, password)).setup().get();
        main.findViewById(R.id.rb_nc_goods).performClick();
        // Runs the posted fragment work so that the tab's pager pages exist when page searches for
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        NcMaterielOrderFragment orders = page(NcMaterielOrderFragment.class);
        // state returns "" only while loading. Any other value means the first load ended, either
        // with rows ("hidden") or with a message such as the no-data text.
        waitUntil(() -> !state(orders).isEmpty());
        return orders;
    }

    private <F extends Fragment> F page(Class<F> type) {
        // The pager pages are children of the tab fragment, not of the activity, so they are
        // searched in its child fragment manager.
        NcGoodsFragment goods = (NcGoodsFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        for (Fragment f : goods.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Reached only when no child is an instance of the class. The first match wins, so two
        // pages of one class would return the earlier one.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.rv_content);
    }

    /** The row view at an adapter position, scrolled into view. */
    private static View row(RecyclerView rv, int position) {
        // A row outside the laid-out area has no view holder. Scrolling and idling first keeps
        // findViewHolderForAdapterPosition from returning null.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What a page's load-state block shows: "hidden", "" while loading, else its message. */
    private static String state(Fragment page) {
        View root = page.getView();
        // The error layout covers both loading and messages. When it is hidden, rows are showing.
        if (root.findViewById(R.id.rl_error_layout).getVisibility() != View.VISIBLE) {
            return "hidden";
        }
        // A visible loading block inside it means loading is in progress. Otherwise the message
        // text is returned; for example, an account with no orders gets the library's no-data
        // string.
        return root.findViewById(R.id.ll_load_content).getVisibility() == View.VISIBLE ? "" : text(root, R.id.tv_error_msg);
    }

    /** The arrival row of an order's waybill. */
    private static View waybill(RecyclerView rv, String subOrderId, int index) {
        // Adapter positions count waybills, not orders, so a row is matched on both the sub-order
        // id and the waybill index. The loop has no bound: an absent pair ends in an
        // IndexOutOfBoundsException from get.
        List<NcMaterielWayBillsBean> rows = ((MaterielArrivalAdapter) rv.getAdapter()).getItems();
        for (int i = 0; ; i++) {
            if (rows.get(i).bean.getListOrder().getSubOrderId().equals(subOrderId) && rows.get(i).wayBillIndex == index) {
                return row(rv, i);
            }
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Builds the screen a page (or the main screen) last started for a result. */
    private <T extends Activity> T started(Class<T> type) {
        // Pages start screens through their host activity, so the request is recorded on main's
        // shadow. Taking it consumes it. The class name is checked first, so a wrong screen fails
        // here.
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        // The screen is built from the recorded intent, which lets returnFrom match the request
        // later.
        return Robolectric.buildActivity(type, next.intent).setup().get();
    }

    /** Hands a finished screen's result back to the main screen (and so to the page that opened it). */
    private void returnFrom(Activity child) {
        // The child's intent is the recorded request intent, so the shadow finds its request code.
        // main's onActivityResult then reaches the page that asked. Result data is null.
        shadowOf(main).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), null);
    }

    /** Taps a ButterKnife-bound view, then lets its click debounce re-arm. */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs the posted re-enable, so the next tap on the same view is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void toast(String expected) throws Exception {
        // A toast may follow a network reply, so the check polls. The reset keeps a later toast
        // call from matching this text again.
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    @Test
    public void ordersPageByPage() throws Exception {
        NcMaterielOrderFragment orders = ordersOf("13800000001", "123456");
        RecyclerView rv = list(orders);
        assertEquals("hidden", state(orders));
        // Page 1 holds 20 orders.
        assertEquals(20, rv.getAdapter().getItemCount());
        View first = row(rv, 0);
        assertEquals("阀门", text(first, R.id.tv_material_name));
        assertEquals("4个", text(first, R.id.tv_caigou));
        assertEquals("一区换热站", text(first, R.id.tv_struct));

        // Reaching the last row of page 1 loads page 2 (40 rows). Reaching row 39 loads the last
        // page, which adds only 2, so this account has 42 orders.
        rv.smoothScrollToPosition(19);
        waitUntil(() -> rv.getAdapter().getItemCount() == 40);
        rv.smoothScrollToPosition(39);
        waitUntil(() -> rv.getAdapter().getItemCount() == 42);
        // A refresh goes back to page 1 alone: 20 rows.
        orders.onRefresh();
        waitUntil(() -> rv.getAdapter().getItemCount() == 20);

        // 103 has no NC orders: the empty state.
        NcMaterielOrderFragment none = ordersOf("13800000003", "654321");
        // This login replaces main. The expected text comes from the hplib module's resources,
        // which the page shows when the server returns no rows.
        assertEquals(main.getString(com.galrolix.hplib.R.string.no_have_data), state(none));
    }

    @Test
    public void tickFromRowOrDetail() throws Exception {
        RecyclerView rv = list(ordersOf("13800000001", "123456"));
        // A tap on the title area toggles the row's checkbox, while a tap on the row itself (as
        // for row 1) opens the detail screen.
        row(rv, 0).findViewById(R.id.ll_title).performClick();
        assertTrue(((CheckBox) row(rv, 0).findViewById(R.id.cb_checked)).isChecked());

        row(rv, 1).performClick();
        NcMaterielDetailActivity detail = started(NcMaterielDetailActivity.class);
        assertEquals("水泵", text(detail, R.id.tv_wuliaoname));
        assertEquals("6", text(detail, R.id.tv_dinghuoshuliang));
        // The tick made on the detail screen reaches the list only through the returned result.
        // Row 0's earlier tick must survive that.
        detail.findViewById(R.id.cb_checked).performClick();
        detail.onBackPressed();
        returnFrom(detail);
        assertTrue(((CheckBox) row(rv, 1).findViewById(R.id.cb_checked)).isChecked());
        assertTrue(((CheckBox) row(rv, 0).findViewById(R.id.cb_checked)).isChecked());
    }

    @Test
    public void confirmArrivalOfTickedOrders() throws Exception {
        NcMaterielOrderFragment orders = ordersOf("13800000001", "123456");
        RecyclerView rv = list(orders);
        row(rv, 1).findViewById(R.id.ll_title).performClick();
        row(rv, 2).findViewById(R.id.ll_title).performClick();
        // Two rows are ticked, so the checked screen lists exactly those two orders.
        orders.getView().findViewById(R.id.img_xuanding).performClick();
        NcMaterielCheckedActivity checked = started(NcMaterielCheckedActivity.class);
        RecyclerView picked = checked.findViewById(R.id.rv_content);
        assertEquals(2, picked.getAdapter().getItemCount());
        assertEquals("6台", text(row(picked, 0), R.id.tv_material_num));
        // Minus lowers the first picked order from 6 to 5 before submission.
        row(picked, 0).findViewById(R.id.img_ic_minus).performClick();
        assertEquals("5台", text(row(picked, 0), R.id.tv_material_num));

        // The cached first element is kept so that a reload can be detected by reference, not only
        // by the list showing again.
        Object oldFirst = SessionManager.materiels.get(0);
        checked.findViewById(R.id.tv_commit).performClick();
        toast("提交成功");
        assertTrue(checked.isFinishing());
        returnFrom(checked);
        // The order list reloads from the server, which now holds the arrivals.
        waitUntil(() -> SessionManager.materiels.get(0) != oldFirst && "hidden".equals(state(orders)));
        row(rv, 1).performClick();
        // The first picked order arrived with the lowered 5. The other kept its full 8.
        assertEquals("5", text(started(NcMaterielDetailActivity.class), R.id.tv_yidaoshuliang));
        row(rv, 2).performClick();
        assertEquals("8", text(started(NcMaterielDetailActivity.class), R.id.tv_yidaoshuliang));
    }

    @Test
    public void pagerGoesToTheAskedPageAndRemadePagesStartAgainAtPageOne() throws Exception {
        NcMaterielOrderFragment orders = ordersOf("13800000001", "123456");
        NcGoodsFragment goods = (NcGoodsFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // Asking for page 1 and then page 0 must leave the pager on page 0.
        goods.selectPage(1);
        goods.selectPage(0);
        assertEquals(0, ((ViewPager) goods.getView().findViewById(R.id.vp_notification)).getCurrentItem());

        NcMaterielConfirmArrivalFragment arrivals = page(NcMaterielConfirmArrivalFragment.class);
        waitUntil(() -> list(arrivals).getAdapter().getItemCount() > 0);
        // Page 1's arrival row count, compared once the views are made again.
        int firstPageRows = list(arrivals).getAdapter().getItemCount();
        rowsOfTwoPages(orders);
        arrivals.loadMore();
        // 40 pending entries mean the arrival page fetched a second page of 20.
        waitUntil(() -> SessionManager.pendingMateriels.size() == 40);
        // The tab's view is made again (its pages' views with it): each page shows page 1 alone.
        main.getSupportFragmentManager().beginTransaction().detach(goods).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(goods).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> "hidden".equals(state(orders)) && "hidden".equals(state(arrivals)));
        assertEquals(20, list(orders).getAdapter().getItemCount());
        assertEquals(20, SessionManager.pendingMateriels.size());
        assertEquals(firstPageRows, list(arrivals).getAdapter().getItemCount());
        rowsOfTwoPages(orders); // paging goes on from page 1
    }

    private static void rowsOfTwoPages(NcMaterielOrderFragment orders) throws Exception {
        // Scrolling to the last row of a 20-row page loads the next one. Reaching exactly 40
        // proves paging started from page 1.
        RecyclerView rv = list(orders);
        rv.smoothScrollToPosition(19);
        waitUntil(() -> rv.getAdapter().getItemCount() == 40);
    }

    /** Opens the arrival page of the NC goods tab; waits for its rows. */
    private RecyclerView arrivals() throws Exception {
        ordersOf("13800000001", "123456");
        ((TabLayout) main.findViewById(R.id.tl_message)).getTabAt(1).select();
        RecyclerView rv = list(page(NcMaterielConfirmArrivalFragment.class));
        waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    @Test
    public void changeWaybillQuantity() throws Exception {
        RecyclerView rv = arrivals();
        // One row per waybill: the first order (阀门) has two, a pending one and a generated one.
        View first = row(rv, 0);
        assertEquals("阀门", text(first, R.id.tv_mater_name));
        assertEquals("2个", text(first, R.id.tv_daohuo));
        assertEquals("DH20240001", text(row(rv, 1), R.id.tv_arrival_number));

        // Its quantity is 2, so one plus takes it to 3.
        waybill(rv, "PO0002-2", 0).performClick();
        NcMaterielChangeNumDetailActivity change = started(NcMaterielChangeNumDetailActivity.class);
        assertEquals("压力表", text(change, R.id.tv_wuliaoname));
        tap(change, R.id.img_ic_plus);
        assertEquals("3", text(change, R.id.tv_yidaoshuliang));
        // tap idles after the plus, so the commit view is not blocked by the debounce.
        tap(change, R.id.tv_commit);
        toast("修改成功");
        returnFrom(change);
        // The list reloads from the server, which now holds the new quantity.
        waitUntil(() -> "3块".equals(text(waybill(rv, "PO0002-2", 0), R.id.tv_daohuo)));
    }

    @Test
    public void arrivalQuantityStaysBetweenOneAndOrderedAndFailureIsShown() throws Exception {
        NcMaterielOrderFragment orders = ordersOf("13800000001", "123456");
        // Nothing ticked: the submission fails.
        orders.getView().findViewById(R.id.img_xuanding).performClick();
        NcMaterielCheckedActivity empty = started(NcMaterielCheckedActivity.class);
        empty.findViewById(R.id.tv_commit).performClick();
        toast("提交失败，请重试");

        row(list(orders), 0).findViewById(R.id.ll_title).performClick();
        orders.getView().findViewById(R.id.img_xuanding).performClick();
        RecyclerView picked = started(NcMaterielCheckedActivity.class).findViewById(R.id.rv_content);
        // The first order's ordered quantity is 4 and the picked quantity starts there. The plus
        // is refused and the text stays "4个".
        row(picked, 0).findViewById(R.id.img_ic_plus).performClick();
        toast("数量已达到上限");
        assertEquals("4个", text(row(picked, 0), R.id.tv_material_num));
        // Four minuses go 4, 3, 2, 1. The fourth is refused at 1 with the lower-bound toast.
        for (int i = 0; i < 4; i++) {
            row(picked, 0).findViewById(R.id.img_ic_minus).performClick();
        }
        toast("数量最少为1");
        assertEquals("1个", text(row(picked, 0), R.id.tv_material_num));
    }

    @Test
    public void waybillQuantityBoundsSubmitOnlyOnChangeAndGeneratedFixed() throws Exception {
        RecyclerView rv = arrivals();
        waybill(rv, "PO0001-1", 0).performClick();
        NcMaterielChangeNumDetailActivity change = started(NcMaterielChangeNumDetailActivity.class);
        View commit = change.findViewById(R.id.tv_commit);
        // Commit shows only while the quantity differs from the loaded one.
        assertEquals(View.GONE, commit.getVisibility());
        // It starts at 2: the first minus gives 1 and shows commit. The second minus is refused at
        // 1.
        tap(change, R.id.img_ic_minus);
        assertEquals(View.VISIBLE, commit.getVisibility());
        tap(change, R.id.img_ic_minus);
        toast("数量最少为1");
        assertEquals("1", text(change, R.id.tv_yidaoshuliang));
        // Back to 2, equal to the loaded value, so commit hides again.
        tap(change, R.id.img_ic_plus);
        assertEquals(View.GONE, commit.getVisibility());
        // 3 and 4 are taken, then the third plus is refused at the ordered 4.
        for (int i = 0; i < 3; i++) {
            tap(change, R.id.img_ic_plus);
        }
        toast("数量已达到上限");
        assertEquals("4", text(change, R.id.tv_yidaoshuliang));

        // A waybill whose arrival number is generated shows its quantity with no minus or plus.
        waybill(rv, "PO0001-1", 1).performClick();
        NcMaterielChangeNumDetailActivity fixed = started(NcMaterielChangeNumDetailActivity.class);
        assertEquals("1", text(fixed, R.id.tv_yidaoshuliang_no_change));
        assertEquals("DH20240001", text(fixed, R.id.tv_shengcheng_daohuodanhao));
        assertFalse(fixed.findViewById(R.id.img_ic_plus).isShown());
        assertFalse(fixed.findViewById(R.id.img_ic_minus).isShown());
    }
}
