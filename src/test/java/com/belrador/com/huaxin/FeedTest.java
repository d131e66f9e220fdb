/*
 * Drives the feed tab of the main screen: paging, sorting, loading more and refreshing; a vote
 * made in a question's detail shown back on its row; banners opening their links; and the way to
 * asking a question through login, certification and the ask form. Position 0 of the feed recycler
 * is the header with banners, sort buttons and the ask button, so questions start at row 1 and
 * item counts carry two rows beyond the questions.
 */
package com.belrador.com.huaxin;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.belrador.com.huaxin.Dialog.AskQuestionAttentionsDialogFragment;
import com.belrador.com.huaxin.Dialog.LoginDialogFragment;
import com.belrador.com.huaxin.appActivity.AskQuestionActivity;
import com.belrador.com.huaxin.appActivity.StudentCertificationActivity;
import com.belrador.com.huaxin.util.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feed tab: J4 browsing, J5 banners, J6 asking. */
public class FeedTest extends QaTestCase {
    @Test
    public void feedPagesSortsLoadsMoreAndRefreshes() {
        MainActivity main = start(MainActivity.class);
        RecyclerView feed = feed(main);
        // The first page holds 20 questions, plus the two rows that are not questions.
        assertEquals(20 + 2, feed.getAdapter().getItemCount());
        assertEquals("找工作屡屡碰壁，开始怀疑自己。", text(row(feed, 1), R.id.question_content));
        assertEquals("李老师 回答：", text(row(feed, 1), R.id.answer_name));

        // Time order puts the newest question first; hot order then puts the one with 3 likes
        // first.
        click(row(feed, 0).findViewById(R.id.order_time));
        assertEquals("想参加团体辅导，怎么报名？", text(row(feed, 1), R.id.question_content));
        click(row(feed, 0).findViewById(R.id.order_hot));
        assertEquals("总是拖延，计划做不完，有什么办法？", text(row(feed, 1), R.id.question_content));
        assertEquals("3", text(row(feed, 1), R.id.like_amount));

        // A long upward drag reaches the end and loads 5 more, giving 25; a second drag finds
        // nothing, says so with a toast, and leaves the count unchanged.
        drag(feed, -3000);
        assertEquals(25 + 2, feed.getAdapter().getItemCount());
        drag(feed, -3000);
        assertEquals("没有更多问答", toast());
        assertEquals(25 + 2, feed.getAdapter().getItemCount());

        // The list is scrolled back to the top before pulling; the refresh reloads a first page of
        // 20 and keeps the hot order.
        feed.scrollToPosition(0);
        pull((SwipeRefreshLayout) main.findViewById(R.id.refresh_layout));
        assertEquals(20 + 2, feed.getAdapter().getItemCount());
        assertEquals("总是拖延，计划做不完，有什么办法？", text(row(feed, 1), R.id.question_content));
    }

    @Test
    public void rowTakesTheVoteMadeInTheDetail() {
        logIn("student01", "小华");
        MainActivity main = start(MainActivity.class);
        RecyclerView feed = feed(main);
        Activity detail = openQuestion(main, "找工作屡屡碰壁，开始怀疑自己。");
        // The like is made in the detail; returnResult hands the detail's result to the main
        // screen, which updates row 1 to 1 like and the liked state.
        click(row(list(detail), 0).findViewById(R.id.like_icon));
        click(detail.findViewById(R.id.back));
        returnResult(main, detail);
        assertEquals("1", text(row(feed, 1), R.id.like_amount));
        assertTrue(liked(row(feed, 1)));
    }

    @Test
    public void bannerOpensItsLinkInTheWebView() {
        MainActivity main = start(MainActivity.class);
        ViewPager banners = row(feed(main), 0).findViewById(R.id.banner_view_pager);
        assertEquals(2, banners.getAdapter().getCount());
        click(banners.getChildAt(0));

        Activity web = follow(main);
        // The web screen's title shows a number, and the expected id is that number plus one: a
        // title of "0" expects id=1.
        int banner = Integer.parseInt(text(web.getWindow().getDecorView(), R.id.title)) + 1;
        assertEquals(BaseApplication.server + "banner/page.htm?id=" + banner,
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void bannersAnsweredWithoutValueKeepTheDefaultPictures() {
        // With no value in the reply, the pager keeps its 4 default pictures instead of the 2 from
        // the backend.
        backend.answerWithoutValue("banner/getAllBanners.do");
        MainActivity main = start(MainActivity.class);
        ViewPager banners = row(feed(main), 0).findViewById(R.id.banner_view_pager);
        assertEquals(4, banners.getAdapter().getCount());
    }

    @Test
    public void askingNeedsLoginAndCertificationThenReloadsTheFeed() {
        MainActivity main = start(MainActivity.class);
        // Not logged in, the ask button shows the login dialog; signInAs sets the account that the
        // sign-in then hands over, and the login starts a new main screen.
        click(row(feed(main), 0).findViewById(R.id.ask_layout));
        assertTrue(dialog(main) instanceof LoginDialogFragment);
        signInAs("student03", "小雨");
        click(inDialog(main, R.id.login_qq));
        main = (MainActivity) follow(main);

        click(row(feed(main), 0).findViewById(R.id.ask_layout));
        // student03 is not certified: a notice is shown, and its ok button starts the
        // certification screen while the main screen stays open.
        withText(dialog(main).getView(), "您还没有认证，请先去认证");
        click(inDialog(main, R.id.button_ok));
        assertFalse(main.isFinishing());
        Activity certification = follow(main);
        assertTrue(certification instanceof StudentCertificationActivity);
        click(certification.findViewById(R.id.back));

        // A certified student, once logged in, goes straight on: the main screen learns it.
        signInAs("student01", "小华");
        // Opens the login dialog directly, as logIn() does, this time for a certified account.
        Utils.login(main);
        settle();
        click(inDialog(main, R.id.login_qq));
        main = (MainActivity) follow(main);
        // Time order makes the new question, being the newest, land at row 1 once the feed
        // reloads.
        click(row(feed(main), 0).findViewById(R.id.order_time));
        click(row(feed(main), 0).findViewById(R.id.ask_layout));
        AskQuestionActivity ask = (AskQuestionActivity) follow(main);
        // Validation checks the content first and the type second, each with its own toast.
        click(ask.findViewById(R.id.submit_button));
        assertEquals("请输入问题内容", toast());
        ((EditText) ask.findViewById(R.id.question_edit_text)).setText("宿舍太吵睡不好，怎么办？");
        click(ask.findViewById(R.id.submit_button));
        assertEquals("请选择问题类型", toast());
        pickType(ask, 1);
        click(ask.findViewById(R.id.submit_button));
        // The ask screen's result reaches the main screen, which reloads the feed; type index 1
        // shows as "个人成长".
        returnResult(main, ask);

        assertEquals("宿舍太吵睡不好，怎么办？", text(row(feed(main), 1), R.id.question_content));
        assertEquals("个人成长", text(row(feed(main), 1), R.id.question_type));
    }

    @Test
    public void heldBackQuestionShowsTheNoticeAndStaysOutOfTheFeed() {
        logIn("student01", "小华");
        // The certified flag is set directly, skipping the certification screen.
        BaseApplication.isCertified = true;
        MainActivity main = start(MainActivity.class);
        click(row(feed(main), 0).findViewById(R.id.order_time));
        click(row(feed(main), 0).findViewById(R.id.ask_layout));
        AskQuestionActivity ask = (AskQuestionActivity) follow(main);
        ((EditText) ask.findViewById(R.id.question_edit_text)).setText("论文代写，有意加微信");
        // This content with type index 8 is held back by the backend: the notice dialog appears,
        // the flag ends up false, and the feed's first question is unchanged.
        pickType(ask, 8);
        click(ask.findViewById(R.id.submit_button));
        returnResult(main, ask);

        Fragment notice = dialog(main);
        assertTrue(notice instanceof AskQuestionAttentionsDialogFragment);
        assertFalse(BaseApplication.has_question_not_permmited);
        assertEquals("想参加团体辅导，怎么报名？", text(row(feed(main), 1), R.id.question_content));
        // Confirm starts a screen with the notice's url while the notice stays shown; only its ok
        // button dismisses it, and the main screen stays open.
        click(inDialog(main, R.id.button_confirm));
        assertEquals("http://board.example/ask-notice", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        assertTrue(notice.isAdded());
        click(inDialog(main, R.id.button_ok));
        assertFalse(notice.isAdded());
        assertFalse(main.isFinishing());
    }

    /**
     * The type text opens a popup window; the application's latest popup is taken and its menu
     * list item clicked through the shadow.
     */
    private static void pickType(AskQuestionActivity ask, int index) {
        click(ask.findViewById(R.id.type_text_view));
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menulist);
        shadowOf(types).performItemClick(index);
    }
}
