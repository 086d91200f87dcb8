/*
 * Stand-in for cosmocalendar's view.CalendarView (not on Maven Central): a one-month grid with
 * previous/next buttons (tags "prev_month" and "next_month") and a range picker. Each day is a
 * TextView whose text is its day number and whose tag is its date as "yyyy-MM-dd"; the first tap
 * starts a range, the second ends it (in either order), a third starts a new one. Only the
 * horizontal month paging and range selection the app uses are implemented.
 */
package com.applikeysolutions.cosmocalendar.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applikeysolutions.cosmocalendar.model.Day;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CalendarView extends RelativeLayout {
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private final LinearLayout grid;
    private final TextView title;
    private final Calendar month = Calendar.getInstance();
    private Calendar start;
    private Calendar end;
    private int textColor = Color.BLACK;
    private int selectedTextColor = Color.WHITE;
    private int selectedColor = Color.BLUE;
    private int selectedStartColor = Color.BLUE;
    private int selectedEndColor = Color.BLUE;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.addView(button("<", "prev_month", -1));
        title = cell("");
        header.addView(title, new LinearLayout.LayoutParams(0, dp(40), 5));
        header.addView(button(">", "next_month", 1));
        grid.addView(header);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        month.set(Calendar.DAY_OF_MONTH, 1);
        midnight(month);
        render();
    }

    /** Only horizontal month paging exists; the call clears the selection and redraws. */
    public void setCalendarOrientation(int orientation) {
        // The argument is ignored, unlike cosmocalendar, where the orientation chooses vertical or
        // horizontal scrolling.
        start = end = null;
        render();
    }

    /** Only range selection exists; the call clears the selection. */
    public void setSelectionType(int type) {
        // The argument is ignored and selection always works as a range, unlike cosmocalendar,
        // whose selection types include single, multiple and none.
        start = end = null;
        render();
    }

    public void setCalendarBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setMonthTextColor(int color) {
        textColor = color;
        render();
    }

    public void setSelectedDayBackgroundStartColor(int color) {
        selectedStartColor = color;
        render();
    }

    public void setSelectedDayBackgroundEndColor(int color) {
        selectedEndColor = color;
        render();
    }

    public void setSelectedDayTextColor(int color) {
        selectedTextColor = color;
        render();
    }

    public void setSelectedDayBackgroundColor(int color) {
        selectedColor = color;
        render();
    }

    /** Every selected day in date order: the whole range, or the one day picked. */
    public List<Day> getSelectedDays() {
        List<Day> days = new ArrayList<>();
        if (start == null) {
            return days;
        }
        Calendar last = end != null ? end : start;
        for (Calendar day = (Calendar) start.clone(); !day.after(last); day.add(Calendar.DAY_OF_MONTH, 1)) {
            days.add(new Day(day));
        }
        return days;
    }

    private void onDayClick(Calendar day) {
        if (start == null || end != null) {
            start = day;
            end = null;
        } else if (day.before(start)) {
            end = start;
            start = day;
        } else {
            end = day;
        }
        render();
    }

    private void render() {
        while (grid.getChildCount() > 1) {
            grid.removeViewAt(1);
        }
        title.setText(String.format(Locale.ROOT, "%d年%d月", month.get(Calendar.YEAR),
                month.get(Calendar.MONTH) + 1));
        title.setTextColor(textColor);
        LinearLayout row = row();
        for (String name : WEEK_DAYS) {
            row.addView(cell(name), weight());
        }
        int blanks = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        row = row();
        for (int i = 0; i < blanks; i++) {
            row.addView(cell(""), weight());
        }
        Calendar last = end != null ? end : start;
        int length = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int number = 1; number <= length; number++) {
            final Calendar day = (Calendar) month.clone();
            day.set(Calendar.DAY_OF_MONTH, number);
            TextView cell = cell(String.valueOf(number));
            cell.setTag(String.format(Locale.ROOT, "%1$tY-%1$tm-%1$td", day));
            cell.setTextColor(textColor);
            if (start != null && !day.before(start) && !day.after(last)) {
                cell.setTextColor(selectedTextColor);
                cell.setBackgroundColor(day.equals(start) ? selectedStartColor
                        : day.equals(last) ? selectedEndColor : selectedColor);
            }
            cell.setOnClickListener(v -> onDayClick(day));
            row.addView(cell, weight());
            if (row.getChildCount() == 7) {
                row = row();
            }
        }
        while (row.getChildCount() > 0 && row.getChildCount() < 7) {
            row.addView(cell(""), weight());
        }
    }

    private TextView button(String text, String tag, final int months) {
        TextView button = cell(text);
        button.setTag(tag);
        button.setOnClickListener(v -> {
            month.add(Calendar.MONTH, months);
            render();
        });
        button.setLayoutParams(new LinearLayout.LayoutParams(0, dp(40), 1));
        return button;
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        grid.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(40)));
        return row;
    }

    private TextView cell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        return cell;
    }

    private LinearLayout.LayoutParams weight() {
        return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static void midnight(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
