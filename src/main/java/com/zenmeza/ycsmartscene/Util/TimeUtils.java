/*
 * Time strings and IDs. createID gives a time-based number ("yyyyMMddHHmmssSSS", raised by one
 * when two calls fall in the same millisecond, so every ID in the process is unique);
 * createAutoID is the same with an "auto" prefix, so a scene ID never occurs inside an action ID.
 */
package com.zenmeza.ycsmartscene.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static long mLastID;

    private static synchronized long nextID() {
        long id = Long.parseLong(format("yyyyMMddHHmmssSSS"));
        if (id <= mLastID) {
            id = mLastID + 1;
        }
        mLastID = id;
        return id;
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static String createID() {
        return String.valueOf(nextID());
    }

    public static String createAutoID() {
        return "auto" + nextID();
    }

    /**
     * 当前时间，如 2024-01-31 08:30:00
     */
    public static String getCurrentTime() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 当前时分秒，如 08:30:00
     */
    public static String getCurrentHour() {
        return format("HH:mm:ss");
    }

    /**
     * Order-style number: the current time to the second plus four random digits.
     */
    public static String getPayID() {
        return format("yyyyMMddHHmmss") + RandomUtil.getRandomNum(1000, 9999);
    }
}
