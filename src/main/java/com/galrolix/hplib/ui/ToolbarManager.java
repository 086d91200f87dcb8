/*
 * Keeps one toolbar manager per activity in a static map and registers it for the activity's
 * lifecycle callbacks. Construction finds the toolbar and title view by fixed ids and installs the
 * toolbar as the support action bar. It adds a back arrow that calls onBackPressed and sets the
 * title from the activity label, falling back to the application label. onDestroy removes the map
 * entry and clears the view references, so the manager must not be used afterwards.
 */
package com.galrolix.hplib.ui;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galrolix.hplib.R;
import com.galrolix.hplib.base.BaseActivity;
import com.galrolix.hplib.util.LogUtils;

import java.util.HashMap;

/**
 * Toolbar管理类
 */
public class ToolbarManager implements ActivityListener {
    private ImageButton leftButton, rightButton;
    private TextView titleView;
    private Toolbar toolbar;
    /**
     * Keyed by activity; an entry stays until that manager's onDestroy removes it.
     */
    private static HashMap<Activity, ToolbarManager> instances = new HashMap<>();
    private BaseActivity activity;
    private boolean backEnabled = true;

    private ToolbarManager(BaseActivity activity) {
        this.activity = activity;
        init();
    }

    public static ToolbarManager getInstance(BaseActivity activity) {
        // Rejects a null or inactive activity before any lookup or creation.
        if (activity == null || !activity.isActive()) {
            throw new IllegalArgumentException("Activity must not be null and still alive");
        }
        if (instances.containsKey(activity)) {
            return instances.get(activity);
        }
        ToolbarManager manager = new ToolbarManager(activity);
        // Registration is how onDestroy gets called to remove this entry.
        activity.addActivityListener(manager);
        instances.put(activity, manager);
        return manager;
    }

    public void setOnHomeMenuClickListener(Toolbar.OnMenuItemClickListener listener) {
        if (toolbar != null && listener != null) {
            toolbar.setOnMenuItemClickListener(listener);
        }
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        if (toolbar != null && listener != null) {
            toolbar.setNavigationOnClickListener(listener);
        }
    }


    private void init() {
        // Both ids must exist in the activity's layout, and the buttons are looked up inside the
        // toolbar.
        toolbar = (Toolbar) activity.findViewById(R.id.tb_title);
        titleView = (TextView) activity.findViewById(R.id.tv_toolbar_title);
        rightButton = (ImageButton) toolbar.findViewById(R.id.ib_right);
        leftButton = (ImageButton) toolbar.findViewById(R.id.ib_left);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        activity.setSupportActionBar(toolbar);

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        actionBar.setHomeButtonEnabled(true);
        // Replaces the navigation handling set up above; setNavigationOnClickListener can replace
        // it again later.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (backEnabled) {
                    activity.onBackPressed();
                }
            }
        });
        loadTitle();
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in title is hidden because the title is shown in the separate title view.
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void loadTitle() {
        PackageManager pm = activity.getPackageManager();
        String labelString = "";
        try {
            // The activity label is tried first; if it is empty or the lookup fails, the
            // application label is used.
            labelString = pm.getActivityInfo(activity.getComponentName(), 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(labelString)) {
            ApplicationInfo info = null;
            try {
                info = pm.getApplicationInfo(activity.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            labelString = info.loadLabel(pm).toString();
        }
        // The title is left unchanged when both labels are empty.
        if (!TextUtils.isEmpty(labelString)) {
            setTitle(labelString);
        }

        LogUtils.logError("----label=" + labelString);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }


    @Override
    public void onDestroy() {
        // Removing the entry lets a later getInstance for the same activity build a fresh manager.
        instances.remove(activity);
        activity = null;
        toolbar = null;
        leftButton = null;
        rightButton = null;
        titleView = null;
    }

    @Override
    public void onResume() {
    }
}
