/*
 * Supplies the fragments for a ViewPager's tab pages, which are described by a list of TabItem,
 * with one page per item and that item's title as the page title. getItem reuses a fragment of the
 * page's class that the FragmentManager already holds, and otherwise creates one by reflection.
 * destroyItem is left empty so pages stay attached once created.
 */
package com.galrolix.kingforerepair.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.galrolix.hplib.tab.TabItem;

import java.util.List;

public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

    private List<TabItem> pageInfos;
    private FragmentManager fragmentManager;

    /**
     * Records, for each position, the fragment that getItem last returned.
     */
    private Fragment[] fragments;

    /**
     * Takes the first fragment whose class equals the page's class exactly. If none is found it
     * calls the class's public no-argument constructor; if that throws, the error is printed and
     * null is returned.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        try {
            List<Fragment> fragmentList = fragmentManager.getFragments();
            Class fragmentClass = pageInfos.get(position).getFragmentClass();
            if (fragmentList != null) {
                for (Fragment added : fragmentList) {
                    if (added.getClass() == fragmentClass) {
                        fragment = added;
                        break;
                    }
                }
            }
            if (fragment == null) {
                fragment = (Fragment) fragmentClass.newInstance();
            }
            fragments[position] = fragment;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    public ViewPagerFragmentAdapter(FragmentManager fm, List<TabItem> pageInfos) {
        super(fm);
        this.fragmentManager = fm;
        fragments = new Fragment[pageInfos.size()];
        this.pageInfos = pageInfos;
    }

    /**
     * 空实现：不调用FragmentPagerAdapter的destroyItem（其会detach Fragment），
     * 页面划出后Fragment不会被销毁再重建。
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        return pageInfos.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageInfos.get(position).getTitle();
    }
}
