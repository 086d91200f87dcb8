/*
 * Hosts three child fragments, PersonalHistoryCheck, PersonalHistoryHege and
 * PersonalHistoryNoHege, in a NoPreloadViewPager and keeps a RadioGroup tab bar in step with it.
 * onCreateView runs initData, initViews and initPager in that order, because initPager needs
 * checkRadio from initData and viewPager from initViews. A tab click moves the pager through
 * onCheckedChanged, and a page swipe checks the matching tab through onPageSelected, so tab ids
 * and page indices must stay paired as 0 check, 1 hege, 2 buhege. PersonalHistoryHege reads
 * getCurrentPage through getParentFragment to decide whether a refresh broadcast applies to it.
 */
package com.galrolix.kingforerepair.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.adapter.MyFragmentPageAdapter;
import com.galrolix.kingforerepair.bean.OrdersEquipListBean;
import com.galrolix.kingforerepair.view.LoadingDialog;
import com.galrolix.kingforerepair.view.NoPreloadViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备履历的父Fragment
 */

public class PersonalHistoryEquip extends Fragment implements RadioGroup.OnCheckedChangeListener,NoPreloadViewPager.PageChangeListener{

    protected View rootView;
    private NoPreloadViewPager viewPager;
    private RadioGroup tabGroup;
    private RadioButton checkRadio;
    private List<OrdersEquipListBean.RowsBean> equipList = new ArrayList<>();
    private LoadingDialog loadingDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.personal_equ_history, container, false);
        initData();
        initViews();
        initPager();
        return rootView;
    }

    private void initData() {
        checkRadio = (RadioButton)rootView.findViewById(R.id.check);
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.createDialog();
        equipList.clear();
    }

    /**
     * Returns the index of the child page on screen; PersonalHistoryHege reloads on broadcast only
     * while this is 1. viewPager stays null until initViews has run, so calling this before
     * onCreateView throws a NullPointerException.
     */
    public int getCurrentPage(){
        return viewPager.getCurrentItem();
    }

    private void initViews() {
        tabGroup = (RadioGroup)rootView.findViewById(R.id.main_tab);
        viewPager = (NoPreloadViewPager)rootView.findViewById(R.id.myViewPager);
        tabGroup.setOnCheckedChangeListener(this);
    }

    private void initPager() {
        PersonalHistoryCheck personalHistoryCheck = new PersonalHistoryCheck();
        PersonalHistoryHege personalHistoryHege = new PersonalHistoryHege();
        PersonalHistoryNoHege personalHistoryNoHege = new PersonalHistoryNoHege();
        List<Fragment> fragmentList = new ArrayList<>();
        // The order of these adds fixes each child's page index, which both switch statements
        // below map to tab ids.
        fragmentList.add(personalHistoryCheck);
        fragmentList.add(personalHistoryHege);
        fragmentList.add(personalHistoryNoHege);
        // The child fragment manager ties the pages to this fragment, so each page can reach this
        // fragment through getParentFragment.
        FragmentManager fragmentManager = getChildFragmentManager();
        MyFragmentPageAdapter pageAdapter = new MyFragmentPageAdapter(fragmentManager,fragmentList);
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(0);
        // The tab listener is already set in initViews, so checking the first tab here also runs
        // onCheckedChanged, which selects page 0 again without animation.
        checkRadio.setChecked(true);
        viewPager.setOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab bar matching a swipe; a position outside 0 to 2 leaves the tabs unchanged.
        switch (position){
            case 0:
                tabGroup.check(R.id.check);
                break;
            case 1:
                tabGroup.check(R.id.hege);
                break;
            case 2:
                tabGroup.check(R.id.buhege);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The false argument turns off smooth scrolling, so a tab click jumps straight to its page
        // instead of sliding across the pages in between.
        switch (checkedId){
            case R.id.check:
                viewPager.setCurrentItem(0,false);
                break;
            case R.id.hege:
                viewPager.setCurrentItem(1,false);
                break;
            case R.id.buhege:
                viewPager.setCurrentItem(2,false);
                break;
        }
    }
}
