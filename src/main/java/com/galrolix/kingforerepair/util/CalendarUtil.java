/*
 * Reports today's year, month and day from one shared Calendar, which each getter resets to the
 * current time before reading; the month is shifted to run from 1 to 12.
 */
package com.galrolix.kingforerepair.util;

import java.util.Calendar;

public class CalendarUtil {

    static Calendar calendar = Calendar.getInstance();

    public static int getYear() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar.get(Calendar.YEAR);
    }

    public static int getMonth() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

}
