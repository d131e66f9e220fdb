/*
 * Tests the 我的活动 screen reached from the profile tab. Its three tabs list all sign-ups, the
 * unfinished ones and the finished ones. A long press on a row in the 全部 tab opens a dialog that
 * cancels the sign-up. Leaving the screen while a cancellation is still pending must not fail.
 * openMyActivities navigates there and checks the tab labels, tab selects a page and settles
 * before returning that page's list, and longPress fails the test when no listener takes the
 * press.
 */
package com.belrador.com.huaxin;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrador.com.huaxin.appActivity.MyActivitiesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MyActivitiesTest extends OfflineActivityCase {

    @Test
    public void listsMyActivitiesInThreeTabs() {
        logIn("student01", "小华");
        MyActivitiesActivity mine = openMyActivities();
        assertEquals(Arrays.asList("新生心理健康节", "心理学讲座：认识焦虑", "沙盘疗法体验"), titles(tab(mine, 0)));
        assertEquals(Collections.singletonList("心理学讲座：认识焦虑"), titles(tab(mine, 1))); // checked in, not done
        assertEquals(Collections.singletonList("沙盘疗法体验"), titles(tab(mine, 2)));
        // Row 0 of 已完成 is 沙盘疗法体验, so the tap must queue its detail screen with that activity's id,
        // a01.
        click(row(tab(mine, 2), 0));
        assertEquals("a01", shadowOf(mine).getNextStartedActivity().getStringExtra("acId"));
    }

    @Test
    public void cancelsASignUpByALongPressInAll() {
        logIn("student01", "小华");
        MyActivitiesActivity mine = openMyActivities();
        RecyclerView all = tab(mine, 0);
        longPress(row(all, 0));
        click(inDialog(mine, R.id.cancel_activity));
        assertEquals("取消报名成功", toast());
        // Cancelling row 0 removes 新生心理健康节 from the list already in hand, without reopening the
        // screen.
        assertEquals(Arrays.asList("心理学讲座：认识焦虑", "沙盘疗法体验"), titles(all));
        // The cancellation also reaches the backend: the reopened detail page for a14 offers
        // signing up again.
        assertEquals("立即报名", button(detail("a14")).getText().toString());
    }

    @Test
    public void longPressCancelsOnlyUnfinishedSignUpsAndOnlyInAll() {
        logIn("student01", "小华");
        MyActivitiesActivity mine = openMyActivities();
        RecyclerView all = tab(mine, 0);
        // Row 2 is 沙盘疗法体验, which is finished. The dialog still opens, but the refusal toast leaves
        // all three rows in place.
        longPress(row(all, 2)); // done: the backend refuses
        click(inDialog(mine, R.id.cancel_activity));
        assertEquals("活动已完成，不能取消报名", toast());
        assertEquals(3, titles(all).size());
        // performLongClick returns false when no long-click listener handles the press, so rows in
        // 未完成 take no long press at all.
        assertFalse(row(tab(mine, 1), 0).performLongClick());

        logIn("student03", "小雨"); // nothing signed up: the empty page
        View empty = tab(openMyActivities(), 0).findViewById(R.id.empty_layout);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void leavingWhileACancellationIsOnItsWay() {
        logIn("student01", "小华");
        ActivityController<MyActivitiesActivity> screen = Robolectric.buildActivity(MyActivitiesActivity.class).setup();
        MyActivitiesActivity mine = screen.get();
        longPress(row(tab(mine, 0), 0));
        synchronized (backend) { // the backend answers nothing while it is held: the request stays on its way
            inDialog(mine, R.id.cancel_activity).performClick();
            // The screen is paused, stopped and destroyed while the request is still held. The
            // settle after the lock is released lets the late answer arrive at a destroyed
            // activity, and the test passes only if nothing throws.
            screen.pause().stop().destroy();
        }
        settle();
    }

    private static MyActivitiesActivity openMyActivities() {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.third_layout));
        click(main.findViewById(R.id.my_activity_layout));
        MyActivitiesActivity mine = (MyActivitiesActivity) follow(main);
        TabLayout tabs = mine.findViewById(R.id.tab_layout);
        // The three labels are joined with spaces so that one assertion checks both their texts
        // and their order.
        assertEquals("全部 未完成 已完成", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        return mine;
    }

    /** Selects tab i and gives its list. */
    private static RecyclerView tab(MyActivitiesActivity mine, int i) {
        ((TabLayout) mine.findViewById(R.id.tab_layout)).getTabAt(i).select();
        // settle runs after select so that the chosen page's fragment has its view before its list
        // is looked up.
        settle();
        ViewPager pager = mine.findViewById(R.id.viewpager);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.recycler_view);
    }

    private static void longPress(View row) {
        // A press that no listener consumes fails right away, naming the row's texts, instead of
        // waiting for a dialog that never appears.
        if (!row.performLongClick()) throw new AssertionError("no long press on " + texts(row));
        settle();
    }
}
