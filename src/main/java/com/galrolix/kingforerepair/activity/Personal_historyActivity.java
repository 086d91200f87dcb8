/*
 * Shows a user's work-order history as one of two fragments in the same container, with a header
 * label that toggles between the equipment-maintenance and owner-repair lists. onCreate starts
 * with the equipment fragment. Clicking the label or btn_qiuhuan swaps in a new fragment of the
 * other kind and clears the date filter. A bottom calendar dialog sets startDate and endDate as
 * year/month/day strings and shows the chosen period. It then sends an
 * "android.intent.action.CART_BROADCAST" intent whose extra key, "ownerData" or "deviceData", is
 * chosen from the current label text. The label text is the only record of which list is showing.
 */
package com.galrolix.kingforerepair.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.applikeysolutions.cosmocalendar.model.Day;
import com.applikeysolutions.cosmocalendar.view.CalendarView;
import com.galrolix.hplib.util.ToastUtils;
import com.galrolix.kingforerepair.R;
import com.galrolix.kingforerepair.fragment.PersonalHistoryEquip;
import com.galrolix.kingforerepair.fragment.PersonalHistoryFinAndAbnormalFragment;
import com.galrolix.kingforerepair.util.CalendarUtil;
import com.galrolix.kingforerepair.util.DensityUtil;

import java.util.Calendar;
import java.util.List;

public class Personal_historyActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView backButton,exchangeButton,calendarButton;
    private TextView exchangeNameView;
    private TextView periodView;
    private PersonalHistoryEquip equipFragment;
    private PersonalHistoryFinAndAbnormalFragment abnormalFragment;
    private FragmentManager fragmentManager;
    private CalendarView calendarView = null;
    /**
     * Filter bounds as "year/month/day" strings. An empty string means no bound; a single-day pick
     * sets only startDate.
     */
    private String startDate = "";
    private String endDate = "";



    public static void start(Context context) {
        Intent intent = new Intent(context,Personal_historyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_history);

            // The label text in the layout has to start as the equipment-maintenance text so it
            // matches the equipment fragment added below. The toggle compares that text exactly.
            backButton = (ImageView)findViewById(R.id.back);
            exchangeButton = (ImageView)findViewById(R.id.btn_qiuhuan);
            calendarButton = (ImageView)findViewById(R.id.btn_calendar);
            exchangeNameView = (TextView)findViewById(R.id.tv_exchange_name);
            exchangeNameView.setOnClickListener(this);
            periodView = (TextView)findViewById(R.id.tv_period);

            exchangeButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
            calendarButton.setOnClickListener(this);
        /**
         * 获取Fragment管理器
         */
        fragmentManager = getSupportFragmentManager();

        //开启事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replaced rather than added, so a fragment restored after recreation gives way to the
        // equipment list the reset label names. Later swaps in onClick use replace too.
        equipFragment = new PersonalHistoryEquip();
        transaction.replace(R.id.personal_content,equipFragment);
        //提交事务
        transaction.commit();
    }

    @Override
    public void onClick(View v) {

        // A transaction is started on every click but is only committed in the two toggle
        // branches.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.btn_calendar:
                showCalendarDialog();
                break;
            case R.id.tv_exchange_name:
                case R.id.btn_qiuhuan:
                    String text = exchangeNameView.getText().toString();
                    // Each toggle builds a new fragment and resets the period text and both dates,
                    // so the incoming list starts without a date filter. If the label matches
                    // neither text, nothing changes and the transaction is never committed.
                    if ("设备维护".equals(text)) {
                        exchangeNameView.setText("业主报修");
                        abnormalFragment = new PersonalHistoryFinAndAbnormalFragment();
                        transaction.replace(R.id.personal_content,abnormalFragment);
                        periodView.setText("");
                        setStartDate("");
                        setEndDate("");
                        //提交事务
                        transaction.commit();
                    } else if ("业主报修".equals(text)) {
                        exchangeNameView.setText("设备维护");
                        equipFragment = new PersonalHistoryEquip();
                        transaction.replace(R.id.personal_content,equipFragment);
                        periodView.setText("");
                        setStartDate("");
                        setEndDate("");
                        //提交事务
                        transaction.commit();

                    }
                    break;
        }

    }

    /**
     * startDate and endDate are only ever set through these setters, from the toggle branches and
     * the calendar dialog buttons.
     */
    public void setStartDate(String start){
        this.startDate = start;
    }
    public void setEndDate(String end){
        this.endDate = end;
    }
    public String getStartDate(){
        return startDate;
    }
    public String getEndDate(){
        return endDate;
    }


    private void showCalendarDialog(){

        // A new dialog and CalendarView are built each time the calendar button is tapped, so
        // selections are not kept between openings.
        final Dialog dialog = new Dialog(this,R.style.MainThemeDialogStyle);
        // 除去titlebar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(this).inflate(R.layout.calendar_dialog,null);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogStyle);
        /*去掉Dialog距离四边距离*/
        dialogWindow.getDecorView().setPadding(DensityUtil.dp2px(this, 0), DensityUtil.dp2px(this, 0), DensityUtil.dp2px(this, 0), DensityUtil.dp2px(this, 0));
        /*获取Dialog布局参数*/
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // A fixed 430dp height, converted to pixels for the current screen density.
        lp.height = DensityUtil.dp2px(this, 430);
        dialogWindow.setAttributes(lp);/*将属性设置给窗体*/

        dialog.setContentView(view);
        // A touch outside does not close the dialog, so it closes only through the cancel and OK
        // buttons here, or through the system back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // calendarView is looked up only after setContentView and show, because the view comes
        // from the inflated calendar_dialog layout.
        calendarView = (CalendarView) dialog.findViewById(R.id.cv);
        calendarView.setCalendarOrientation(0);
        calendarView.setSelectionType(2);
        calendarView.setCalendarBackgroundColor(Color.WHITE);
        calendarView.setMonthTextColor(Color.BLACK);
        calendarView.setSelectedDayBackgroundStartColor(Color.parseColor("#0f97ff"));
        calendarView.setSelectedDayBackgroundEndColor(Color.parseColor("#0f97ff"));
        calendarView.setSelectedDayTextColor(Color.WHITE);
        calendarView.setSelectedDayBackgroundColor(Color.parseColor("#0f97ff"));

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears both dates and the period text, and still sends a refresh for the
                // list now showing, so that list drops any earlier filter.
                setStartDate("");
                setEndDate("");
                if("业主报修".equals(exchangeNameView.getText().toString()))
                    sendRefreshBroadcast("ownerData");
                else if("设备维护".equals(exchangeNameView.getText().toString()))
                    sendRefreshBroadcast("deviceData");
                periodView.setText("");
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Day> days = calendarView.getSelectedDays();
                // With nothing selected, a toast asks the user to pick a history date, and the
                // dialog stays open.
                if(days.size() == 0){
                    ToastUtils.showToast(Personal_historyActivity.this,"请选择历史时间!");
                    return;
                }
                Log.e("slected:"," "+days.size());
                int start_day,start_month,start_year,end_day,end_month,end_year;
                String period = "";
                if(days.size() == 1){
                    start_day = days.get(0).getDayNumber();
                    // Date.getMonth is zero-based, hence the +1, so a day
                    // in the third month yields 3. A single day copies its values into the end
                    // fields so the future-date check below can treat both cases alike. endDate
                    // itself stays empty.
                    end_year = start_year = days.get(0).getCalendar().get(Calendar.YEAR);
                    end_month = start_month = days.get(0).getCalendar().getTime().getMonth()+1;
                    end_day = start_day ;
                    period = start_year+"/"+start_month+"/"+end_day;
                    setStartDate(start_year+"/"+start_month+"/"+start_day);
                    setEndDate("");
                }else{
                    // For a range, the first and last entries of the selected-days list are used
                    // as the bounds. The period text then reads "start-end" in year/month/day
                    // form.
                    start_day = days.get(0).getDayNumber();
                    start_month = days.get(0).getCalendar().getTime().getMonth()+1;
                    start_year = days.get(0).getCalendar().get(Calendar.YEAR);
                    end_day = days.get(days.size()-1).getDayNumber();
                    end_month = days.get(days.size()-1).getCalendar().getTime().getMonth()+1;
                    end_year = days.get(days.size()-1).getCalendar().get(Calendar.YEAR);
                    period = start_year+"/"+start_month+"/"+start_day+"-"+end_year+"/"+end_month+"/"+end_day;
                    setStartDate(start_year+"/"+start_month+"/"+start_day);
                    setEndDate(end_year+"/"+end_month+"/"+end_day);
                }
                // Compares the end date with CalendarUtil's current year, month and day, field by
                // field. Any end after today shows a "no history work orders at this time" toast
                // and returns. The dialog stays open, but startDate and endDate have already been
                // updated.
                if(CalendarUtil.getYear() < end_year){
                    ToastUtils.showToast(Personal_historyActivity.this,"当前时间点没有历史工单!");
                    return;
                }else if(CalendarUtil.getYear() == end_year){
                    if(CalendarUtil.getMonth() < end_month){
                        ToastUtils.showToast(Personal_historyActivity.this,"当前时间点没有历史工单!");
                        return;
                    }else if(CalendarUtil.getMonth() == end_month){
                        if(CalendarUtil.getDay() < end_day){
                            ToastUtils.showToast(Personal_historyActivity.this,"当前时间点没有历史工单!");
                            return;
                        }
                    }
                }

                // The refresh is sent only after the date check passes. The period text and dialog
                // dismissal come last.
                if("业主报修".equals(exchangeNameView.getText().toString()))
                    sendRefreshBroadcast("ownerData");
                else if("设备维护".equals(exchangeNameView.getText().toString()))
                    sendRefreshBroadcast("deviceData");
                periodView.setText(period);
                dialog.dismiss();
            }
        });

    }

    private void sendRefreshBroadcast(String ownerOrDevice) {
        // The same intent goes out through LocalBroadcastManager and through the global
        // sendBroadcast. Its single extra, with the value "refresh", is keyed by the list to
        // refresh.
        Intent intent = new Intent("android.intent.action.CART_BROADCAST");
        intent.putExtra(ownerOrDevice,"refresh");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        this.sendBroadcast(intent);
    }
}
