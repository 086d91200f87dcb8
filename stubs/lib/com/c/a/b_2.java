/*
 * Stand-in for RxPermissions, under the obfuscated name hplib's BaseActivity calls (com.c.a.b_2;
 * the library is not on Maven Central). It shows no system dialog: it answers from the app's
 * current permission state (ContextCompat.checkSelfPermission, and
 * ActivityCompat.shouldShowRequestPermissionRationale for a denied one), at once, on the calling
 * thread.
 *   d(names) - one Permission per name (requestEach);
 *   c(names) - one Boolean, true when every name is granted (request).
 */
package com.c.a;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    private final Activity activity;

    public b_2(Activity activity) {
        this.activity = activity;
    }

    public Result<Permission> d(String... names) {
        List<Permission> answers = new ArrayList<>();
        for (String name : names) {
            boolean granted = isGranted(name);
            answers.add(new Permission(name, granted,
                    !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, name)));
        }
        return new Result<>(answers);
    }

    public Result<Boolean> c(String... names) {
        boolean all = true;
        for (String name : names) {
            all &= isGranted(name);
        }
        List<Boolean> answers = new ArrayList<>();
        answers.add(all);
        return new Result<>(answers);
    }

    private boolean isGranted(String name) {
        return ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED;
    }
}
