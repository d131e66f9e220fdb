/*
 * Checks the activity detail screen: its texts and a status button whose label and enabled state
 * follow the user's record and the time. It also covers sign-up and cancellation with their
 * dialogs, the login and certification gates, dialling and sharing. assertStatus bundles the
 * button checks and requires the cancel button to be gone unless the label is "立即签到". After each
 * change, the detail is opened again by id to confirm the change was stored and not only drawn.
 */
package com.belrador.com.huaxin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.belrador.com.huaxin.Dialog.LoginDialogFragment;
import com.belrador.com.huaxin.appActivity.StudentCertificationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityDetailTest extends OfflineActivityCase {

    @Test
    public void showsAnActivityWithTheButtonOfItsStatus() {
        logIn("student01", "小华");
        // openDetail is given a title, while detail is given an activity id. Both return that
        // activity's screen.
        DetailsActivity details = openDetail("沙盘疗法体验");
        assertTrue(texts(details.getWindow().getDecorView()).containsAll(Arrays.asList("活动详情",
                "沙盘疗法体验", "10分", "8人", "心理中心 沙盘室", "在咨询师陪伴下用沙具搭建自己的小世界，体验沙盘疗法。",
                "已完成", " 获得10积分 ")));
        // A finished activity shows "已完成" with its reward, and the button is disabled.
        assertFalse(button(details).isEnabled());
    }

    @Test
    public void buttonFollowsTheRecordAndTheClock() {
        // The unknown id a99 shows the empty layout instead of a detail.
        assertEquals(View.VISIBLE, detail("a99").findViewById(R.id.empty_layout).getVisibility());
        assertStatus("a03", "立即报名", true);
        assertStatus("a06", "活动过期", false); // over, never signed up: no checkin flag
        logIn("student01", "小华");
        assertStatus("a02", "提交作业", true); // checked in
        DetailsActivity signedUp = assertStatus("a14", "立即签到", true); // signed up, not yet checked in
        assertEquals(View.VISIBLE, signedUp.findViewById(R.id.cancel_button).getVisibility());
        logIn("student02", "阿杰");
        // A rejected homework asks for resubmission with the button enabled. Homework awaiting
        // review disables it.
        assertStatus("a04", "未通过，请重新提交", true);
        assertStatus("a09", "作业待审核", false);
    }

    private static DetailsActivity assertStatus(String acId, String text, boolean enabled) {
        DetailsActivity details = detail(acId);
        // The id is passed as the assertion message so a failure names the activity.
        assertEquals(acId, text, button(details).getText().toString());
        assertEquals(acId, enabled, button(details).isEnabled());
        if (!text.equals("立即签到")) assertEquals(acId, View.GONE, details.findViewById(R.id.cancel_button).getVisibility());
        return details;
    }

    @Test
    public void signsUpWhenLoggedInAndCertified() {
        logIn("student01", "小华");
        start(MainActivity.class); // the app's start with the saved login learns that student01 is certified

        DetailsActivity details = openDetail("心微课：睡个好觉"); // under way
        String from = ((TextView) details.findViewById(R.id.date)).getText().toString();
        String to = ((TextView) details.findViewById(R.id.time)).getText().toString();
        click(button(details));
        // The dialog quotes the two values shown on the screen. If from is X and to is Y, it reads
        // "请于X至Y准时参加活动".
        assertEquals("请于" + from + "至" + to + "准时参加活动",
                ((TextView) inDialog(details, R.id.attentions_text1)).getText().toString());
        click(inDialog(details, R.id.button_ok));
        assertEquals("立即签到", button(details).getText().toString());
        // Reopening by id shows the same label, so the sign-up reached the stored record.
        assertEquals("立即签到", button(detail("a11")).getText().toString());
    }

    @Test
    public void asksToLogInBeforeSigningUpOrCallingAndToCertifyBeforeSigningUp() {
        DetailsActivity details = detail("a07");
        // While logged out, both signing up and dialling open the login dialog. The screen is
        // opened again between them so the second tap starts without the first dialog.
        click(button(details));
        assertTrue(dialog(details) instanceof LoginDialogFragment);
        details = detail("a07");
        click(details.findViewById(R.id.dial));
        assertTrue(dialog(details) instanceof LoginDialogFragment);

        logIn("student03", "小雨");
        details = detail("a07");
        click(button(details));
        // A logged-in but uncertified user gets this dialog, and its OK starts the certification
        // screen. The activity stays open for sign-up.
        assertEquals("您还没有认证，请先去认证", ((TextView) inDialog(details, R.id.attentions_text1)).getText().toString());
        click(inDialog(details, R.id.button_ok));
        assertEquals(StudentCertificationActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertEquals("立即报名", button(detail("a07")).getText().toString());
    }

    @Test
    public void cancelsASignUpFromTheDetail() {
        logIn("student01", "小华");
        DetailsActivity details = openDetail("新生心理健康节");
        click(details.findViewById(R.id.cancel_button));
        assertEquals("确定要取消报名吗？", ((TextView) inDialog(details, R.id.text_content1)).getText().toString());
        click(inDialog(details, R.id.button_confirm));
        assertEquals("取消报名成功", toast());
        assertEquals("立即报名", button(details).getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.cancel_button).getVisibility());
        // Opening a14 again confirms the cancellation was stored.
        assertEquals("立即报名", button(detail("a14")).getText().toString());
    }

    @Test
    public void dialsTheAppointmentNumberOfAnActivityThatNeedsOne() {
        logIn("student01", "小华");
        DetailsActivity details = openDetail("沙盘疗法体验");
        assertDials(details, details.findViewById(R.id.dial));
        // An activity that needs no appointment has no dial view at all, so findViewById returns
        // null.
        assertNull(detail("a02").findViewById(R.id.dial));
    }

    private static void assertDials(Activity activity, View dial) {
        click(dial);
        click(inDialog((FragmentActivity) activity, R.id.button_call));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        // ACTION_DIAL only fills the number into the dialer, and the action needs no call
        // permission.
        assertEquals("tel:020-00000000", intent.getDataString());
    }

    @Test
    public void sharesTheActivityLink() {
        DetailsActivity details = openDetail("心理学讲座：认识焦虑");
        click(details.findViewById(R.id.toolbar_right_image_view));
        String panel = texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).toString();
        assertTrue(panel, panel.contains("话心app:心理学讲座：认识焦虑"));
        // The share link is BaseApplication.server followed by the share path with this activity's
        // acId.
        String link = BaseApplication.server + "activity/activityShare.htm?acId=a02";
        assertTrue(panel, panel.contains(link));
        assertTrue(panel, panel.contains("WEIXIN"));
        // Opening that link with ACTION_VIEW starts the detail screen for the same activity.
        details = start(DetailsActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))); // the link opens the app
        assertTrue(texts(details.getWindow().getDecorView()).contains("了解焦虑从哪里来，学习几种简单有效的应对方法。"));
    }
}
