/*
 * Stand-in for cosmocalendar's model.Day (not on Maven Central): one calendar day.
 */
package com.applikeysolutions.cosmocalendar.model;

import java.util.Calendar;

public class Day {
    private final Calendar calendar;

    public Day(Calendar calendar) {
        this.calendar = (Calendar) calendar.clone();
    }

    /** Day of the month, 1-31. */
    public int getDayNumber() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** A copy of the day's calendar, at midnight. */
    public Calendar getCalendar() {
        return (Calendar) calendar.clone();
    }
}
