/*
 * Drives the main screen through its three bottom tabs. Each tab is checked by a text it shows, by
 * the toolbar title and by which label is coloured. The category and search entries are checked
 * only by the intent that a click on them queues.
 */
package com.belrador.com.huaxin;

import android.widget.TextView;

import com.belrador.com.huaxin.appActivity.SearchActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {
    @Test
    public void startsOnTheFeedSwitchesTabsAndOpensSearchAndCategories() {
        MainActivity main = start(MainActivity.class);
        assertTrue(texts(main.getWindow().getDecorView()).contains("找工作屡屡碰壁，开始怀疑自己。"));
        assertChosen(main, "探索", R.id.first_text);

        click(main.findViewById(R.id.second_layout));
        assertTrue(texts(main.getWindow().getDecorView()).contains("新生心理健康节"));
        assertChosen(main, "最新活动", R.id.second_text);
        click(main.findViewById(R.id.assort));
        // Robolectric does not launch the queued intent, so only the target class name of that
        // intent is compared.
        assertEquals(CategoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        click(main.findViewById(R.id.third_layout));
        assertTrue(texts(main.getWindow().getDecorView()).contains("学生认证"));
        assertChosen(main, "我的", R.id.third_text);

        // Choosing 探索 again reloads the feed: an answer given meanwhile puts its question on top.
        QaTestCase.meanwhile("qa/addAnswer.do", "quId", "q25", "userId", "expert01", "content", "开学时报名。");
        click(main.findViewById(R.id.first_layout));
        // The question that got the answer meanwhile is expected at row 1 of the reloaded feed.
        assertEquals(AnswerTest.Q25, text(row(QaTestCase.feed(main), 1), R.id.question_content));
        click(main.findViewById(R.id.search_layout));
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The toolbar shows the tab's title and only the chosen tab's label is in the app colour. */
    private static void assertChosen(MainActivity main, String title, int chosenText) {
        assertEquals(title, ((TextView) main.findViewById(R.id.title_text)).getText().toString());
        // The colour is read from the app's resources, so the check holds whatever value app_blue
        // has.
        int blue = main.getResources().getColor(R.color.app_blue);
        // Each label must be blue exactly when it is the chosen one. A label left blue from an
        // earlier tab fails just as a chosen label that is not blue would.
        for (int id : new int[]{R.id.first_text, R.id.second_text, R.id.third_text}) {
            assertEquals(id == chosenText, ((TextView) main.findViewById(id)).getCurrentTextColor() == blue);
        }
    }
}
