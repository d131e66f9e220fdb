package com.belrador.com.huaxin.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the lists and detail pages, in the device's time zone.
 */
public class MyTimeUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * How long ago timeMillis was, seen from now: 刚刚 under a minute (or in the future), then
     * N分钟前, N小时前, N天前, and the date yyyy-MM-dd from 30 days on.
     */
    public static String getTimeString(Date now, long timeMillis) {
        long diff = now.getTime() - timeMillis;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timeMillis));
    }

    /**
     * The two texts shown as date and time of an activity.
     * Same day: {"yyyy-MM-dd", "HH:mm-HH:mm"}. Different days: {"M月d日 HH:mm", "M月d日 HH:mm"}, the
     * start and the end, which read right in "请于...至...准时参加活动". A time of 0 is unknown:
     * {"--", "--"}, or the known one as "yyyy-MM-dd HH:mm" and the other "--".
     * The forms holding '-' are the ones DetailsActivity does not put into that sentence.
     */
    public static String[] getStartAndEndTime(long startMillis, long endMillis) {
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        if (startMillis == 0 || endMillis == 0) {
            return new String[]{startMillis == 0 ? "--" : full.format(new Date(startMillis)),
                    endMillis == 0 ? "--" : full.format(new Date(endMillis))};
        }
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startMillis);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(endMillis);
        if (start.get(Calendar.YEAR) == end.get(Calendar.YEAR)
                && start.get(Calendar.DAY_OF_YEAR) == end.get(Calendar.DAY_OF_YEAR)) {
            SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.CHINA);
            return new String[]{new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(start.getTime()),
                    time.format(start.getTime()) + "-" + time.format(end.getTime())};
        }
        SimpleDateFormat day = new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA);
        return new String[]{day.format(start.getTime()), day.format(end.getTime())};
    }
}
