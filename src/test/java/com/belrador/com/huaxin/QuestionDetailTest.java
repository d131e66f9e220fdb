/*
 * Drives the question detail and comment thread screens through their views, asserting the texts
 * and counts shown after taps, sends, pulls and drags. Each test starts MainActivity, optionally
 * after logIn, opens question Q01 from the feed and reads the detail list by position: row 0 is
 * the question, row 1 the featured answer, row 2 the comment count and rows from 3 on the
 * comments. Changes requested with meanwhile are asserted only after a pull refreshes the screen.
 * The tall screen qualifier lets a test address rows by index without scrolling, and the paging
 * test overrides it with a short screen.
 */
package com.belrador.com.huaxin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belrador.com.huaxin.Dialog.LoginDialogFragment;
import com.belrador.com.huaxin.util.ShareUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A question's detail: J7 reading it, J8 commenting, J9 a comment's sheet, J10 its thread, J16 sharing. */
@Config(qualifiers = "w411dp-h3000dp")
public class QuestionDetailTest extends QaTestCase {
    /**
     * Content of question q01; tests find its feed row by this text, and the share text must
     * contain it.
     */
    static final String Q01 = "期末考试临近，每天都很焦虑，晚上睡不着，怎么办？";

    /** Types the text into the screen's input, sends it and confirms. */
    static void send(FragmentActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.editText)).setText(text);
        click(screen.findViewById(R.id.button_send));
        // The confirmation dialog is checked for this text before its confirm button is tapped.
        withText(dialog(screen).getView(), "请确认文字无误后提交");
        click(inDialog(screen, R.id.button_confirm));
    }

    @Test
    public void detailShowsQuestionFeaturedAnswerAndCommentsAndRefreshes() {
        Activity detail = openQuestion(start(MainActivity.class), Q01);
        RecyclerView list = list(detail);
        assertEquals("问题详情", text(detail.getWindow().getDecorView(), R.id.title));
        // Row 0 shows the asker as the anonymous user, the like count and the content.
        assertEquals(Arrays.asList("匿名用户", "2", Q01), Arrays.asList(text(row(list, 0), R.id.user_name_ask),
                text(row(list, 0), R.id.like_amount), text(row(list, 0), R.id.question_content)));
        View answer = row(list, 1);
        assertEquals("李老师", text(answer, R.id.user_name_answer));
        assertEquals("国家二级心理咨询师", text(answer, R.id.job_title));
        assertTrue(text(answer, R.id.answer_content).startsWith("考前焦虑是很常见的反应。"));
        // The voice duration is shown as seconds followed by two apostrophes, here 6 seconds.
        assertEquals("6''", text(answer, R.id.media_long_text_view));
        assertEquals("12", text(answer, R.id.listened_amount));
        assertEquals("2", text(answer, R.id.like_amount));
        assertEquals("1", text(row(list, 2), R.id.replies_count));
        assertEquals(Arrays.asList("小雨", "1", "我也是，一起加油！"), Arrays.asList(text(row(list, 3), R.id.answer_name),
                text(row(list, 3), R.id.like_amount), text(row(list, 3), R.id.answer_content)));

        // Two changes made while the screen stays open: a new top-level comment by student01 and a
        // like by student02.
        meanwhile("reply/addReply.do", "quId", "q01", "userId", "student01", "content", "同感，考前总睡不好。");
        meanwhile("qa/voteOne.do", "quId", "q01", "userId", "student02");
        pull((SwipeRefreshLayout) detail.findViewById(R.id.refresh_layout));
        // After the pull, likes go from 2 to 3, comments from 1 to 2, and the new comment is at
        // row 3 ahead of the old one, so comments are listed newest first.
        assertEquals("3", text(row(list, 0), R.id.like_amount));
        assertEquals("2", text(row(list, 2), R.id.replies_count));
        assertEquals("小华", text(row(list, 3), R.id.answer_name));
        assertEquals("同感，考前总睡不好。", text(row(list, 3), R.id.answer_content));
    }

    @Test
    public void actionsAskAVisitorToLogIn() {
        FragmentActivity detail = (FragmentActivity) openQuestion(start(MainActivity.class), Q01);
        RecyclerView list = list(detail);
        ((EditText) detail.findViewById(R.id.editText)).setText("你好");
        // Text is entered first because the send button is hidden while the input is empty. Each
        // action, from likes and playing the voice to opening the comment sheet or thread and
        // sending, must bring up the login dialog instead of acting.
        for (View action : new View[]{row(list, 0).findViewById(R.id.like_icon), row(list, 1).findViewById(R.id.like_icon),
                row(list, 1).findViewById(R.id.answer_voice_layout), row(list, 3).findViewById(R.id.vote_answer_layout),
                row(list, 3), row(list, 3).findViewById(R.id.talk_list_tv), detail.findViewById(R.id.button_send)}) {
            click(action);
            DialogFragment login = (DialogFragment) dialog(detail);
            assertTrue(login instanceof LoginDialogFragment);
            // The dialog is dismissed and the main looper settled so that the next action's dialog
            // is the one found.
            login.dismiss();
            settle();
        }
        // Every count is unchanged, so none of the visitor's taps reached a like or a listen.
        assertEquals(Arrays.asList("2", "2", "12", "1"), Arrays.asList(text(row(list, 0), R.id.like_amount),
                text(row(list, 1), R.id.like_amount), text(row(list, 1), R.id.listened_amount), text(row(list, 3), R.id.like_amount)));
    }

    @Test
    public void commentAndCommentAnonymouslyAsTheAsker() {
        // student02 is the asker of Q01, which is why the anonymity box is visible here.
        logIn("student02", "阿杰");
        FragmentActivity detail = (FragmentActivity) openQuestion(start(MainActivity.class), Q01);
        RecyclerView list = list(detail);
        send(detail, "谢谢老师，我今晚就试试。");
        // A sent comment clears the input.
        assertEquals("", text(detail.getWindow().getDecorView(), R.id.editText));
        assertEquals("2", text(row(list, 2), R.id.replies_count));
        assertEquals("阿杰", text(row(list, 3), R.id.answer_name));
        assertEquals("谢谢老师，我今晚就试试。", text(row(list, 3), R.id.answer_content));

        CheckBox anonymous = detail.findViewById(R.id.button_anonymity);
        assertEquals(View.VISIBLE, anonymous.getVisibility());
        // Toggling the box shows a toast; the next comment is then shown under the anonymous name
        // instead of the nickname.
        anonymous.performClick();
        assertEquals("切换为匿名用户", toast());
        send(detail, "其实我已经失眠一个月了。");
        assertEquals("3", text(row(list, 2), R.id.replies_count));
        assertEquals("匿名用户", text(row(list, 3), R.id.answer_name));
        assertEquals("其实我已经失眠一个月了。", text(row(list, 3), R.id.answer_content));
    }

    @Test
    public void anonymityIsOfferedOnlyToTheAsker() {
        logIn("student01", "小华");
        Activity detail = openQuestion(start(MainActivity.class), Q01);
        // student01 did not ask Q01, so the anonymity box is gone.
        assertEquals(View.GONE, detail.findViewById(R.id.button_anonymity).getVisibility());

        logIn("student02", "阿杰");
        FragmentActivity asker = (FragmentActivity) openQuestion(start(MainActivity.class), Q01);
        // With anonymity on before a reply is started, the reply hint says the reply will be
        // anonymous.
        asker.findViewById(R.id.button_anonymity).performClick();
        click(rowWith(list(asker), "我也是，一起加油！"));
        click(inDialog(asker, R.id.fill_in_homework));
        assertEquals("匿名回复 小雨 的评论", ((EditText) asker.findViewById(R.id.editText)).getHint().toString());
    }

    @Test
    public void blankCommentIsRefusedAndAnEmptyOneCannotBeSent() {
        logIn("student01", "小华");
        FragmentActivity detail = (FragmentActivity) openQuestion(start(MainActivity.class), Q01);
        // Whitespace-only text keeps the send button visible but is refused with a toast, and the
        // comment count stays 1.
        send(detail, "   ");
        assertEquals("请输入文字后再提交", toast());
        assertEquals("1", text(row(list(detail), 2), R.id.replies_count));

        ((EditText) detail.findViewById(R.id.editText)).setText("");
        // An empty input hides the send button entirely.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.button_send).getVisibility());
    }

    @Test
    public void commentSheetRepliesCopiesAndDeletesOnlyOwnComments() {
        logIn("student01", "小华");
        FragmentActivity detail = (FragmentActivity) openQuestion(start(MainActivity.class), Q01);
        RecyclerView list = list(detail);
        EditText input = detail.findViewById(R.id.editText);

        click(rowWith(list, "我也是，一起加油！"));
        // The sheet of someone else's comment hides its third entry, the delete action.
        assertEquals(View.GONE, inDialog(detail, R.id.third_text_view).getVisibility());
        click(inDialog(detail, R.id.choose_photo));
        assertEquals("复制到剪贴板", toast());
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("我也是，一起加油！", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(rowWith(list, "我也是，一起加油！"));
        click(inDialog(detail, R.id.fill_in_homework));
        // The sheet's fill_in_homework entry turns the input into a reply to that comment.
        assertEquals("回复 小雨 的评论", input.getHint().toString());
        send(detail, "番茄钟真的有用。");
        // The count stays 1: a reply to a comment goes into its thread and is not a top-level
        // comment.
        assertEquals("1", text(row(list, 2), R.id.replies_count));
        // Back while replying leaves reply mode and keeps the screen open, restoring the default
        // hint.
        click(detail.findViewById(R.id.back));
        assertFalse(detail.isFinishing());
        assertEquals("我来评论...", input.getHint().toString());

        send(detail, "我也来说一句。");
        assertEquals("2", text(row(list, 2), R.id.replies_count));
        click(rowWith(list, "我也来说一句。"));
        // The sheet of the user's own comment shows the delete entry, which asks for confirmation.
        assertEquals(View.VISIBLE, inDialog(detail, R.id.third_text_view).getVisibility());
        click(inDialog(detail, R.id.third_text_view));
        withText(dialog(detail).getView(), "您确定要删除这条评论吗？");
        click(inDialog(detail, R.id.button_confirm));
        assertEquals("1", text(row(list, 2), R.id.replies_count));

        // After the deletion row 3 is again 小雨's comment; its thread shows the earlier reply after
        // the three existing ones, so threads list oldest first.
        click(row(list, 3).findViewById(R.id.talk_list_tv));
        RecyclerView thread = list(follow(detail));
        assertEquals("回复 小雨 的评论：番茄钟真的有用。", text(row(thread, 3), R.id.answer_content));
    }

    @Test
    public void threadShowsRepliesAndTakesANewOne() {
        logIn("student02", "阿杰");
        Activity detail = openQuestion(start(MainActivity.class), Q01);
        click(row(list(detail), 3).findViewById(R.id.talk_list_tv));
        FragmentActivity thread = (FragmentActivity) follow(detail);
        RecyclerView list = list(thread);
        assertEquals("对话列表", text(thread.getWindow().getDecorView(), R.id.title));
        // Three replies plus one more list item.
        assertEquals(3 + 1, list.getAdapter().getItemCount());
        assertEquals("小华", text(row(list, 0), R.id.answer_name));
        assertEquals("回复 小雨 的评论：可以试试番茄钟。", text(row(list, 0), R.id.answer_content));
        assertEquals("李老师", text(row(list, 1), R.id.answer_name));
        // A reply shows its target's nickname in a prefix before its text.
        assertEquals("回复 小华 的评论：谢谢，试了一下挺有用。", text(row(list, 2), R.id.answer_content));

        // Liking the first reply raises its count from 0 to 1.
        click(row(list, 0).findViewById(R.id.vote_answer_layout));
        assertEquals("1", text(row(list, 0), R.id.like_amount));
        // A reply sent from the thread goes to the thread's comment, so its prefix names 小雨.
        send(thread, "我也试试。");
        assertEquals("阿杰", text(row(list, 3), R.id.answer_name));
        assertEquals("回复 小雨 的评论：我也试试。", text(row(list, 3), R.id.answer_content));
        // The like survives the reload after sending, both in the count and in the liked icon.
        assertEquals("1", text(row(list, 0), R.id.like_amount));
        assertTrue(liked(row(list, 0)));
    }

    @Test
    @Config(qualifiers = "w411dp-h640dp")
    public void threadLoadsItsNextPageAtTheEnd() {
        // 18 more replies to r01 make 21 in its thread, one more than the first page of 20 holds.
        for (int i = 1; i <= 18; i++) {
            meanwhile("reply/addReply.do", "quId", "q01", "userId", "student01", "toReplyId", "r01", "content", "回复" + i);
        }
        logIn("student02", "阿杰");
        Activity detail = openQuestion(start(MainActivity.class), Q01);
        click(rowWith(list(detail), "我也是，一起加油！").findViewById(R.id.talk_list_tv));
        Activity thread = follow(detail);
        RecyclerView list = list(thread);
        assertEquals(20 + 1, list.getAdapter().getItemCount());
        // Long upward drags scroll to the end of the list, where the next page is requested; the
        // 21st reply, the last added, then appears at row 20.
        drag(list, -5000);
        drag(list, -5000);
        assertEquals(21 + 1, list.getAdapter().getItemCount());
        assertEquals("回复 小雨 的评论：回复18", text(row(list, 20), R.id.answer_content));
        // A pull reloads only the first page, dropping the loaded second page and starting again
        // from the oldest reply.
        pull((SwipeRefreshLayout) thread.findViewById(R.id.refresh_layout));
        assertEquals(20 + 1, list.getAdapter().getItemCount());
        assertEquals("回复 小雨 的评论：可以试试番茄钟。", text(row(list, 0), R.id.answer_content));
    }

    @Test
    public void shareCarriesTheQuestionLink() {
        Activity detail = openQuestion(start(MainActivity.class), Q01);
        // Tapping the toolbar's right image opens the share panel, whose text is read from the
        // dialog's custom title view.
        click(detail.findViewById(R.id.toolbar_right_image_view));
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        String shared = ((TextView) shadowOf(panel).getCustomTitleView()).getText().toString();
        // The shared text is a heading line, the question's content and the share link of q01 on
        // the app's server.
        assertEquals("来自话心app的一个问题\n" + Q01 + "\n" + BaseApplication.server + "qa/questionShare.htm?quId=q01", shared);
        // The panel offers five platforms in this order.
        assertEquals("[SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE]", Arrays.toString(shadowOf(panel).getItems()));

        // Sharing plain text directly puts only that text in the panel, without heading or link.
        ShareUtil.shareText(detail, Q01);
        assertEquals(Q01, ((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getCustomTitleView()).getText().toString());
    }
}
