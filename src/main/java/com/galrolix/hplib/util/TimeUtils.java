/*
 * Checks whether a millisecond timestamp lies at least 86,400,000 ms (one day) before now; future
 * times return false.
 */
package com.galrolix.hplib.util;

/**
 * 时间相关的工具类
 */

public class TimeUtils {

    /**
     * @return 判断给定的时间是否在一天以前
     * millis是单位为毫秒的时间
     */
    public static boolean isOlderThanOneDay(long millis){
        long time = System.currentTimeMillis()-millis;
        return time >=24*60*60*1000;
    }

}
