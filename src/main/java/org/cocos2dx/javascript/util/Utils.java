package org.cocos2dx.javascript.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time text for the login statistics. All of it is in the device's time zone.
 */
public class Utils {

    /**
     * The calendar day of date as the number yyyyMMdd (2024-03-05 gives 20240305). It is a
     * primitive so that callers may compare two days with == and !=.
     */
    public static int dateFormat(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * "yyyy-MM-dd", or "yyyy-MM-dd HH:mm:ss" with withTime.
     */
    public static String dateFormat(Date date, boolean withTime) {
        return new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", Locale.US).format(date);
    }

    /**
     * A duration in milliseconds as clock text in the "000:00:00" form: hours (three digits),
     * minutes and seconds, so 52,200,000 gives "014:30:00". Without withHour the first field is
     * all the minutes ("870:00"); without withSecond the seconds are left off ("014:30").
     */
    public static String timeFormat(long time, boolean withHour, boolean withSecond) {
        long seconds = time / 1000;
        long minutes = seconds / 60;
        String text = withHour
                ? String.format(Locale.US, "%03d:%02d", minutes / 60, minutes % 60)
                : String.format(Locale.US, "%02d", minutes);
        if (withSecond) {
            text += String.format(Locale.US, ":%02d", seconds % 60);
        }
        return text;
    }
}
