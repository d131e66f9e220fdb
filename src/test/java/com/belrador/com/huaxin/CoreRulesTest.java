/*
 * Pins down the time texts and the https rewrite of the utility classes, with every time built in
 * the default zone from calendar fields, so the expected texts do not depend on when the tests
 * run.
 */
package com.belrador.com.huaxin;

import com.belrador.com.huaxin.util.MyTimeUtils;
import com.belrador.com.huaxin.util.Utils;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The rules of the core classes that the jobs rest on. */
public class CoreRulesTest extends AppTestCase {

    @Test
    public void timeTexts() {
        Calendar now = Calendar.getInstance();
        now.set(2024, Calendar.MAY, 20, 12, 0, 0);
        Date date = now.getTime();
        long t = date.getTime(), minute = 60_000L, hour = 60 * minute, day = 24 * hour;
        // The borders between texts: one millisecond short of a minute is still "刚刚", one
        // millisecond short of a day is "23小时前", and 30 days falls back to the date, since 20 May
        // minus 30 days is 20 April.
        assertEquals("刚刚", MyTimeUtils.getTimeString(date, t - minute + 1));
        assertEquals("5分钟前", MyTimeUtils.getTimeString(date, t - 5 * minute));
        assertEquals("23小时前", MyTimeUtils.getTimeString(date, t - day + 1));
        assertEquals("29天前", MyTimeUtils.getTimeString(date, t - 29 * day));
        assertEquals("2024-04-20", MyTimeUtils.getTimeString(date, t - 30 * day));

        // Same day gives the date and an hour range; different days give month and day with each
        // time; a zero start shows "--" beside the full end date; both zero give two dashes.
        long start = at(20, 14, 0), end = at(20, 16, 30), nextDay = at(21, 9, 5);
        assertArrayEquals(new String[]{"2024-05-20", "14:00-16:30"}, MyTimeUtils.getStartAndEndTime(start, end));
        assertArrayEquals(new String[]{"5月20日 14:00", "5月21日 09:05"}, MyTimeUtils.getStartAndEndTime(start, nextDay));
        assertArrayEquals(new String[]{"--", "2024-05-21 09:05"}, MyTimeUtils.getStartAndEndTime(0, nextDay));
        assertArrayEquals(new String[]{"--", "--"}, MyTimeUtils.getStartAndEndTime(0, 0));
    }

    @Test
    public void httpsUrlChangesOnlyTheScheme() {
        // Only the scheme is rewritten: the "http" inside the path stays, and a URL that is
        // already https comes back unchanged.
        assertEquals("https://a.example/http/x", Utils.getHttpsUrl("http://a.example/http/x"));
        assertEquals("https://a.example/", Utils.getHttpsUrl("https://a.example/"));
    }

    /**
     * Builds a time on the given day of May 2024 with seconds set to zero; Calendar.MAY is the
     * zero-based month constant.
     */
    private static long at(int mayDay, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MAY, mayDay, hour, minute, 0);
        return c.getTimeInMillis();
    }
}
