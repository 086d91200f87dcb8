/*
 * Converts between date strings and epoch milliseconds using a pattern the caller supplies, and
 * converts dp to pixels using the display density of the shared context.
 */
package com.galrolix.hplib.util;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.galrolix.hplib.App;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期处理
 *
 */
public class DateUtils {

  // parseDate 日期解析
  public static long parseDate(String dateString, String pattern) {
    // Empty or null input and unparseable input both yield 0, so callers can't tell them apart
    // from the epoch itself.
    if (TextUtils.isEmpty(dateString)) {
      return 0;
    }
    long dateMillis = 0;
    try {
      Date date = new SimpleDateFormat(pattern).parse(dateString);
      dateMillis = date.getTime();
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return dateMillis;
  }

  public static String formatDate(long millis, String pattern) {
    SimpleDateFormat format = new SimpleDateFormat(pattern);
    return format.format(new Date(millis));
  }

  public static int dpToPx(float dp){
    Resources r = App.context.getResources();
    DisplayMetrics metrics = r.getDisplayMetrics();
    // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 3 dp at
    // density 1.5 gives 4.5 + 0.5 = 5.
    return (int) (dp * metrics.density + 0.5f);
  }

}
