/*
 * Tests the profile tab and the screens it opens: score, credit plans, messages, feedback and
 * sharing. picture tells drawables apart by their resource id, openScore follows the 我的积分 entry,
 * and takePlan walks a plan dialog through its questionnaire. push sends the broadcast a push
 * message arrives as, and listed collects every list row's texts by scrolling each row into view.
 * Several tests log in as different seeded users, and one reseeds the backend from a temporary
 * file.
 */
package com.belrador.com.huaxin;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrador.com.huaxin.Dialog.ScoreAttentionsDialogFragment;
import com.belrador.com.huaxin.Dialog.ScoreBaifenDialogFragment;
import com.belrador.com.huaxin.Dialog.ScoreLianjiDialogFragment;
import com.belrador.com.huaxin.appActivity.FeedBackActivity;
import com.belrador.com.huaxin.appActivity.MessageActivity;
import com.belrador.com.huaxin.appActivity.MyAQActivity;
import com.belrador.com.huaxin.appActivity.MyActivitiesActivity;
import com.belrador.com.huaxin.appActivity.MyScoreActivity;
import com.belrador.com.huaxin.appActivity.QuestionDetailActivity;
import com.belrador.com.huaxin.appActivity.StudentCertificationActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.belrador.com.huaxin.AccountTest.completeQuestionnaire;
import static com.belrador.com.huaxin.AccountTest.profile;
import static com.belrador.com.huaxin.AccountTest.restartApp;
import static com.belrador.com.huaxin.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile tab and the screens it opens: score and credit plans, messages, feedback, sharing
 * (J30-J35).
 */
public class ProfileTest extends AppTestCase {

    static int picture(View image) {
        // Robolectric's shadow keeps the resource id that the drawable was created from, so a gray
        // picture and a yellow one differ by id rather than by pixels.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    static MyScoreActivity openScore(MainActivity main) {
        click(profile(main).findViewById(R.id.my_score_layout));
        return (MyScoreActivity) follow(main);
    }

    @Test
    public void profileTabShowsTheUserAndOpensEachEntry() {
        logIn("student01", "小华");
        MainActivity main = start(MainActivity.class);
        View me = profile(main);
        assertEquals("小华", text(me, R.id.user_name));
        assertEquals("10", text(me, R.id.me_score_num_text_view));

        int[] entries = {R.id.my_activity_layout, R.id.my_aq_layout, R.id.my_score_layout,
                R.id.my_student_certification_layout, R.id.message_layout, R.id.my_feedback_layout};
        Class<?>[] screens = {MyActivitiesActivity.class, MyAQActivity.class, MyScoreActivity.class,
                StudentCertificationActivity.class, MessageActivity.class, FeedBackActivity.class};
        // The two arrays are parallel: a click on entry i must queue screen i. Each assertion pops
        // that click's intent before the next click.
        for (int i = 0; i < entries.length; i++) {
            click(me.findViewById(entries[i]));
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // The score screen is also handed the total shown on the tab, 10 for student01.
            if (screens[i] == MyScoreActivity.class) assertEquals("10", opened.getStringExtra("score"));
        }
    }

    @Test
    public void myScoreListsTheFinishedActivitiesWithTheTotalAndTheRules() {
        logIn("student01", "小华");
        MyScoreActivity score = openScore(start(MainActivity.class));
        List<String> shown = texts(score.getWindow().getDecorView());
        assertEquals("10", text(score.getWindow().getDecorView(), R.id.score_text_view));
        assertTrue(shown.contains("沙盘疗法体验"));
        // The finished activity 沙盘疗法体验 is listed with +10, which matches the total of 10.
        assertTrue(shown.contains("+10"));
        // The type label comes from ActivityType for type id 1, so the screen must use the same
        // mapping.
        assertTrue(shown.contains(ActivityType.getTypeNameByTypeId(1)));

        click(score.findViewById(R.id.toolbar_right));
        ScoreAttentionsDialogFragment rules = (ScoreAttentionsDialogFragment) dialog(score);
        assertTrue(texts(rules.getView()).contains("积分规则"));
        click(rules.getView().findViewById(R.id.close_btn));
        assertFalse(rules.isAdded());
    }

    @Test
    public void myScorePagesOnScrollingToTheEnd() throws IOException {
        // A seed where student03 has finished 25 one-point activities: more than a page of 20.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // For example, i = 3 adds activity p03, named 积分活动03, of type 1 and worth 1 point, with
        // startDay -4 and endDay -3. It also adds a record for student03 with status 3, checked
        // in, and finishedDay -3.
        for (int i = 1; i <= 25; i++) {
            seed.getAsJsonArray("activities").add(JsonParser.parseString(String.format(
                    "{\"uuid\":\"p%02d\",\"name\":\"积分活动%02d\",\"type\":1,\"integral\":1,\"startDay\":-%d,\"endDay\":-%d}", i, i, i + 1, i)));
            seed.getAsJsonArray("records").add(JsonParser.parseString(String.format(
                    "{\"userId\":\"student03\",\"acId\":\"p%02d\",\"status\":3,\"checkin\":true,\"finishedDay\":-%d}", i, i)));
        }
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // The backend.seed property holds the temp file's path only for the reset. The finally
        // clears it even if the reset throws, so later resets go back to the default seed.
        System.setProperty("backend.seed", file.getPath());
        try {
            backend.reset();
        } finally {
            System.clearProperty("backend.seed");
        }

        logIn("student03", "小雨");
        MyScoreActivity score = openScore(start(MainActivity.class));
        assertEquals("25", text(score.getWindow().getDecorView(), R.id.score_text_view));
        RecyclerView list = (RecyclerView) score.findViewById(R.id.recycler_view);
        // The count is one leading item, the first page of 20 rows and one trailing item. The
        // second page adds the remaining 5, which gives 1 + 25 + 1.
        assertEquals(1 + 20 + 1, list.getAdapter().getItemCount());
        // A smooth scroll is animated, so the main looper runs 5 seconds of fake time for the list
        // to reach its end and ask for the next page.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        settle();
        assertEquals(1 + 25 + 1, list.getAdapter().getItemCount());
        // Position 25 lies in the second page, after the leading item and the first 20 rows, so a
        // row from that page is brought into view.
        list.scrollToPosition(25);
        settle();
        assertTrue(texts(list).contains("积分活动25"));
    }

    @Test
    public void creditPlanPicturesFollowTheStatusesAndAnOpenPlanTakesItsQuestionnaire() {
        logIn("student01", "小华");
        MainActivity main = start(MainActivity.class);
        MyScoreActivity score = openScore(main);
        // student01 has done neither plan, so both pictures are the gray resources.
        assertEquals(R.drawable.baifen_gray, picture(score.findViewById(R.id.baifen_image)));
        assertEquals(R.drawable.lianji_gray, picture(score.findViewById(R.id.lianji_image)));

        click(score.findViewById(R.id.lianji_image));
        Button lianji = (Button) dialog(score).getView().findViewById(R.id.lianji_button);
        // The lianji plan is closed to student01: its button says 不可兑换 and is disabled.
        assertEquals("不可兑换", lianji.getText().toString());
        assertFalse(lianji.isEnabled());
        click(dialog(score).getView().findViewById(R.id.close_btn));

        click(score.findViewById(R.id.baifen_image));
        Button baifen = (Button) dialog(score).getView().findViewById(R.id.baifen_button);
        assertEquals("问卷反馈", baifen.getText().toString());
        click(baifen);
        completeQuestionnaire(score);
        View done = dialog(score).getView();
        assertEquals("问卷提交成功！", text(done, R.id.attentions_text1));
        click(done.findViewById(R.id.button_ok));
        // OK on the success dialog finishes the score screen. The reopened screen must show the
        // yellow picture and a disabled 已提交 button, so the submitted state comes back from the
        // backend.
        assertTrue(score.isFinishing());

        MyScoreActivity again = openScore(main);
        assertEquals(R.drawable.baifen_yellow1, picture(again.findViewById(R.id.baifen_image)));
        click(again.findViewById(R.id.baifen_image));
        baifen = (Button) dialog(again).getView().findViewById(R.id.baifen_button);
        assertEquals("已提交", baifen.getText().toString());
        assertFalse(baifen.isEnabled());
    }

    /** Opens a plan's dialog on the score screen, takes its questionnaire and gives the dialog shown last. */
    private static Fragment takePlan(MyScoreActivity score, int image, int button) {
        // The plan's button must be enabled. The dialog returned is the one on top after the
        // questionnaire, which is the plan dialog itself when the submission is refused.
        click(score.findViewById(image));
        click(dialog(score).getView().findViewById(button));
        completeQuestionnaire(score);
        return dialog(score);
    }

    @Test
    public void aPlanAlreadySubmittedFromAnotherScreenIsRefusedAndItsSpinnerCloses() {
        logIn("student01", "小华");
        MainActivity main = start(MainActivity.class);
        // earlier is opened before the plan is submitted from a second score screen, so it still
        // offers the questionnaire. Its late submission gets 问卷已提交, and the plan dialog stays on
        // top.
        MyScoreActivity earlier = openScore(main);
        takePlan(openScore(main), R.id.baifen_image, R.id.baifen_button);
        assertTrue(takePlan(earlier, R.id.baifen_image, R.id.baifen_button) instanceof ScoreBaifenDialogFragment);
        assertEquals("问卷已提交", toast());

        // The same race for the lianji plan, with student02, whose lianji button leads to the
        // questionnaire.
        logIn("student02", "阿杰");
        main = start(MainActivity.class);
        earlier = openScore(main);
        takePlan(openScore(main), R.id.lianji_image, R.id.lianji_button);
        assertTrue(takePlan(earlier, R.id.lianji_image, R.id.lianji_button) instanceof ScoreLianjiDialogFragment);
        assertEquals("问卷已提交", toast());
    }

    static void push(String payload) {
        // The action and the extra key are those the JPush library uses for a custom message, and
        // the payload is the message's JSON text.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.EXTRA", payload));
        settle();
    }

    /** The texts of every row of the list, each scrolled into view. */
    static List<String> listed(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Unlike the row readers that skip the last item, this reads every item. Scrolling to each
        // position first keeps findViewHolderForAdapterPosition from returning null for rows
        // outside the screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle();
            out.addAll(texts(list.findViewHolderForAdapterPosition(i).itemView));
        }
        return out;
    }

    @Test
    public void aPushLightsTheDotsAndTheMessagesScreenListsAndClearsThem() {
        logIn("student01", "小华");
        MainActivity main = start(MainActivity.class);
        View dot = main.findViewById(R.id.small_red_image_view);
        View me = profile(main);
        View meDot = me.findViewById(R.id.message_red_icon);
        assertFalse(dot.getVisibility() == View.VISIBLE || meDot.getVisibility() == View.VISIBLE);
        // A reply push names q04 and the user who replied, and it must light both the main
        // screen's dot and the dot on the profile entry.
        push("{\"msg_type\":\"reply\",\"quId\":\"q04\",\"quName\":\"挂科了，不敢告诉家里人，怎么办？\",\"userNickname\":\"阿杰\"}");
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals(View.VISIBLE, meDot.getVisibility());

        click(me.findViewById(R.id.message_layout));
        MessageActivity messages = (MessageActivity) follow(main);
        View page = messages.getWindow().getDecorView();
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.recycler_view);
        // The texts include items that this push did not bring, a q02 reply and the welcome
        // notice. Opening the screen must hide both dots.
        List<String> shown = listed(list);
        assertTrue(shown.contains("消息"));
        assertTrue(shown.contains("阿杰"));
        assertTrue(shown.contains("问题：和室友因为作息不同经常闹矛盾，该怎么沟通？"));
        assertTrue(shown.contains("通知"));
        assertTrue(shown.contains("欢迎使用话心，遇到困扰可以随时提问。"));
        assertFalse(dot.getVisibility() == View.VISIBLE || meDot.getVisibility() == View.VISIBLE);

        // The list is scrolled back to the top so that the q04 row is laid out before it is found
        // by its text.
        list.scrollToPosition(0);
        settle();
        click(row(withText(page, "问题：挂科了，不敢告诉家里人，怎么办？")));
        Intent question = shadowOf(messages).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("q04", question.getStringExtra("quId"));

        // Once the messages have been seen, the dot stays off after a restart.
        restartApp();
        MainActivity next = start(MainActivity.class);
        assertFalse(next.findViewById(R.id.small_red_image_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPushedNotificationKeepsTheDotLitAcrossARestart() {
        // No one is logged in. A payload with only content is a notification, and its dot stays
        // lit after a restart, on the main screen and on the profile tab alike.
        MainActivity main = start(MainActivity.class);
        push("{\"content\":\"心理中心本周六开放。\"}");
        assertEquals(View.VISIBLE, main.findViewById(R.id.small_red_image_view).getVisibility());
        restartApp();
        MainActivity next = start(MainActivity.class);
        assertEquals(View.VISIBLE, next.findViewById(R.id.small_red_image_view).getVisibility());
        assertEquals(View.VISIBLE, profile(next).findViewById(R.id.message_red_icon).getVisibility());
    }

    @Test
    public void feedbackIsSentAndConfirmedAndAnEmptyOneIsRefused() {
        logIn("student01", "小华");
        MainActivity main = start(MainActivity.class);
        click(profile(main).findViewById(R.id.my_feedback_layout));
        FeedBackActivity feedback = (FeedBackActivity) follow(main);
        // An empty submit is refused by the screen itself, with a toast and no dialog fragment.
        click(feedback.findViewById(R.id.submit_button));
        assertEquals("请输入反馈内容", toast());
        assertTrue(feedback.getSupportFragmentManager().getFragments().isEmpty());

        // Blank text passes the screen's check; the backend refuses it.
        type(feedback, R.id.feedback_edit_text, "   ");
        click(feedback.findViewById(R.id.submit_button));
        assertEquals("提交失败", toast());
        assertTrue(feedback.getSupportFragmentManager().getFragments().isEmpty());

        type(feedback, R.id.feedback_edit_text, "希望增加晚上的咨询时段。");
        // Real text gives the success dialog, and its OK finishes the feedback screen.
        click(feedback.findViewById(R.id.submit_button));
        View done = dialog(feedback).getView();
        assertEquals("提交成功", text(done, R.id.attentions_text1));
        click(done.findViewById(R.id.button_ok));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void shareFromTheProfileTabOffersTheAppsLink() {
        MainActivity main = start(MainActivity.class);
        click(profile(main).findViewById(R.id.share_button));
        // The share panel is an AlertDialog whose custom title view carries the text to be shared,
        // including the app's download link.
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(panel.isShowing());
        String shared = ((TextView) shadowOf(panel).getCustomTitleView()).getText().toString();
        assertTrue(shared.contains("话心app的测试连接"));
        assertTrue(shared.contains("http://android.myapp.com/myapp/detail.htm?apkName=com.belrador.com.huaxin"));
    }
}
