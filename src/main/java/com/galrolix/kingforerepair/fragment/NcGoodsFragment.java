/*
 * Hosts two pages, material orders and arrival confirmation, in a ViewPager linked to a TabLayout.
 * onCreateView finds both widgets, attaches a page listener that only logs, and installs the page
 * adapter. selectPage moves the pager and records the request in pendingTab, which is replayed at
 * the end of onCreateView whenever it is nonzero.
 */
package com.galrolix.kingforerepair.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.hplib.base.BaseFragment;
import com.galrolix.hplib.tab.TabItem;
import com.galrolix.hplib.util.LogUtils;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.adapter.ViewPagerFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class NcGoodsFragment extends BaseFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private ViewPagerFragmentAdapter pagerAdapter;

    /**
     * Written by selectPage; a nonzero value makes onCreateView call selectPage again once the
     * pager exists.
     */
    private int pendingTab=0;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = View.inflate(getContext(), R.layout.fragment_nc_goods, null);
        initViewPager();
        setupTabs();
        // Must come after initViewPager and setupTabs, because selectPage uses viewPager and the
        // pages must already be installed.
        if (pendingTab!=0){
            selectPage(pendingTab);
        }
        return rootView;
    }

    private void initViewPager() {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tl_message);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_notification);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only logs the selected index; nothing else reacts to page changes.
                LogUtils.logError("===========onPageSelected============"+position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupTabs() {
        List<TabItem> tabItems = new ArrayList<>();
        tabItems.add(new TabItem(NcMaterielOrderFragment.class, "物料订单", 0));
        tabItems.add(new TabItem(NcMaterielConfirmArrivalFragment.class, "确认到货", 1));

        // Two tabs are always added above, so the tab bar stays visible.
        if (tabItems.size() == 1) {// 只有一个则隐藏tab
            tabLayout.setVisibility(View.GONE);
        }

        // Pages are managed through getChildFragmentManager(), so they live and are restored with
        // this fragment and its pager.
        pagerAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), tabItems);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }
    public void selectPage(int position){
        pendingTab=position;
        // Moves the pager to the given item. viewPager is null before onCreateView, so calling
        // this earlier throws NullPointerException.
        viewPager.setCurrentItem(position);

    }
}
