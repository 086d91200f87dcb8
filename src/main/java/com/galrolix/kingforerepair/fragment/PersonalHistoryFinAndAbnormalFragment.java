/*
 * Two-page form of the same tab-and-pager pattern, with PersonalHistoryFinishFragment at index 0
 * and PersonalHistoryNoFragment at index 1, switched by the btn_finish and abnormal radio buttons.
 * onCreateView runs initViews before initPager, since initPager uses the pager and finishRadio
 * found there. onCheckedChanged moves the pager on tab clicks and onPageSelected checks the tab on
 * swipes. PersonalHistoryFinishFragment calls getCurrentPage through getParentFragment and reloads
 * on broadcast only while it reads 0.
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
import com.galrolix.kingforerepair.view.LoadingDialog;
import com.galrolix.kingforerepair.view.NoPreloadViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成与异常两个标签页的父Fragment
 */
public class PersonalHistoryFinAndAbnormalFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, NoPreloadViewPager.PageChangeListener {

    protected View rootView;
    private NoPreloadViewPager viewPager;
    private RadioGroup tabGroup;
    private RadioButton finishRadio;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.personal_fin_history, container, false);
        initViews();
        initPager();
        return rootView;
    }

    private void initViews() {
        finishRadio = (RadioButton) rootView.findViewById(R.id.btn_finish);
        new LoadingDialog(getActivity()).createDialog();
        tabGroup = (RadioGroup) rootView.findViewById(R.id.main_tab);
        viewPager = (NoPreloadViewPager) rootView.findViewById(R.id.myViewPager);
        tabGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Index of the visible child page, 0 for finished and 1 for abnormal; viewPager is null until
     * initViews has run, so this must not be called before onCreateView.
     */
    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    private void initPager() {
        PersonalHistoryFinishFragment personalHistoryFinishFragment = new PersonalHistoryFinishFragment();
        PersonalHistoryNoFragment personalHistoryNoFragment = new PersonalHistoryNoFragment();
        List<Fragment> fragmentList = new ArrayList<>();
        // The explicit indices pin each child to the page number used by the switch cases below.
        fragmentList.add(0, personalHistoryFinishFragment);
        fragmentList.add(1, personalHistoryNoFragment);
        FragmentManager fragmentManager = getChildFragmentManager();
        MyFragmentPageAdapter pageAdapter = new MyFragmentPageAdapter(fragmentManager, fragmentList);
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(0);
        // The tab listener was set in initViews, so checking btn_finish here also runs
        // onCheckedChanged, which selects page 0 again without animation.
        finishRadio.setChecked(true);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Mirrors a swipe onto the tabs; any position other than 0 or 1 is ignored.
        switch (position) {
            case 0:
                tabGroup.check(R.id.btn_finish);
                break;
            case 1:
                tabGroup.check(R.id.abnormal);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // setCurrentItem with false jumps to the page without the scroll animation.
        switch (checkedId) {
            case R.id.btn_finish:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.abnormal:
                viewPager.setCurrentItem(1, false);
                break;
        }
    }

}
