package com.zaltevik.shhomenote.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static long mLastID;

    /**
     * The current time in milliseconds as text, bumped past the last ID given so that calls in
     * the same millisecond still get different IDs.
     */
    public static synchronized String createID() {
        mLastID = Math.max(System.currentTimeMillis(), mLastID + 1);
        return String.valueOf(mLastID);
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
