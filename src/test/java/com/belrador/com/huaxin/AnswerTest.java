/*
 * Exercises votes, voice playback and the expert's answer form in a question's detail list. There,
 * row 0 is the question, row 1 the featured-answer slot, and row 3 the first comment. The
 * 3000dp-high screen lets the list lay out rows down to the first comment without scrolling. Each
 * test gives ShadowMediaPlayer a fixed duration so the shown lengths are predictable, and record
 * writes the recording file itself. Several tests open the question again after acting, to check
 * that the backend kept the change.
 */
package com.belrador.com.huaxin;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.belrador.com.huaxin.Recorder.AudioRecorder;
import com.belrador.com.huaxin.Recorder.RecordButton;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The featured answer and votes: J11-J13 voting, J14 the voice answer, J15 the expert's answer. */
@Config(qualifiers = "w411dp-h3000dp")
public class AnswerTest extends QaTestCase {
    /**
     * The question text is shared with QuestionDetailTest, so both tests name the same question.
     */
    static final String Q01 = QuestionDetailTest.Q01;
    static final String Q25 = "想参加团体辅导，怎么报名？";

    /** Votes of the question, the featured answer and the first comment: "count mark" each. */
    static List<String> votes(Activity detail) {
        List<String> out = new ArrayList<>();
        // These are the question, the featured answer and the first comment. Row 2 is skipped.
        for (int position : new int[]{0, 1, 3}) {
            View row = row(list(detail), position);
            // A count of 3 that this user liked gives "3 liked", and an unliked count of 0 gives
            // "0".
            out.add(text(row, R.id.like_amount) + (liked(row) ? " liked" : ""));
        }
        return out;
    }

    @Test
    public void votesAndUnvotesQuestionAnswerAndComment() {
        logIn("student02", "阿杰");
        MainActivity main = start(MainActivity.class);
        Activity detail = openQuestion(main, Q01);
        assertEquals(Arrays.asList("2", "2", "1 liked"), votes(detail));
        // Each pass toggles all three votes. The first pass turns 2, 2, 1 liked into 3 liked, 3
        // liked, 0, and the second turns them back, with the question reopened after each pass to
        // check the stored counts.
        for (List<String> expected : Arrays.asList(Arrays.asList("3 liked", "3 liked", "0"), Arrays.asList("2", "2", "1 liked"))) {
            click(row(list(detail), 0).findViewById(R.id.like_icon));
            click(row(list(detail), 1).findViewById(R.id.like_icon));
            click(row(list(detail), 3).findViewById(R.id.vote_answer_layout));
            assertEquals(expected, votes(detail));
            click(detail.findViewById(R.id.back));
            detail = openQuestion(main, Q01);
            assertEquals(expected, votes(detail));
        }
    }

    @Test
    public void voiceAnswerIsDownloadedOnceCountedAndPlaysAndStops() {
        // Every media source reports a length of 6000 ms, which the screen shows as 6''.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        final List<MediaPlayer> players = new ArrayList<>();
        // Keeps every MediaPlayer created, so the test can check the state of the latest one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        logIn("student01", "小华");
        MainActivity main = start(MainActivity.class);
        Activity detail = openQuestion(main, Q01);
        View answer = row(list(detail), 1);

        click(answer.findViewById(R.id.answer_voice_layout));
        // The first play downloads the voice into appPath as voice-an01.wav and counts one listen,
        // giving 13.
        assertTrue(new File(BaseApplication.appPath, "voice-an01.wav").exists());
        assertEquals("13", text(answer, R.id.listened_amount));
        assertEquals("正在播放中", text(answer, R.id.media_long_text_view));
        assertTrue(players.get(players.size() - 1).isPlaying());
        // A second tap stops playback and releases the player, leaving its shadow in END, and the
        // length label comes back.
        click(answer.findViewById(R.id.answer_voice_layout));
        assertEquals("6''", text(answer, R.id.media_long_text_view));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(players.size() - 1)).getState());

        // Playing again uses the cached file and counts no new listen, so the count stays at 13.
        click(answer.findViewById(R.id.answer_voice_layout));
        assertEquals("13", text(answer, R.id.listened_amount));
        assertEquals("正在播放中", text(answer, R.id.media_long_text_view));
        // Advancing the main looper 7 s, past the 6 s length, lets completion run and restores the
        // label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("6''", text(answer, R.id.media_long_text_view));

        click(detail.findViewById(R.id.back));
        answer = row(list(openQuestion(main, Q01)), 1);
        assertEquals("13", text(answer, R.id.listened_amount));

        // The cached file can't be read: nothing plays.
        ShadowMediaPlayer.addException(DataSource.toDataSource(BaseApplication.appPath + "/voice-an01.wav"), new IOException("unreadable"));
        click(answer.findViewById(R.id.answer_voice_layout));
        assertEquals("6''", text(answer, R.id.media_long_text_view));
    }

    /** Holds the record button for the given time; Robolectric's recorder writes no file, so it is written here. */
    static void record(RecordButton button, long millis) throws Exception {
        // Both events share the down time t. The up event is stamped t plus millis, matching the
        // real sleep between them.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(millis);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 10, 10, 0));
        // The private audioRecorder field is read by reflection to learn the recording's path, and
        // 2048 zero bytes are written there.
        Field recorder = RecordButton.class.getDeclaredField("audioRecorder");
        recorder.setAccessible(true);
        Files.write(new File(((AudioRecorder) recorder.get(button)).getFilePath()).toPath(), new byte[2048]);
        settle();
    }

    static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void expertRecordsAndWritesTheFeaturedAnswer() throws Exception {
        // With a 1000 ms source, an 1100 ms recording shows "1秒" on the form and "1''" on the
        // stored answer.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        logIn("expert01", "李老师");
        MainActivity main = start(MainActivity.class);
        FragmentActivity detail = (FragmentActivity) openQuestion(main, Q25);
        View form = row(list(detail), 1);
        click(form.findViewById(R.id.button_confirm));
        // An empty form is refused with this toast, and nothing is sent.
        assertEquals("请输入文字或者录制语音后再提交", toast());

        record((RecordButton) form.findViewById(R.id.record_button), 1100);
        assertEquals("1秒", text(form, R.id.time_long));
        View play = form.findViewById(R.id.record_finished_button);
        click(play);
        // Tapping the finished recording switches its button to the stop image, and a second tap
        // switches it back to the re-record image.
        assertEquals(R.drawable.recorder_stop, background(play));
        click(play);
        assertEquals(R.drawable.recorder_rerecord, background(play));

        ((EditText) form.findViewById(R.id.editText)).setText("每学期开学时在活动页报名团体辅导。");
        click(form.findViewById(R.id.button_confirm));
        withText(dialog(detail).getView(), detail.getString(R.string.submit_recorder_confirm));
        click(inDialog(detail, R.id.button_confirm));
        withText(dialog(detail).getView(), "提交成功");
        click(inDialog(detail, R.id.button_ok));
        returnResult(main, detail);

        // Scrolling the feed to the top brings the newly answered question into row 1 with its
        // answer text.
        feed(main).scrollToPosition(0);
        settle();
        View row = row(feed(main), 1);
        assertEquals(Q25, text(row, R.id.question_content));
        assertEquals("每学期开学时在活动页报名团体辅导。", text(row, R.id.answer_content));
        View answer = row(list(openQuestion(main, Q25)), 1);
        assertEquals("李老师", text(answer, R.id.user_name_answer));
        assertEquals("每学期开学时在活动页报名团体辅导。", text(answer, R.id.answer_content));
        assertEquals("1''", text(answer, R.id.media_long_text_view));
        // A new voice answer starts with 0 listens.
        assertEquals("0", text(answer, R.id.listened_amount));
    }

    @Test
    public void voteTheBackendRefusesShowsItsMessage() {
        logIn("student01", "小华");
        Activity detail = openQuestion(start(MainActivity.class), Q01);
        View comment = row(list(detail), 3);
        comment.findViewById(R.id.vote_answer_layout).performClick();
        click(comment.findViewById(R.id.vote_answer_layout));
        assertEquals("已经点过赞了", toast());
        // The second tap is refused with the backend's message, and the comment's count stays at 2
        // liked.
        assertEquals("2 liked", votes(detail).get(2));
    }

    @Test
    public void unansweredQuestionShowsTheFormOnlyToTheExpert() {
        logIn("student01", "小华");
        RecyclerView list = list(openQuestion(start(MainActivity.class), Q25));
        // For a student, an unanswered question shows 0 replies in row 1 and the empty layout in
        // row 2.
        assertEquals("0", text(row(list, 1), R.id.replies_count));
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void discardedRecordingLeavesAWrittenAnswerAndALateAnswerIsRefused() throws Exception {
        logIn("expert01", "李老师");
        MainActivity main = start(MainActivity.class);
        FragmentActivity late = (FragmentActivity) openQuestion(main, Q25);
        // The arguments describe addAnswer for q25 by expert01, so the question is already
        // answered when this screen submits.
        meanwhile("qa/addAnswer.do", "quId", "q25", "userId", "expert01", "content", "已在活动页说明。");
        ((EditText) row(list(late), 1).findViewById(R.id.editText)).setText("开学时报名。");
        click(row(list(late), 1).findViewById(R.id.button_confirm));
        click(inDialog(late, R.id.button_confirm));
        // The late submission fails with this toast, and the screen stays open.
        assertEquals("回复失败", toast());
        assertFalse(late.isFinishing());

        String q24 = "分手后一直走不出来。";
        FragmentActivity detail = (FragmentActivity) openQuestion(main, q24);
        View form = row(list(detail), 1);
        record((RecordButton) form.findViewById(R.id.record_button), 10);
        // Re-record throws away the 10 ms recording: the length returns to "0秒" and the play
        // button is hidden.
        click(form.findViewById(R.id.rerecorder_text_view));
        assertEquals("0秒", text(form, R.id.time_long));
        assertEquals(View.GONE, form.findViewById(R.id.record_finished_button).getVisibility());
        ((EditText) form.findViewById(R.id.editText)).setText("给自己一段时间，也可以来中心聊聊。");
        click(form.findViewById(R.id.button_confirm));
        click(inDialog(detail, R.id.button_confirm));
        click(inDialog(detail, R.id.button_ok));
        returnResult(main, detail);

        View answer = row(list(openQuestion(main, q24)), 1);
        assertEquals("给自己一段时间，也可以来中心聊聊。", text(answer, R.id.answer_content));
        // Only the text was sent, so the stored answer has no voice row.
        assertEquals(View.GONE, answer.findViewById(R.id.answer_voice_layout).getVisibility());
    }
}
