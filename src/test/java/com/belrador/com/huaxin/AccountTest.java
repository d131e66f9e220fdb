/*
 * Drives the login dialog, the certification form and the avatar gesture through real activities.
 * Each test then checks both the screens and the static fields of BaseApplication, along with the
 * Authorization header OkGo sends. restartApp runs Application.onCreate again so a test can see
 * what the saved preferences restore. The helpers open the profile tab, fill fields and finish the
 * questionnaire page the way a user would.
 */
package com.belrador.com.huaxin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.belrador.com.huaxin.Dialog.LoginDialogFragment;
import com.belrador.com.huaxin.appActivity.QuestionDetailActivity;
import com.belrador.com.huaxin.appActivity.StudentCertificationActivity;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in (J1), student certification (J2) and the hidden server switch (J3).
 */
public class AccountTest extends AppTestCase {

    /** Opens the profile tab of the main screen and gives its view. */
    static View profile(MainActivity main) {
        click(main.findViewById(R.id.third_layout));
        return main.getSupportFragmentManager().findFragmentByTag("third").getView();
    }

    /**
     * setText still runs the field's input filters, so a filter that rejects the string leaves the
     * field as it was. The emoji checks below depend on this.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the questionnaire that the opener asked for, reaches its completion page and hands the result back. */
    static void completeQuestionnaire(Activity opener) {
        // The cast throws ClassCastException if the opener started any screen other than the web
        // page.
        WebViewActivity page = (WebViewActivity) follow(opener);
        WebView web = (WebView) page.findViewById(R.id.web_view);
        // Runs the start, progress and finish callbacks of the first load, so the page's client
        // has seen a completed load before the completion address is loaded.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        web.loadUrl("https://sojump.com/wjx/join/complete.aspx");
        settle();
        returnResult(opener, page);
    }

    /** The simulated next start of the app: the Application is created again over the saved data. */
    static void restartApp() {
        // Only onCreate runs again. The process keeps every static field that onCreate does not
        // set.
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void qqLoginAtAGateCreatesTheNewUserKeepsTheSessionAndRestartsTheApp() {
        MainActivity main = start(MainActivity.class);
        // A comment sent from a question's detail while logged out is what brings up the login
        // dialog clicked below.
        click(row(withText(main.getWindow().getDecorView(), "找工作屡屡碰壁，开始怀疑自己。")));
        QuestionDetailActivity detail = (QuestionDetailActivity) follow(main);
        type(detail, R.id.editText, "谢谢分享");
        click(detail.findViewById(R.id.button_send));
        // The sign-in stand-in hands over R.string.sign_in_account, a user the backend doesn't know yet.
        click(dialog(detail).getView().findViewById(R.id.login_qq));

        // A successful login finishes both screens. follow(detail) further down picks up the new
        // main screen started from the detail.
        assertTrue(main.isFinishing());
        assertTrue(detail.isFinishing());
        String token = BaseApplication.token;
        assertFalse(token.isEmpty());
        // The header is "Bearer " plus the token, so the token abc gives "Bearer abc".
        assertEquals("Bearer " + token, OkGo.getInstance().getCommonHeaders().headersMap.get("Authorization"));

        // After the restart, the user, role, last-login label and header must all come back from
        // saved data. isAdmin 0 marks an ordinary user, against 1 for the expert in the next test.
        restartApp();
        assertEquals("qq_20230001", BaseApplication.userId);
        assertEquals("华同学", BaseApplication.nickName);
        assertEquals(token, BaseApplication.token);
        assertEquals(0, BaseApplication.isAdmin);
        assertEquals("上次登录：QQ登录", BaseApplication.lastLogin);
        assertEquals("Bearer " + token, OkGo.getInstance().getCommonHeaders().headersMap.get("Authorization"));
        MainActivity restarted = (MainActivity) follow(detail);
        View me = profile(restarted);
        assertEquals("华同学", text(me, R.id.user_name));
        // A newly created user starts with a score of 0.
        assertEquals("0", text(me, R.id.me_score_num_text_view));
    }

    @Test
    public void weiboLoginFromTheProfileTabSignsInTheExpertAndShowsTheLastWay() {
        // signInAs only chooses the account the next social sign-in hands over. Nobody is logged
        // in yet, so the profile's logout button opens the login dialog.
        signInAs("expert01", "李老师");
        MainActivity main = start(MainActivity.class);
        click(profile(main).findViewById(R.id.logout_button));
        click(dialog(main).getView().findViewById(R.id.weibo_login));

        assertTrue(main.isFinishing());
        assertEquals(1, BaseApplication.isAdmin);
        MainActivity restarted = (MainActivity) follow(main);
        View me = profile(restarted);
        assertEquals("李老师", text(me, R.id.user_name));
        click(me.findViewById(R.id.logout_button));
        // The dialog's label names the way used for the previous login.
        assertEquals("上次登录：新浪微博", text(dialog(restarted).getView(), R.id.last_login));
    }

    @Test
    public void loggingInAgainAsTheLoggedInUserKeepsTheTokenAndTheRole() {
        logIn("expert01", "李老师");
        String token = BaseApplication.token;
        MainActivity main = start(MainActivity.class);
        click(profile(main).findViewById(R.id.logout_button));
        click(dialog(main).getView().findViewById(R.id.login_qq));

        // Signing in again as the logged-in user shows this toast and finishes the screen, without
        // issuing a new token or changing the role.
        assertEquals("already userLogin", toast());
        assertTrue(main.isFinishing());
        assertEquals(token, BaseApplication.token);
        assertEquals(1, BaseApplication.isAdmin);
        assertEquals("Bearer " + token, OkGo.getInstance().getCommonHeaders().headersMap.get("Authorization"));

        // No token saved for the user on this device: the session is not taken up.
        BaseApplication.sharedPreferencesHelper.saveString("expert01", "");
        MainActivity again = start(MainActivity.class);
        click(profile(again).findViewById(R.id.logout_button));
        click(dialog(again).getView().findViewById(R.id.login_qq));
        assertTrue(dialog(again) instanceof LoginDialogFragment);
        assertFalse(again.isFinishing());
        // The global token still holds the earlier value because no new login completed.
        assertEquals(token, BaseApplication.token);
    }

    @Test
    public void theAgreementMustBeTickedAndItsLinkOpensIt() {
        MainActivity main = start(MainActivity.class);
        click(profile(main).findViewById(R.id.logout_button));
        View login = dialog(main).getView();
        // The box starts ticked. This click unticks it, after which both login buttons only show
        // the toast and log nobody in.
        login.findViewById(R.id.checkBox).performClick();
        click(login.findViewById(R.id.login_qq));
        assertEquals("请先同意话心协议", toast());
        click(login.findViewById(R.id.weibo_login));
        assertEquals("请先同意话心协议", toast());
        assertEquals("", BaseApplication.userId);
        assertFalse(main.isFinishing());

        click(login.findViewById(R.id.protocol_text_view));
        // The agreement link starts WebViewActivity and passes the page's title and address as the
        // extras "title" and "url".
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("话心协议", page.getStringExtra("title"));
        assertEquals("https://www.agreement.example/static/agreement/agreement.html", page.getStringExtra("url"));
    }

    @Test
    public void aSignInTheBackendRefusesShowsItsMessageAndSignsNobodyIn() {
        MainActivity main = start(MainActivity.class);
        click(profile(main).findViewById(R.id.logout_button));
        // An account without a uid: the backend refuses to create it.
        signInAs("", "无名");
        click(dialog(main).getView().findViewById(R.id.weibo_login));
        // The backend's own message is shown as a toast, and the login dialog stays open.
        assertEquals("userId为空", toast());
        assertTrue(dialog(main) instanceof LoginDialogFragment);
        assertEquals("", BaseApplication.userId);
        assertFalse(main.isFinishing());
    }

    @Test
    public void certificationFromTheProfileTabSavesTheDetails() {
        logIn("student03", "小雨");
        MainActivity main = start(MainActivity.class);
        View me = profile(main);
        click(me.findViewById(R.id.my_student_certification_layout));
        StudentCertificationActivity cert = (StudentCertificationActivity) follow(main);
        View form = cert.getWindow().getDecorView();
        assertEquals(View.VISIBLE, cert.findViewById(R.id.all_layout).getVisibility());
        assertEquals("", text(form, R.id.student_id_edit_view));
        assertEquals("请填写心理量表", text(form, R.id.paper_text_view));

        click(cert.findViewById(R.id.select_layout));
        // Picks the third college in the list, index 2, which then shows in tvPullDown.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("物理学院", text(form, R.id.tvPullDown));
        type(cert, R.id.student_id_edit_view, "2023040107");
        type(cert, R.id.student_name_edit_view, "陈雨");
        type(cert, R.id.student_phone_edit_view, "13800000013");
        click(cert.findViewById(R.id.paper_layout));
        completeQuestionnaire(cert);
        assertEquals("已填写", text(form, R.id.paper_text_view));
        // With every field valid and the questionnaire done, the success dialog appears and
        // isCertified is set before OK is pressed.
        click(cert.findViewById(R.id.submit_button));
        View done = dialog(cert).getView();
        assertEquals("提交成功", text(done, R.id.attentions_text1));
        assertTrue(BaseApplication.isCertified);
        click(done.findViewById(R.id.button_ok));
        assertTrue(cert.isFinishing());

        // Reopening from the same profile view shows the values just sent, so the form is filled
        // from the stored details.
        click(me.findViewById(R.id.my_student_certification_layout));
        View again = follow(main).getWindow().getDecorView();
        assertEquals("物理学院", text(again, R.id.tvPullDown));
        assertEquals("2023040107", text(again, R.id.student_id_edit_view));
        assertEquals("陈雨", text(again, R.id.student_name_edit_view));
        assertEquals("13800000013", text(again, R.id.student_phone_edit_view));
        assertEquals("已填写", text(again, R.id.paper_text_view));
    }

    @Test
    public void leavingTheCertificationWhileItIsSentDropsTheAnswer() {
        logIn("student01", "小华");
        start(MainActivity.class); // learns that student01 is certified, so the form is complete
        ActivityController<StudentCertificationActivity> cert = Robolectric.buildActivity(StudentCertificationActivity.class).setup();
        settle();
        synchronized (backend) { // the backend answers only once the screen is gone
            cert.get().findViewById(R.id.submit_button).performClick();
            cert.pause().stop().destroy();
        }
        // The test has no assertion. It fails only if handling the late answer after destroy
        // throws.
        settle();
    }

    @Test
    public void eachCertificationCheckShowsItsMessageAndSendsNothing() {
        logIn("student03", "小雨");
        MainActivity main = start(MainActivity.class);
        View me = profile(main);
        click(me.findViewById(R.id.my_student_certification_layout));
        StudentCertificationActivity cert = (StudentCertificationActivity) follow(main);
        View form = cert.getWindow().getDecorView();
        View submit = cert.findViewById(R.id.submit_button);

        // Each submit checks the fields in a fixed order: college, id, name, phone, questionnaire.
        // It stops at the first failure with that field's toast.
        click(submit);
        assertEquals("请选择学院", toast());
        click(cert.findViewById(R.id.select_layout));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        click(submit);
        assertEquals("请输入学号", toast());
        // An id containing an emoji, whether 😀 or ☺, is rejected whole, and the field stays empty.
        type(cert, R.id.student_id_edit_view, "2023😀01");
        assertEquals("", text(form, R.id.student_id_edit_view));
        type(cert, R.id.student_id_edit_view, "2023☺01");
        assertEquals("", text(form, R.id.student_id_edit_view));
        type(cert, R.id.student_id_edit_view, "2023010199");
        click(submit);
        assertEquals("请输入姓名", toast());
        type(cert, R.id.student_name_edit_view, "陈雨");
        click(submit);
        assertEquals("请输入正确手机号码", toast());
        // A 10-digit number fails the same check as an empty one. The 11-digit number below
        // passes.
        type(cert, R.id.student_phone_edit_view, "1380000001");
        click(submit);
        assertEquals("请输入正确手机号码", toast());
        type(cert, R.id.student_phone_edit_view, "13800000013");
        click(submit);
        assertEquals("请填写心理量表", toast());
        // The questionnaire left with back: still not filled.
        click(cert.findViewById(R.id.paper_layout));
        WebViewActivity page = (WebViewActivity) follow(cert);
        WebView web = (WebView) page.findViewById(R.id.web_view);
        assertEquals("https://sojump.com/jq/14169931.aspx", shadowOf(web).getLastLoadedUrl());
        // Starting to load the questionnaire's own address leaves the page open.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        assertFalse(page.isFinishing());
        // Leaving with back skips the completion page, so the result handed back still marks the
        // questionnaire as unfilled.
        page.onBackPressed();
        returnResult(cert, page);
        click(submit);
        assertEquals("请填写心理量表", toast());
        // A blank name passes the screen's check; the backend refuses it.
        click(cert.findViewById(R.id.paper_layout));
        completeQuestionnaire(cert);
        type(cert, R.id.student_name_edit_view, "  ");
        click(submit);
        // The backend refuses the blank name, certification stays false, and the toast reports the
        // failure.
        assertEquals("提交失败", toast());
        assertFalse(BaseApplication.isCertified);

        // The refused submission stored nothing, so reopening shows an empty id and college.
        click(me.findViewById(R.id.my_student_certification_layout));
        View again = follow(main).getWindow().getDecorView();
        assertEquals("", text(again, R.id.student_id_edit_view));
        assertEquals("", text(again, R.id.tvPullDown));
    }

    @Test
    public void quickTapsOnTheAvatarWipeTheSessionFlipTheServerAndEndTheApp() {
        logIn("student01", "小华");
        MainActivity main = start(MainActivity.class);
        View avatar = profile(main).findViewById(R.id.head_imageView);
        // The replacement manager turns System.exit into a SecurityException so the test process
        // survives. checkPermission is overridden to allow everything else, including restoring
        // the old manager in finally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        int taps = 0;
        try {
            // Up to ten taps are allowed. If the exception never comes, fail ends the test.
            while (taps < 10) {
                taps++;
                avatar.performClick();
            }
            fail("the app did not end");
        } catch (SecurityException ended) {
            // Four taps, each within 500 ms of the one before, end the app.
            assertEquals(4, taps);
        } finally {
            System.setSecurityManager(before);
        }

        restartApp();
        // After the restart, the server is the test server string and the user is logged out, so
        // the session was wiped before the exit.
        assertEquals(main.getString(R.string.server_test), BaseApplication.server);
        assertEquals("", BaseApplication.userId);
        MainActivity next = start(MainActivity.class);
        assertEquals("", text(profile(next), R.id.user_name));
    }
}
