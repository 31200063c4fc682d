/*
 * Converts between strings in a caller-given SimpleDateFormat pattern, Date objects and epoch
 * milliseconds, and turns dates into short display labels. Each conversion builds a fresh
 * SimpleDateFormat in the default locale and time zone. The composite methods chain the simple
 * ones, so a pattern that omits fields also drops them from round-tripped values.
 */
package com.qh.profit.ui.task.suspend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * This is 86,400,000 ms; the final 24L makes the last multiplication a long one.
     */
    public static final long DAY = 1000 * 60 * 60 * 24L;

    public static long stringToLong(String strTime, String formatType)
            throws ParseException {
        Date date = DateUtils.stringToDate(strTime, formatType); // String类型转成date类型
        if (date == null) {
            return 0;
        } else {
            return DateUtils.dateToLong(date); // date类型转成long类型
        }
    }

    public static long dateToLong(Date date) {
        return date.getTime();
    }

    public static Date stringToDate(String strTime, String formatType) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        return formatter.parse(strTime);
    }

    public static String longToString(long currentTime, String formatType) throws ParseException {
        Date date = DateUtils.longToDate(currentTime, formatType); // long类型转成Date类型
        return DateUtils.dateToString(date, formatType); // date类型转成String
    }

    public static String dateToString(Date date, String formatType) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatType);
        return sdf.format(date);
    }

    // currentTime to Date
    public static Date longToDate(long currentTime, String formatType)
            throws ParseException {
        // Formatting and then reparsing truncates the time to the pattern's precision: with
        // "yyyy-MM-dd", an afternoon time comes back as midnight of the same day.
        Date dateOld = new Date(currentTime); // 根据long类型的毫秒数声明一个date类型的时间
        String sDateTime = DateUtils.dateToString(dateOld, formatType); // 把date类型的时间转换为string
        return DateUtils.stringToDate(sDateTime, formatType); // 把String类型转换为Date类型
    }

    public static String getDayWeek(String params) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Formatting now and parsing it back gives today's midnight, which lines up with the
            // midnight that parsing a date-only params yields.
            long nowTime = sdf.parse(sdf.format(new Date(System.currentTimeMillis()))).getTime();
            long eDate = sdf.parse(params).getTime();
            // Compares the difference exactly against one day. If params names yesterday, between
            // is 86,400,000 = DAY and the yesterday label is returned. Other dates fall through
            // and params comes back unchanged, while an unparsable params returns an empty string.
            long between = nowTime - eDate;
            if (between == 0) {
                return "今天";
            } else if (between == DAY) {
                return "昨天";
            } else if (between == -DAY) {
                return "明天";
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return params;
    }

    /**
     * w为Calendar.DAY_OF_WEEK
     *
     * @param w 周几。
     */
    public static String getWeek(int w) {
        String s = "";
        // The values run from 1 for Sunday to 7 for Saturday; any other value leaves s empty.
        switch (w) {
            case 1:
                s = "周日";
                break;
            case 2:
                s = "周一";
                break;
            case 3:
                s = "周二";
                break;
            case 4:
                s = "周三";
                break;
            case 5:
                s = "周四";
                break;
            case 6:
                s = "周五";
                break;
            case 7:
                s = "周六";
                break;
        }
        return s;
    }


}
