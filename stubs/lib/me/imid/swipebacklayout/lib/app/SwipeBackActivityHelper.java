/*
 * Stand-in for SwipeBackLayout's SwipeBackActivityHelper (not on Maven Central), with the members
 * FinishActivity calls. There is no swipe
 * gesture: the activity simply keeps its normal window, so both are no-ops.
 */
package me.imid.swipebacklayout.lib.app;

import android.app.Activity;
import android.view.View;

public class SwipeBackActivityHelper {
    private final Activity activity;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
    }

    public void onPostCreate() {
    }

    /**
     * Looks in the activity's window. It must not call activity.findViewById: FinishActivity's
     * override falls back to this method, which would then loop.
     */
    public View findViewById(int id) {
        View decor = activity.getWindow().peekDecorView();
        return decor != null ? decor.findViewById(id) : null;
    }
}
