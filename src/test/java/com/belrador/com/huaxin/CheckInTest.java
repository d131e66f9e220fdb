/*
 * Checks student01 in to activities by scanning their codes, from the feed's scan button and from
 * an activity's detail screen; the toast and the detail's action button text show each result.
 */
package com.belrador.com.huaxin;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CheckInTest extends OfflineActivityCase {

    @Test
    public void checksInByScanningTheActivitysCodeFromTheFeed() throws Exception {
        logIn("student01", "小华");
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.scan_layout));
        // a14 is an activity the student has signed up for: the check-in succeeds, the detail
        // opens, and its button moves on to handing in homework.
        scan(main, "a14");
        assertEquals("签到成功", toast());
        DetailsActivity details = (DetailsActivity) follow(main);
        assertEquals("a14", details.getIntent().getStringExtra("acId"));
        assertEquals("提交作业", button(details).getText().toString());

        click(main.findViewById(R.id.scan_layout));
        scan(main, "a03"); // not signed up: the error, and the detail all the same
        assertEquals("尚未报名该活动", toast());
        assertEquals("立即报名", button(follow(main)).getText().toString());
    }

    @Test
    public void detailChecksInOnlyWithItsOwnCode() throws Exception {
        logIn("student01", "小华");
        DetailsActivity details = detail("a14");
        click(button(details));
        // Another activity's code is refused and nothing changes, neither on this screen nor on a
        // freshly opened detail of a14.
        scan(details, "a02");
        assertEquals("二维码与该活动不匹配", toast());
        assertEquals("立即签到", button(details).getText().toString());
        assertEquals("立即签到", button(detail("a14")).getText().toString());

        click(button(details));
        scan(details, "a14");
        assertEquals("签到成功", toast());
        assertEquals("提交作业", button(details).getText().toString());
    }
}
