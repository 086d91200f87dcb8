package com.galrolix.kingforerepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galrolix.kingforerepair.activity.MainActivity;
import com.galrolix.kingforerepair.fragment.NcGoodsFragment;
import com.galrolix.kingforerepair.fragment.NcMaterielConfirmArrivalFragment;
import com.galrolix.kingforerepair.fragment.NcMaterielOrderFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NcJobsTest extends ServerTestBase {

    /** Logs in and opens the NC goods tab of the main screen; returns it once its pages show data. */
    private static MainActivity ncTab(String account, String password) throws Exception {
        Intent main = logIn(account, password);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        activity.findViewById(R.id.rb_nc_goods).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    private static <F extends Fragment> F page(MainActivity main, Class<F> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NcGoodsFragment) {
                for (Fragment p : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(p)) return type.cast(p);
                }
            }
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.rv_content);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void n1() throws Exception {
        MainActivity main = ncTab("13800000001", "123456");
        NcMaterielOrderFragment orders = page(main, NcMaterielOrderFragment.class);
        RecyclerView rv = list(orders);
        waitUntil(() -> rv.getAdapter().getItemCount() == 20);
        System.out.println("children " + rv.getChildCount() + " h=" + rv.getHeight());
        View first = rv.getChildAt(0);
        System.out.println(text(first, R.id.tv_material_name) + " " + text(first, R.id.tv_caigou) + " " + text(first, R.id.tv_struct));
        rv.smoothScrollToPosition(19);
        waitUntil(() -> rv.getAdapter().getItemCount() == 40);
    }
}
