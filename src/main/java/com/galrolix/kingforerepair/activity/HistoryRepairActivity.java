/*
 * Shows owner repair history in two tabs, finished and abnormal, as fragments in a
 * NoPreloadViewPager kept in step with a RadioGroup. The id extra chooses the opening tab, and any
 * value other than 0 checks the abnormal radio. Selecting a page checks the matching radio, and
 * radio changes move the pager without animation.
 */
package com.galrolix.kingforerepair.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galrolix.hplib.ui.ToolbarManager;
import com.galrolix.hplib.base.BaseActivity;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.adapter.MyFragmentPageAdapter;
import com.galrolix.kingforerepair.fragment.PersonalAbnormalFragment;
import com.galrolix.kingforerepair.fragment.PersonalFinishFragment;
import com.galrolix.kingforerepair.view.NoPreloadViewPager;

import java.util.ArrayList;
import java.util.List;

public class HistoryRepairActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, NoPreloadViewPager.PageChangeListener {

    ToolbarManager titleBar;

    private RadioButton finishRadio;
    private RadioButton abnormalRadio;

    private NoPreloadViewPager viewPager;

    private int tabIndex = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_owner);
        titleBar = ToolbarManager.getInstance(this);
        titleBar.setTitle("业主报修");
        // Passed straight to the pager. bindViews must run before setupPager, which reads the
        // radios and viewPager.
        tabIndex = getIntent().getIntExtra("id",0);
        bindViews();
        setupPager();
    }

    private void setupPager() {
        PersonalFinishFragment finishFragment = new PersonalFinishFragment();//完成
        PersonalAbnormalFragment abnormalFragment = new PersonalAbnormalFragment();//异常
        List<Fragment> list = new ArrayList<>();
        // Position 0 is finished and 1 is abnormal, matching the indexes in onPageSelected and
        // onCheckedChanged.
        list.add(0,finishFragment);
        list.add(1,abnormalFragment);

        FragmentManager fm = getSupportFragmentManager();
        MyFragmentPageAdapter adapter = new MyFragmentPageAdapter(fm,list);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(tabIndex);
        if(tabIndex==0){
            finishRadio.setChecked(true);
        }else {
            abnormalRadio.setChecked(true);
        }
        viewPager.setOffscreenPageLimit(0);
        viewPager.setOnPageChangeListener(this);

    }

    private void bindViews() {
        finishRadio = (RadioButton) findViewById(R.id.btn_finish);
        abnormalRadio = (RadioButton) findViewById(R.id.abnormal);
        // Only needed to attach the listener, so it stays local. The radios are fields because
        // setupPager and onPageSelected check them directly.
        RadioGroup tabGroup = (RadioGroup) findViewById(R.id.main_tab);
        viewPager = (NoPreloadViewPager) findViewById(R.id.viewPager);
        tabGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                // setChecked on a grouped radio also triggers onCheckedChanged, which sets the
                // pager to the page already showing.
                finishRadio.setChecked(true);
                break;
            case 1:
                abnormalRadio.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case (R.id.btn_finish):
                viewPager.setCurrentItem(0,false);
                break;
            case (R.id.abnormal):
                viewPager.setCurrentItem(1, false);
                break;
        }
    }
}
