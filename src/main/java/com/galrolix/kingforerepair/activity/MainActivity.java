/*
 * Hosts the main screen: a bottom radio group picks one of four sections, and each section shows a
 * fragment chosen by the section and by the current mode, 1 for owner repair and 2 for equipment
 * maintenance. initTabFragments builds the tab-index-to-fragment-class table and empties the
 * fragment cache. It then sets the mode from today's date, shows the selected section and asks
 * MainPresenter for orders, so it must run before any tab switch. switchTab creates each fragment
 * once, keeps it in fragmentCache and hides or shows fragments instead of replacing them. The
 * public methods near the end update the red dot and the accepted-order count.
 */
package com.galrolix.kingforerepair.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrolix.hplib.base.BaseActivity;
import com.galrolix.hplib.base.BasePresenter;
import com.galrolix.hplib.tab.TabItem;
import com.galrolix.hplib.util.DateUtils;
import com.galrolix.hplib.util.LogUtils;
import com.galrolix.hplib.util.ToastUtils;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.fragment.AcceptedOrderMaintainFragment;
import com.galrolix.kingforerepair.fragment.AcceptedOrderRepairFragment;
import com.galrolix.kingforerepair.fragment.NcGoodsFragment;
import com.galrolix.kingforerepair.fragment.OrderPoolMaintainFragment;
import com.galrolix.kingforerepair.fragment.OrderPoolRepairFragment;
import com.galrolix.kingforerepair.fragment.PersonalOrderFragment;
import com.galrolix.kingforerepair.presenter.MainPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 界面：APP 主界面
 */

public class MainActivity extends BaseActivity {


    @BindView(R.id.img_red_dot)
    ImageView imgRedDot;
    @BindView(R.id.tv_accepted_order_num)
    TextView tvAcceptedOrderNum;
    @BindView(R.id.tv_order_state)
    TextView tvOrderState;
    @BindView(R.id.img_remind)
    ImageView imgRemind;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.rb_order_pool)
    RadioButton rbOrderPool;
    @BindView(R.id.rb_accepted_orders)
    RadioButton rbAcceptedOrders;
    @BindView(R.id.rb_personal_orders)
    RadioButton rbPersonalOrders;
    @BindView(R.id.rb_nc_goods)
    RadioButton rbNcGoods;
    @BindView(R.id.main_tab)
    RadioGroup mainTab;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Both stay 0 until refreshSeasonMode calls computeSeasonBoundaries, which sets them from the
     * current year each time.
     */
    long octChangeTime;     //当年 10 月 15 号的时间戳
    long marchChangeTime;   //当年 3 月 15 号的时间戳

    private Fragment currentFragment;

    /**
     * Fragments already created, keyed by tab index 0 to 5; every initTabFragments call replaces
     * it with an empty map.
     */
    private Map<Integer, Fragment> fragmentCache;

    /**
     * 3 月 15 号到 10 月 15 维护模式
     * 10 月 15 号到 3 月 15 为业主报修
     */
    private final int indexOrderPoolRepair = 0;//平时模式：订单池-报修

    private final int indexOrderPoolMaintain = 1;//维护模式： 订单池-维护

    private final int indexAcceptedRepair = 2;  //平时模式：已接订单-报修
    private final int indexAcceptedMaintain = 3;  //维护模式：已接订单-维护

    private final int indexNcGoods = 4;//NC物品

    private final int indexPersonalOrders = 5;//个人订单

    private int currentMode;     // 当前模式，1: 业主报修    2: 设备维护

    /**
     * Section codes record which bottom button is selected and are compared only in
     * switchToSelectedSection; a section resolves to a tab index, which for the order pool and
     * accepted sections also depends on currentMode.
     */
    private final int sectionOrderPool = 11;  //订单池页
    private final int sectionAccepted = 22;   //已接订单页
    private final int sectionPersonal = 33;   //个人订单页
    private final int sectionNcGoods = 44;    //NC物品页
    private int selectedSection = sectionOrderPool;//首次显示订单池

    // 当前 tab 的位置
    private int currentTabIndex = -1;
    /**
     * redDotVisible tracks imgRedDot's visibility; showRedDot, hideRedDot and the commit callback
     * in switchTab keep it in step. The two pending counts are read by refreshAcceptedIfPending
     * and not written anywhere in this class.
     */
    public boolean redDotVisible = false; //是否显示小红点
    public int pendingMaintainCount = 0;
    public int pendingRepairCount = 0;
    /**
     * Null until initTabFragments runs; switchTab reads it without a null check, so no tab can be
     * switched before that.
     */
    private Map<Integer, TabItem> tabInfos;

    @Override
    protected BasePresenter createPresenter() {
        return createMainPresenter();
    }

    /**
     * 显示界面
     * @param context 上下文
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // The outcome arrives in onPermissionGranted or onPermissionDenied; a denial only shows a
        // warning toast and the screen stays usable.
        requestPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        ((MainPresenter) presenter).checkSession();

        LogUtils.logError("=================millions=====================" + System.currentTimeMillis());
    }

    @Override
    protected void onPermissionGranted() {
        super.onPermissionGranted();
    }

    @Override
    protected void onPermissionDenied() {
        super.onPermissionDenied();
        ToastUtils.showToast(this, "您拒绝了必要权限，会造成应用不良体验及部分功能无法正常使用！");

    }

    /**
     * Returns a MainPresenter through createPresenter, which the casts of presenter elsewhere in
     * this class rely on.
     */
    protected MainPresenter createMainPresenter() {
        return new MainPresenter();
    }


    /**
     * 初始化各 tab 对应的 fragment 类
     */
    public void initTabFragments() {
        // On a repeat call the table is cleared and refilled with the same six entries, while
        // fragmentCache is replaced outright, so every tab's fragment is created anew on its next
        // switch.
        if (tabInfos != null) {
            tabInfos.clear();
        } else {
            tabInfos = new HashMap<>();
        }

        tabInfos.put(indexAcceptedMaintain, new TabItem(AcceptedOrderMaintainFragment.class));
        tabInfos.put(indexAcceptedRepair, new TabItem(AcceptedOrderRepairFragment.class));
        tabInfos.put(indexOrderPoolMaintain, new TabItem(OrderPoolMaintainFragment.class));
        tabInfos.put(indexOrderPoolRepair, new TabItem(OrderPoolRepairFragment.class));
        tabInfos.put(indexNcGoods, new TabItem(NcGoodsFragment.class));
        tabInfos.put(indexPersonalOrders, new TabItem(PersonalOrderFragment.class));

        // 缓存已创建的各 tab 的 fragment
        fragmentCache = new HashMap<>();

        refreshSeasonMode();

    }

    /**
     * 重置季节模式
     */
    private void refreshSeasonMode() {
        //界面初始化时，根据时间戳判断当前模式
        currentMode = 2;//设置默认为维护模式
        computeSeasonBoundaries();
        long currentTimeMillis = System.currentTimeMillis();
        // Both comparisons are strict: only a time after the parsed March 15 instant and before
        // the parsed October 15 instant gives maintenance mode 2. E.g. any moment in June gives 2,
        // while any moment in December or early March gives 1, as does a time exactly on either
        // boundary.
        if (currentTimeMillis > marchChangeTime
                && currentTimeMillis < octChangeTime) {
            currentMode = 2;
        } else {
            currentMode = 1;
        }

        if (currentMode == 2) {
            tvTitle.setText("设备维护");
        } else {
            tvTitle.setText("业主报修");
        }

        // The section is switched first, so the fragment for the new mode is in place when the
        // order request goes out.
        switchToSelectedSection();
        // 加载订单
        loadInitialData();

    }

    /**
     * 加载首次订单数据
     */
    private void loadInitialData() {
        requestOrderList();
    }

    /**
     * 根据当前的模式加载订单
     */
    private void requestOrderList() {
        ((MainPresenter) presenter).loadPendingRepairs(currentMode);
    }

    /**
     * 刷新订单
     */
    public void refreshOrderList() {
        ((MainPresenter) presenter).loadPendingMaintains(currentMode);
    }



    /**
     * 计算当年的时间分界线
     */
    private void computeSeasonBoundaries() {

        // The year comes from the device clock, so both boundaries always fall in the current
        // calendar year; the year string plus "-03-15" parsed with "yyyy-MM-dd" gives the March
        // boundary, and "-10-15" gives the October one.
        String currentYear = DateUtils.formatDate(System.currentTimeMillis(), "yyyy");

        long changeTime = DateUtils.parseDate(currentYear + "-03-15", "yyyy-MM-dd");
        LogUtils.logError("===============changeTime1===================" + DateUtils.formatDate(changeTime, "yyyy-MM-dd"));

        marchChangeTime = changeTime;

        DateUtils.formatDate(System.currentTimeMillis(), "yyyy");

        changeTime = DateUtils.parseDate(currentYear + "-10-15", "yyyy-MM-dd");
        LogUtils.logError("===============changeTime1===================" + DateUtils.formatDate(marchChangeTime, "yyyy-MM-dd"));
        octChangeTime = changeTime;

    }

    /**
     * 根据选中的栏目切换页面
     */
    private void switchToSelectedSection() {
        // selectedSection starts as the order pool, so the first call shows an order pool tab; a
        // value matching no case shows nothing.
        switch (selectedSection) {
            case sectionOrderPool:      //订单池页
                showOrderPoolSection();
                break;
            case sectionAccepted:       //已接订单页
                showAcceptedSection();
                break;
            case sectionNcGoods:        //NC物品页
                showNcGoodsSection();
                break;
            case sectionPersonal:       //个人订单页
                 showPersonalSection();

        }
    }

    /**
     * 展示ncgoods页面
     */
    private void showNcGoodsSection() {
        llTitle.setVisibility(View.GONE);// 隐藏标题
        switchTab(indexNcGoods);//NC物品页
    }

    /**
     * 展示订单池页
     */
    private void showOrderPoolSection() {
        // The remind icon shows only on the order pool section; the accepted section hides it, and
        // the NC goods and personal sections hide the whole title bar.
        llTitle.setVisibility(View.VISIBLE);// 显示标题
        imgRemind.setVisibility(View.VISIBLE);
        if (currentMode == 2) {
            switchTab(indexOrderPoolMaintain);//展示维护订单池页
        } else {
            switchTab(indexOrderPoolRepair);//展示报修订单池页
        }
    }

    /**
     * 展示已接订单页
     */
    private void showAcceptedSection() {
        llTitle.setVisibility(View.VISIBLE);
        imgRemind.setVisibility(View.GONE);
        if (currentMode == 2) {
            switchTab(indexAcceptedMaintain);//展示已接订单页-维护
        } else {
            switchTab(indexAcceptedRepair);//展示已接订单页-报修
        }
    }

    /**
     * 展示个人订单页
     */
    private void showPersonalSection() {
        llTitle.setVisibility(View.GONE);// 隐藏标题
        switchTab(indexPersonalOrders);//个人订单页
    }

    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {

        // Two presses within 2000 ms exit. A press at t shows the toast and records t; a second
        // press at t+1500 calls super and leaves, while one at t+2500 shows the toast again and
        // restarts the window. lastBackPressTime starts at 0, so the first press always shows the
        // toast.
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            super.onBackPressed();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showToast(MainActivity.this, R.string.exit_string);
        }

    }

    /** 切换 tab 项*/
    public void switchTab(int index) {

        LogUtils.logError("==========switchTab===========" + index);

        // currentTabIndex starts at -1, so the first call always proceeds; picking the tab already
        // shown returns here and leaves the red dot as it is.
        if (currentTabIndex == index) {
            return;
        }

        // Every real switch hides the red dot; only showRedDot makes it visible again.
        imgRedDot.setVisibility(View.GONE);
        currentTabIndex = index;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The index must be a key of tabInfos, which initTabFragments fills for 0 to 5.
        Class<? extends Fragment> fragmentClass = tabInfos.get(index).getFragmentClass();
        Fragment toFragment = fragmentCache.get(index);
        // On first use a fragment is created by reflection through its no-argument constructor and
        // cached, so later switches reuse the same instance instead of building a new one.
        if (toFragment == null) {
            try {
                toFragment = fragmentClass.newInstance();
                fragmentCache.put(index, toFragment);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }

        // A new fragment is added into fl_content, and a cached one that was hidden is shown
        // again; the previous fragment is hidden below rather than removed.
        if (!toFragment.isAdded()) {
            transaction.add(R.id.fl_content, toFragment);
        } else if (toFragment.isHidden()) {
            transaction.show(toFragment);
        }

        if (currentFragment != null && currentFragment != toFragment) {
            transaction.hide(currentFragment);
        }
        currentFragment = toFragment;

        // Runs once the transaction has committed and records the dot's visibility at that moment,
        // which is hidden unless showRedDot ran in between.
        transaction.runOnCommit(() -> redDotVisible = imgRedDot.getVisibility() == View.VISIBLE);
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, though the change can be lost if that state is later restored.
        transaction.commitAllowingStateLoss();

    }


    /**
     * All six views share this handler; the four bottom buttons only set selectedSection and reuse
     * switchToSelectedSection, so currentMode decides which tab appears.
     */
    @OnClick({R.id.img_remind, R.id.tv_order_state, R.id.rb_order_pool, R.id.rb_accepted_orders, R.id.rb_nc_goods, R.id.rb_personal_orders})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_remind:
                openRemindPage();       //打开通知
                break;
            case R.id.tv_order_state:
                toggleMode();           //切换模式
                break;
            case R.id.rb_order_pool:
                selectedSection = sectionOrderPool;
                switchToSelectedSection();
                break;
            case R.id.rb_accepted_orders:
                selectedSection = sectionAccepted;
                switchToSelectedSection();
                break;
            case R.id.rb_nc_goods:
                selectedSection = sectionNcGoods;
                switchToSelectedSection();
                break;
            case R.id.rb_personal_orders:
                selectedSection = sectionPersonal;
                switchToSelectedSection();
                break;
        }
    }

    /**
     * 打开通知页面
     */
    private void openRemindPage() {
        RemindActivity.start(this);
    }

    /**
     * Flips between mode 1 and 2 and shows the current section again; only the order pool and
     * accepted sections change tab, and no orders are requested here.
     */
    private void toggleMode() {
        if (currentMode == 2) {
            currentMode = 1;
            tvTitle.setText("业主报修");
        } else {
            currentMode = 2;
            tvTitle.setText("设备维护");
        }
        switchToSelectedSection();
    }


    public void showRedDot() {
        redDotVisible = true;
        imgRedDot.setVisibility(View.VISIBLE);
    }

    public void hideRedDot() {
        redDotVisible = false;
        imgRedDot.setVisibility(View.GONE);
    }

    /**
     * Zero hides the badge; any other value, negative included, is shown as its number.
     */
    public void updateAcceptedCount(int pendingCount) {
        if (pendingCount == 0) {
            tvAcceptedOrderNum.setVisibility(View.GONE);
        } else {
            tvAcceptedOrderNum.setText(String.valueOf(pendingCount));
            tvAcceptedOrderNum.setVisibility(View.VISIBLE);
        }
    }


    /**
     * currentFragment must already be set, as it is after the first switchTab. On an
     * accepted-orders fragment, a nonzero pending count of the matching kind shows the red dot and
     * zero asks the presenter to load again; on any other fragment nothing happens. Both reload
     * branches call loadPendingMaintains with the current mode.
     */
    public void refreshAcceptedIfPending() {
        if (currentFragment.getClass().equals(AcceptedOrderMaintainFragment.class)) {
            if (pendingMaintainCount != 0) {
                showRedDotForAccepted();
            } else {
                ((MainPresenter) presenter).loadPendingMaintains(currentMode);
            }

        }
        if (currentFragment.getClass().equals(AcceptedOrderRepairFragment.class)) {
            if (pendingRepairCount != 0) {
                showRedDotForAccepted();
            } else {
                ((MainPresenter) presenter).loadPendingMaintains(currentMode);
            }
        }
    }

    /**
     * Shows the dot only while an accepted-orders fragment of either mode is current; otherwise
     * the call is ignored.
     */
    public void showRedDotForAccepted() {
        if (!currentFragment.getClass().equals(AcceptedOrderMaintainFragment.class)
                && !currentFragment.getClass().equals(AcceptedOrderRepairFragment.class)) {
            return;
        }
        showRedDot();
    }

    /**
     * Same check as above, for the order pool fragments of either mode.
     */
    public void showRedDotForOrderPool() {
        if (!currentFragment.getClass().equals(OrderPoolMaintainFragment.class)
                && !currentFragment.getClass().equals(OrderPoolRepairFragment.class)) {
            return;
        }
        showRedDot();
    }
}
