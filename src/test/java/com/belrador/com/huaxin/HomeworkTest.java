/*
 * Hands in homework for activities: a text card filled field by field, the kind of card an
 * activity asks for, and pictures ticked in a picker, including hand-ins that fail. Long card
 * fields are edited in a separate editor screen; the card comes back to the front by a pause and
 * resume. The outcome reaches the detail screen through returnResult, and the detail's button
 * text, on that screen and on a freshly opened one, shows the state the backend stored.
 */
package com.belrador.com.huaxin;

import android.app.Activity;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belrador.com.huaxin.SubmitHomework.ExploreCardActivity;
import com.lzy.okgo.OkGo;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeworkTest extends OfflineActivityCase {

    @Test
    public void handsInTheCardOnceEveryFieldIsFilled() {
        logIn("student01", "小华");
        DetailsActivity details = openDetail("心理学讲座：认识焦虑");
        // For this checked-in activity the button opens a dialog offering either the card or
        // photos.
        click(button(details));
        click(inDialog(details, R.id.fill_in_homework));
        Activity card = follow(details);
        assertEquals("探究卡", ((TextView) card.findViewById(R.id.title)).getText().toString());
        ((EditText) card.findViewById(R.id.edit_one)).setText("焦虑从哪里来");
        ((EditText) card.findViewById(R.id.edit_two)).setText("听讲座");
        // Three fields are filled and the fourth stays empty, so submitting is refused with a
        // toast.
        edit(card, R.id.edit_three, "记下了三种应对方法");
        click(card.findViewById(R.id.submit_button));
        assertEquals("请填写完所有栏目后再提交", toast());

        edit(card, R.id.edit_four, "腹式呼吸最有用");
        assertEquals("腹式呼吸最有用", ((TextView) card.findViewById(R.id.edit_four)).getText().toString());
        click(card.findViewById(R.id.submit_button));
        // A confirm dialog comes first, then the success dialog; its ok button finishes the card,
        // which returnResult requires.
        click(inDialog((FragmentActivity) card, R.id.button_confirm));
        assertEquals("提交成功", ((TextView) inDialog((FragmentActivity) card, R.id.attentions_text1)).getText().toString());
        click(inDialog((FragmentActivity) card, R.id.button_ok));
        returnResult(details, card);
        assertEquals("作业待审核", button(details).getText().toString());
        // A freshly opened detail shows the same state, so the hand-in was stored by the backend
        // and not only shown locally.
        assertEquals("作业待审核", button(detail("a02")).getText().toString());
    }

    /** Taps a long field of the card, writes text in the editor it opens, and comes back. */
    private static void edit(Activity card, int field, String text) {
        // The field opens an editor screen; its done button finishes it, and the card is paused
        // and resumed as when it comes back to the front, after which the field shows the edited
        // text.
        click(card.findViewById(field));
        Activity editor = follow(card);
        ((EditText) editor.findViewById(R.id.editor_text)).setText(text);
        click(editor.findViewById(R.id.editor_done));
        assertTrue(editor.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(card);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(card);
    }

    @Test
    public void cardFollowsTheActivitysHomeworkType() throws Exception {
        logIn("student01", "小华");
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.third_layout));
        click(main.findViewById(R.id.my_student_certification_layout));
        // Runs the certification screen, which certifies this account.
        follow(main); // certified
        DetailsActivity details = detail("a20"); // either card
        // The button's first dialog is confirmed, then the button and a scan of a20's code check
        // in, and the button opens the hand-in dialog.
        click(button(details));
        click(inDialog(details, R.id.button_ok));
        click(button(details));
        scan(details, "a20");
        click(button(details));
        click(inDialog(details, R.id.fill_in_homework));
        // a20 allows either card: the dialog's option reads "学习卡", and choosing photos starts
        // ExploreCardActivity.
        assertEquals("学习卡", ((TextView) inDialog(details, R.id.fill_in_homework)).getText().toString());
        click(inDialog(details, R.id.choose_photo));
        assertEquals(ExploreCardActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        // a14 asks for the learning card, so the card screen opens titled "学习卡".
        details = detail("a14"); // the learning card
        click(button(details));
        scan(details, "a14");
        click(button(details));
        click(inDialog(details, R.id.fill_in_homework));
        assertEquals("学习卡", ((TextView) follow(details).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void handsInPicturesChosenInThePicker() throws Exception {
        // Writes two 40x30 PNG files into the public pictures directory so the picker has
        // something to list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"garden1.png", "garden2.png"}) {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, name));
        }
        logIn("student02", "阿杰");
        DetailsActivity details = openDetail("园艺心理体验");
        // student02 has a failed hand-in on this activity, so the button asks for a new one.
        assertEquals("未通过，请重新提交", button(details).getText().toString());

        // With nothing ticked, finishing the picker uploads nothing: no progress dialog is showing
        // and the button is unchanged.
        pickPictures(details);  // nothing ticked: nothing is uploaded
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("未通过，请重新提交", button(details).getText().toString());

        pickPictures(details, "garden1.png", "garden2.png");
        assertEquals("提交成功", ((TextView) inDialog(details, R.id.attentions_text1)).getText().toString());
        click(inDialog(details, R.id.button_ok));
        assertEquals("作业待审核", button(details).getText().toString());
        // A freshly opened a04 detail shows the pending state too, so the backend stored it.
        assertEquals("作业待审核", button(detail("a04")).getText().toString());
    }

    @Test
    public void aPictureHandInThatFailsClosesItsProgressAndSaysSo() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File gone = new File(pictures, "gone.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", gone);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, "kept.png"));
        logIn("student01", "小华");
        DetailsActivity details = detail("a02");

        // The sign-up is cancelled on another device: the picture goes up, the hand-in is refused.
        meanwhile("activityRecord/activityQuit.do", "userId", "student01", "acId", "a02");
        pickPictures(details, "kept.png");
        assertEquals("上传失败", toast());
        // The progress dialog is closed after the failure as well as the toast being shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The picture is deleted after it was ticked: its upload fails.
        click(button(details));
        click(inDialog(details, R.id.choose_photo));
        Activity picker = follow(details);
        // Ticked first and deleted afterwards, so the file is gone by the time the upload reads
        // it.
        withText(picker.getWindow().getDecorView(), "gone.png").performClick();
        gone.delete();
        click(withText(picker.getWindow().getDecorView(), "完成"));
        returnResult(details, picker);
        assertEquals("上传失败", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // okhttp keeps the half-sent connection; closing it frees the backend's reader.
        OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
    }

    /**
     * Opens the picker through the button and the photo option, ticks each named checkbox found by
     * its text and checks it is ticked, then finishes with "完成" and hands the picker's result back
     * to the detail, which starts the upload.
     */
    private static void pickPictures(DetailsActivity details, String... names) {
        click(button(details));
        click(inDialog(details, R.id.choose_photo));
        Activity picker = follow(details);
        for (String name : names) {
            CheckBox box = (CheckBox) withText(picker.getWindow().getDecorView(), name);
            box.performClick(); // ticks it
            assertTrue(box.isChecked());
        }
        click(withText(picker.getWindow().getDecorView(), "完成"));
        returnResult(details, picker);
    }
}
