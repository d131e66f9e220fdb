/*
 * Searches from the main toolbar and checks which activity and question results are shown, that
 * result rows open their detail screens with the right id, and that a blank search sends no
 * request. The keyword is matched against activity names on the first tab and question contents on
 * the second. anyRefreshing reads every tab's refresh spinner right after the search button is
 * clicked and before settle, because a tab's spinner shows from the moment its request is sent.
 */
package com.belrador.com.huaxin;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.belrador.com.huaxin.appActivity.QuestionDetailActivity;
import com.belrador.com.huaxin.appActivity.SearchActivity;

import org.junit.Test;

import java.util.List;

import static com.belrador.com.huaxin.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Searching activities and questions from the main toolbar (J29).
 */
public class SearchTest extends AppTestCase {

    @Test
    public void searchFindsActivitiesByNameAndQuestionsByContentAndOpensThem() {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.search_layout));
        SearchActivity search = (SearchActivity) follow(main);
        type(search, R.id.search_edit_text, "减压");
        click(search.findViewById(R.id.search_button));
        View page = search.getWindow().getDecorView();
        List<String> shown = texts(page);
        // The keyword keeps matching results and drops the others on both tabs.
        assertTrue(shown.contains("减压绘画体验"));
        assertFalse(shown.contains("沙盘疗法体验"));
        assertTrue(shown.contains("学校有哪些减压的活动？"));
        assertFalse(shown.contains("期末考试临近，每天都很焦虑，晚上睡不着，怎么办？"));

        click(row(withText(page, "减压绘画体验")));
        DetailsActivity activity = (DetailsActivity) follow(search);
        // The activity row opens DetailsActivity with the activity's id in the acId extra.
        assertEquals("a09", activity.getIntent().getStringExtra("acId"));
        assertTrue(texts(activity.getWindow().getDecorView()).contains("减压绘画体验"));

        ((TabLayout) search.findViewById(R.id.tab_layout)).getTabAt(1).select();
        settle();
        // The questions tab is selected first; the question row's start is read from the next
        // started intent and checked for its class and quId extra.
        click(row(withText(page, "学校有哪些减压的活动？")));
        Intent question = shadowOf(search).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("q18", question.getStringExtra("quId"));
    }

    @Test
    public void anEmptySearchSendsNothingAndKeepsTheResults() {
        SearchActivity search = start(SearchActivity.class);
        View button = search.findViewById(R.id.search_button);
        button.performClick();
        // With an empty field no tab starts a request, and no results appear.
        assertFalse(anyRefreshing(search));
        settle();
        assertFalse(texts(search.getWindow().getDecorView()).contains("减压绘画体验"));

        type(search, R.id.search_edit_text, "减压");
        button.performClick();
        assertTrue(anyRefreshing(search));
        settle();
        // Clearing the field and searching again sends nothing and leaves the earlier results
        // shown.
        type(search, R.id.search_edit_text, "");
        button.performClick();
        assertFalse(anyRefreshing(search));
        settle();
        assertTrue(texts(search.getWindow().getDecorView()).contains("减压绘画体验"));
    }

    /** A page request of either tab shows its refresh spinner from the moment it is sent. */
    static boolean anyRefreshing(SearchActivity search) {
        for (Fragment tab : search.getSupportFragmentManager().getFragments()) {
            if (((SwipeRefreshLayout) tab.getView().findViewById(R.id.refresh_layout)).isRefreshing()) return true;
        }
        return false;
    }
}
