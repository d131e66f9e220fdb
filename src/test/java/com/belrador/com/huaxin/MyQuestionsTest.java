/*
 * Tests the 我的问答 screen. In the 我的提问 tab, a tap opens a question. A leftward swipe reveals a
 * delete button, which leads to a confirm dialog, and the backend refuses answered questions. The
 * 我的回答 tab lists an expert's answered questions and keeps its rows when a load brings no value.
 * The static helpers are shared: openMyQuestionsAndAnswers navigates from the main screen, list
 * finds a tab's RecyclerView by fragment class, questions reads the row texts, and touch feeds
 * synthetic MotionEvents and then runs the frames that follow by hand.
 */
package com.belrador.com.huaxin;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.belrador.com.huaxin.appActivity.QuestionDetailActivity;
import com.belrador.com.huaxin.appFragment.MyAQFragments.MyAnswerFragment;
import com.belrador.com.huaxin.appFragment.MyAQFragments.MyQuestionFragment;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab's 我的问答: J17 my questions with swipe-to-delete, J18 my answers. */
public class MyQuestionsTest extends QaTestCase {
    static FragmentActivity openMyQuestionsAndAnswers(MainActivity main) {
        click(main.findViewById(R.id.third_layout));
        click(main.findViewById(R.id.my_aq_layout));
        return (FragmentActivity) follow(main);
    }

    static RecyclerView list(FragmentActivity screen, Class<? extends Fragment> tab) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // The first fragment of the given class wins, and it must already have its view, since
            // the lookup goes through getView().
            if (tab.isInstance(fragment)) return fragment.getView().findViewById(R.id.recycler_view);
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    static List<String> questions(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // The loop stops one short of the item count, so the adapter's last item is never read as
        // a question.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) out.add(text(row(list, i), R.id.question_content));
        return out;
    }

    /** A finger moved over the row from x0 to x1 (the same x: a tap). */
    static void touch(RecyclerView list, View row, float x0, float x1) {
        // All events share the down time t. The gesture spans 120 ms: the down, up to ten moves 10
        // ms apart, then the up.
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        // Each move covers a tenth of the distance. For example, on a list 1000 px wide, a swipe
        // from 900 to 100 moves through 820, 740 and so on down to 100. When x0 equals x1, no
        // moves are sent and the gesture is a tap.
        for (int i = 1; x0 != x1 && i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y, 0));
        // The row settles in the frames that follow; Robolectric draws none, so they are run here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.computeScroll();
        list.computeScroll();
        settle();
    }

    static void swipeToDelete(FragmentActivity screen, RecyclerView list, int position) {
        View row = row(list, position);
        // Going from 90% to 10% of the list width drags the row leftward far enough to reveal its
        // delete button.
        touch(list, row, list.getWidth() * 0.9f, list.getWidth() * 0.1f);
        click(row.findViewById(R.id.tv_delete_aq));
        // The confirm dialog is found by its delete hint text before its confirm button is
        // clicked.
        withText(dialog(screen).getView(), screen.getString(R.string.delete_question_hint));
        click(inDialog(screen, R.id.button_confirm));
    }

    @Test
    public void myQuestionsOpenAndDeleteOnSwipeButNotAnsweredOnes() {
        logIn("student01", "小华");
        MainActivity main = start(MainActivity.class);
        FragmentActivity screen = openMyQuestionsAndAnswers(main);
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals("我的提问", tabs.getTabAt(0).getText().toString());
        assertEquals("我的回答", tabs.getTabAt(1).getText().toString());
        RecyclerView list = list(screen, MyQuestionFragment.class);
        String q04 = "挂科了，不敢告诉家里人，怎么办？", q10 = "刚转专业，和新班级同学融不进去。", q02 = "和室友因为作息不同经常闹矛盾，该怎么沟通？";
        // student01's questions in the order the list shows them; q04 is row 0.
        assertEquals(Arrays.asList(q04, q10, q02), questions(list));

        // A tap at x 100 on row 1 must open that question's detail page with its id, q10.
        touch(list, row(list, 1), 100, 100);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("q10", detail.getStringExtra("quId"));

        swipeToDelete(screen, list, 0);
        Fragment done = dialog(screen);
        withText(done.getView(), screen.getString(R.string.delete_successfully));
        click(inDialog(screen, R.id.button_ok));
        // OK closes the success dialog but not the screen, and q04 leaves the list in place.
        assertFalse(done.isAdded());
        assertFalse(screen.isFinishing());
        assertEquals(Arrays.asList(q10, q02), questions(list));

        // After the deletion, row 1 is q02. The backend refuses this one, so after the failure
        // dialog is confirmed the list is unchanged.
        swipeToDelete(screen, list, 1);
        withText(dialog(screen).getView(), screen.getString(R.string.delete_failed_hint));
        click(inDialog(screen, R.id.button_confirm));
        assertEquals(Arrays.asList(q10, q02), questions(list));

        // A second visit from the main screen shows the same two questions, so the deletion is
        // kept by the backend and not only by the first screen's adapter.
        assertEquals(Arrays.asList(q10, q02), questions(list(openMyQuestionsAndAnswers(main), MyQuestionFragment.class)));
        // student01 has answered nothing, so row 0 of the 我的回答 list holds the empty page.
        assertEquals(View.VISIBLE, row(list(screen, MyAnswerFragment.class), 0).findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void aRowTouchedWhileAnOpenRowClosesLeavesBothClosed() {
        logIn("student01", "小华");
        RecyclerView list = list(openMyQuestionsAndAnswers(start(MainActivity.class)), MyQuestionFragment.class);
        View first = row(list, 0), second = row(list, 1);
        // Opens row 0's delete button first, so that its root layout is scrolled away from 0.
        touch(list, first, list.getWidth() * 0.9f, list.getWidth() * 0.1f);
        assertNotEquals(0, first.findViewById(R.id.root_layout).getScrollX());
        // A tap closes the button, a touch on the next row follows within its 200 ms. Of a gesture
        // whose ACTION_DOWN the list refuses it gets nothing more.
        long t = SystemClock.uptimeMillis();
        // Both downs carry the same time t, so the second arrives within the closing window of the
        // first.
        for (View row : new View[]{first, second}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, row.getTop() + row.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.computeScroll();
        list.computeScroll();
        // Neither row may stay scrolled: the open row closes, and the refused row never opens.
        assertEquals(0, first.findViewById(R.id.root_layout).getScrollX());
        assertEquals(0, second.findViewById(R.id.root_layout).getScrollX());
    }

    @Test
    public void myAnswersListTheExpertsAnsweredQuestions() {
        logIn("expert01", "李老师");
        FragmentActivity screen = openMyQuestionsAndAnswers(start(MainActivity.class));
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).select();
        settle();
        RecyclerView list = list(screen, MyAnswerFragment.class);
        // expert01 answered 12 questions; the adapter holds one item more than the rows of
        // questions.
        assertEquals(12 + 1, list.getAdapter().getItemCount());
        assertEquals("找工作屡屡碰壁，开始怀疑自己。", text(row(list, 0), R.id.question_content));
        assertEquals("李老师 回答：", text(row(list, 0), R.id.answer_name));
        // Row 1 is a voice answer, so it shows as [语音] with its length instead of text.
        assertEquals("[语音] 3''", text(row(list, 1), R.id.answer_content));

        click(row(list, 1));
        // Row 1 belongs to q19, so a click on it must queue that question's detail page.
        assertEquals("q19", shadowOf(screen).getNextStartedActivity().getStringExtra("quId"));
    }

    @Test
    public void myAnswersAnsweredWithoutValueKeepTheRowsShown() {
        logIn("expert01", "李老师");
        FragmentActivity screen = openMyQuestionsAndAnswers(start(MainActivity.class));
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).select();
        settle();
        RecyclerView list = list(screen, MyAnswerFragment.class);
        // From here on, the backend answers this call without a value. Both the drag to load more
        // and the pull to refresh must then leave the 13 items as they were.
        backend.answerWithoutValue("qa/getMyAnsweringQAClientVO.do");
        drag(list, -3000);
        assertEquals(12 + 1, list.getAdapter().getItemCount());
        pull((SwipeRefreshLayout) list.getParent());
        assertEquals(12 + 1, list.getAdapter().getItemCount());
    }
}
