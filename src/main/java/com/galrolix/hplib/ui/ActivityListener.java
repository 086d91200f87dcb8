/*
 * Lifecycle callbacks for destroy and resume; ToolbarManager registers one through
 * addActivityListener.
 */
package com.galrolix.hplib.ui;

/**
 * Activity生命周期管理
 */
public interface ActivityListener {
    public void onDestroy();

    public void onResume();
}
