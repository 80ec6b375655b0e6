/*
 * Formats millisecond timestamps as date strings and millisecond durations as
 * day/hour/minute/second text. The three convertTimeStampToDate overloads funnel into the
 * three-argument one. The one-argument form fixes the "MM-dd" pattern, and the two-argument form
 * supplies the device's default time zone ID, so only direct callers of the full form can choose
 * another zone. formatTime is independent and reads its output templates from string resources.
 */
package com.nd.android.store.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.store.R;
import com.nd.smartcan.core.restful.LogHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具类
 */

public class TimeUtils {

    private static final int ZERO_VALUE = 0;

    private static final String DEFAULT_TIME_ZONE = "GMT+8";

    private static final String DEFAULT_PATTERN = "MM-dd";

    private static final int SECOND_TURN_MILLS= 1000;

    /**
     * 将时间戳转换成日期
     * @param micoSeconds 当前时间戳（毫秒）
     * @param pattern 日期格式 e.g:"yyyy/MM/dd HH:mm:ss"
     * @param timeZoneCode 时区名称 e.g:"GMT+8"
     */
    public static String convertTimeStampToDate(long micoSeconds, String pattern, String timeZoneCode) {
        String result = "";
        // Zero and negative timestamps are rejected with a warning and yield an empty string, as
        // does any exception thrown while formatting.
        if (micoSeconds <= ZERO_VALUE) {
            LogHandler.w("TAG_TIME_UTIL",
                    "传入的时间戳参数为非正数,返回空字符串!");
        } else {
            try {
                SimpleDateFormat sdf = null;
                if (TextUtils.isEmpty(pattern)) {
                   sdf = new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault());
                } else {
                     sdf = new SimpleDateFormat(pattern, Locale.getDefault());
                }
                // An empty zone leaves the formatter on the device's default zone; an unrecognised
                // ID becomes GMT, as TimeZone.getTimeZone returns for unknown IDs.
                if (!TextUtils.isEmpty(timeZoneCode)) {
                    sdf.setTimeZone(TimeZone.getTimeZone(timeZoneCode));
                }
                Date date = new Date(micoSeconds);
                result = sdf.format(date);
            } catch (Exception e) {
                LogHandler.e("TAG_TIME_UTIL", "时间戳转换出错，原因：e = " + e.getLocalizedMessage());
            }
        }
        return result;
    }

    /**
     * 将时间戳转换成日期:使用默认的时区
     * @param micoSeconds 当前时间戳（毫秒）
     * @param pattern 日期格式 e.g:"yyyy/MM/dd HH:mm:ss"
     */
    public static String convertTimeStampToDate(long micoSeconds, String pattern) {
        String result = "";
        TimeZone currentZone = TimeZone.getDefault();
        result = convertTimeStampToDate(micoSeconds,pattern,currentZone.getID());
        return result;
    }

    /**
     * 将时间戳转换成日期:使用默认的"MM-dd"格式
     * @param micoSeconds 当前时间戳（毫秒）
     */
    public static String convertTimeStampToDate(long micoSeconds) {
        return convertTimeStampToDate(micoSeconds, DEFAULT_PATTERN);
    }



    /**
     * Sub-second remainders are dropped by the integer division into seconds.
     */
    public static String formatTime(long millSeconds, Context context){
        // 秒
        long second = millSeconds / SECOND_TURN_MILLS;
        //分
        long minute = 0;
        //时
        long hour = 0;
        //天
        long day = 0;
        //剩余秒
        long remainSecond;
        // Whole seconds are broken into units by cascading division. For example, 90061000 ms
        // gives 90061 s, then 1 s left and 1501 min, then 1 min and 25 h, then 1 h and 1 day.
        if(second >= 60){
            remainSecond = second % 60;
            minute = second / 60;
            if(minute >= 60){
                hour = minute / 60;
                minute = minute % 60;
                if(hour >= 24){
                    day = hour / 24;
                    hour = hour % 24;
                }
            }

        }else{
            remainSecond = second;
        }

        // Only durations of a day or more use the four-field day template; shorter ones use the
        // hour template even when the hour is zero.
        if(day >= 1){
            return context.getString(R.string.store_limit_time_day, day, hour, minute, remainSecond);
        }else{
            return context.getString(R.string.store_limit_time, hour, minute, remainSecond);
        }
    }
}
