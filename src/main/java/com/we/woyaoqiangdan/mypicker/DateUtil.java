/*
 * Date helpers using the device's default time zone and locale: the current year, today's date as
 * text, and a dash-separated date split into integers.
 */
package com.we.woyaoqiangdan.mypicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期工具
 */
public class DateUtil {
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 今天，格式 yyyy-MM-dd
     */
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * "yyyy-M-d" 拆成 [年, 月, 日]
     */
    public static List<Integer> getDateForString(String date) {
        List<Integer> list = new ArrayList<>();
        // "2024-3-07" gives [2024, 3, 7]; an empty or non-numeric part throws
        // NumberFormatException.
        for (String part : date.split("-")) {
            list.add(Integer.parseInt(part.trim()));
        }
        return list;
    }
}
