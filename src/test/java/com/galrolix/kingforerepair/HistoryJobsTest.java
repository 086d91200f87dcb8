package com.galrolix.kingforerepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galrolix.kingforerepair.activity.HistoryMaintainActivity;
import com.galrolix.kingforerepair.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HistoryJobsTest extends ServerTestBase {

    /** Logs in as 张师傅 and opens the personal tab of the main screen. */
    private static MainActivity personalPage() throws Exception {
        Intent main = logIn("13800000001", "123456");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.rb_personal_orders).performClick();
        waitUntil(() -> "11".equals(text(activity, R.id.tv_maintain_no_check)));
        return activity;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a view and builds the screen it starts. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void h1() throws Exception {
        MainActivity main = personalPage();
        HistoryMaintainActivity maintain = open(main, R.id.ll_maintain_qualified, HistoryMaintainActivity.class);
        RecyclerView list = maintain.findViewById(R.id.recycler_view_sb);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        System.out.println("child count " + list.getChildCount());
    }
}
