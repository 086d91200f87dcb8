/*
 * Stand-in for RxPermissions (the library is not on Maven Central). It shows no system dialog:
 * it answers from the app's current permission state (ContextCompat.checkSelfPermission, and
 * ActivityCompat.shouldShowRequestPermissionRationale for a denied one), at once, on the calling
 * thread, through RxJava's Observable.
 *   requestEach(names) - one Permission per name;
 *   request(names) - one Boolean, true when every name is granted.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(String... names) {
        List<Permission> answers = new ArrayList<>();
        for (String name : names) {
            boolean granted = isGranted(name);
            answers.add(new Permission(name, granted,
                    !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, name)));
        }
        return Observable.fromIterable(answers);
    }

    public Observable<Boolean> request(String... names) {
        boolean all = true;
        for (String name : names) {
            all &= isGranted(name);
        }
        List<Boolean> answers = new ArrayList<>();
        answers.add(all);
        return Observable.fromIterable(answers);
    }

    private boolean isGranted(String name) {
        return ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED;
    }
}
