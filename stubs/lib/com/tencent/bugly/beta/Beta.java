/*
 * Stand-in for Tencent Bugly's upgrade module (com.tencent.bugly.beta.Beta, not on Maven Central).
 * There is no update service: checkUpgrade tells the user that no newer version was found. A
 * library has no context of its own, so it takes the running application from the framework's
 * ActivityThread (a platform class the android-all jar exposes; Robolectric answers it too).
 */
package com.tencent.bugly.beta;

import android.app.ActivityThread;
import android.app.Application;
import android.widget.Toast;

public class Beta {
    public static void checkUpgrade() {
        Application app = ActivityThread.currentApplication();
        if (app != null) {
            Toast.makeText(app, "已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }
}
