/*
 * Hosts three inspection-record tabs (check, qualified and unqualified) in a NoPreloadViewPager
 * that is kept in step with a RadioGroup. The intent's id extra picks the starting tab. Selecting
 * a page checks the matching radio, and checking a radio jumps the pager to its page without
 * animation, so either control drives the other.
 */
package com.galrolix.kingforerepair.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galrolix.hplib.ui.ToolbarManager;
import com.galrolix.hplib.base.BaseActivity;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.adapter.MyFragmentPageAdapter;
import com.galrolix.kingforerepair.fragment.PersonalCheckFragment;
import com.galrolix.kingforerepair.fragment.PersonalQualifiedFragment;
import com.galrolix.kingforerepair.fragment.PersonalUnqualifiedFragment;
import com.galrolix.kingforerepair.view.NoPreloadViewPager;

import java.util.ArrayList;
import java.util.List;

public class HistoryMaintainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, NoPreloadViewPager.PageChangeListener{

    private RadioButton checkRadio;
    private RadioButton qualifiedRadio;
    private RadioButton unqualifiedRadio;

    private NoPreloadViewPager viewPager;
    private RadioGroup tabGroup;

    private int tabIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_shebei);
        ToolbarManager.getInstance(this).setTitle("设备维护");

        // Expected to be 0, 1 or 2. It goes to the pager as is, and in setupPager any value other
        // than 0 or 1 checks the third radio.
        tabIndex = getIntent().getIntExtra("id",0);

        checkRadio = (RadioButton) findViewById(R.id.check);
        qualifiedRadio = (RadioButton) findViewById(R.id.hege);
        unqualifiedRadio = (RadioButton) findViewById(R.id.buhege);
        tabGroup = (RadioGroup) findViewById(R.id.main_tab);
        viewPager = (NoPreloadViewPager) findViewById(R.id.viewPager);
        // Registered before setupPager, so the radio checked there also goes through
        // onCheckedChanged, which sets the pager to the same page again.
        tabGroup.setOnCheckedChangeListener(this);

        setupPager();
    }

    private void setupPager() {

        PersonalCheckFragment checkFragment = new PersonalCheckFragment();//巡检
        PersonalQualifiedFragment qualifiedFragment= new PersonalQualifiedFragment();//合格
        PersonalUnqualifiedFragment unqualifiedFragment = new PersonalUnqualifiedFragment();//不合格
        List<Fragment> list = new ArrayList<>();
        // List positions must match the page indexes used in onPageSelected and onCheckedChanged:
        // 0 is check, 1 is qualified and 2 is unqualified.
        list.add(0,checkFragment);
        list.add(1,qualifiedFragment);
        list.add(2,unqualifiedFragment);

        FragmentManager fm = getSupportFragmentManager();
        MyFragmentPageAdapter adapter = new MyFragmentPageAdapter(fm,list);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(tabIndex);
        if(tabIndex==0){
            checkRadio.setChecked(true);
        }else if(tabIndex==1){
            qualifiedRadio.setChecked(true);
        }else {
            unqualifiedRadio.setChecked(true);
        }
        // The page listener is attached after setCurrentItem, so the starting page is not reported
        // to onPageSelected.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setOnPageChangeListener(this);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Checking through the group fires onCheckedChanged, which calls setCurrentItem for the
        // page already shown.
        switch (position) {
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
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The false argument switches pages without a scroll animation; ids outside the three tabs
        // are ignored.
        switch (checkedId) {
            case (R.id.check):
                viewPager.setCurrentItem(0,false);
                break;
            case (R.id.hege):
                viewPager.setCurrentItem(1, false);
                break;
            case (R.id.buhege):
                viewPager.setCurrentItem(2, false);
                break;
        }
    }
}
