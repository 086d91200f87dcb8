/*
 * Pairs a fragment class with a tab title and position for building tabs. The one-argument
 * constructor leaves the title null and the position 0.
 */
package com.galrolix.hplib.tab;

import android.support.v4.app.Fragment;

public class TabItem {
    Class<? extends Fragment> fragmentClass;
    String title;
    int position;

    public TabItem(Class<? extends Fragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public TabItem(Class<? extends Fragment> fragmentClass, String title, int position) {
        this.fragmentClass = fragmentClass;
        this.title = title;
        this.position = position;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public String getTitle() {
        return title;
    }
}
