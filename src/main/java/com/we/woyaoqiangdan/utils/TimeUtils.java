/*
 * Formats an epoch-millisecond timestamp as yyyy-MM-dd HH:mm in the device's default time zone.
 */
package com.we.woyaoqiangdan.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    public static String getStrTime(long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(timeStamp));
    }
}
