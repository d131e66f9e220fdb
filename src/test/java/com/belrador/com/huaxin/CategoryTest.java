/*
 * Drives the category screen against the backend's seed data: from the main screen's second tab,
 * through the list of categories, a category's types and a type's activities, then back again.
 * Each step goes through the base class helpers, which run the main looper until no OkGo request
 * is running, so every assertion sees the data that was loaded. Further tests check which row is
 * marked after the list has scrolled, a reply that carries no value, and the state kept across
 * recreation.
 */
package com.belrador.com.huaxin;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CategoryTest extends OfflineActivityCase {

    @Test
    public void browsesCategoriesTheirTypesAndATypesActivities() {
        MainActivity main = start(MainActivity.class);
        // The second tab's fragment is found by its tag "second"; its recycler lists the latest
        // activities, 20 of them after the first load.
        click(main.findViewById(R.id.second_layout));
        RecyclerView latest = main.getSupportFragmentManager().findFragmentByTag("second").getView().findViewById(R.id.recycler);
        assertEquals(20, titles(latest).size());
        assertEquals(Arrays.asList("新生心理健康节", "心理学课程：积极心理学"), titles(latest).subList(0, 2));

        click(main.findViewById(R.id.assort));
        CategoryActivity category = (CategoryActivity) follow(main);
        category.onWindowFocusChanged(true); // the window gets focus; Robolectric does not report it
        settle();
        ListView categories = category.findViewById(R.id.category);
        ListView types = category.findViewById(R.id.details);
        assertEquals(Arrays.asList("体验", "课程", "活动", "沙龙", "其他"), texts(categories));
        assertEquals("沙盘疗法体验", texts(types).get(0));
        // The mapping also works backwards, from a type name to the category that holds it.
        assertEquals("体验", ActivityType.getCategoryByType("沙盘疗法体验"));

        // Index 1 is "课程" in the order asserted above, so the types list is refilled with that
        // category's four types.
        pick(categories, 1);
        assertEquals(Arrays.asList("心微课", "心理学讲座", "心理学课程", "团体心理辅导"), texts(types));
        // Picking type index 1 ("心理学讲座") turns the screen into that type's activity list: the
        // title shows the type, and the type names are no longer visible.
        pick(types, 1);
        TextView title = category.findViewById(R.id.title);
        assertEquals("心理学讲座", title.getText().toString());
        View screen = category.getWindow().getDecorView();
        // texts() collects only visible views, so this proves the type list is hidden, not that it
        // was removed.
        assertFalse(texts(screen).contains("心微课"));
        RecyclerView activities = category.findViewById(R.id.recycler);
        assertEquals(Arrays.asList("心理学讲座：认识焦虑"), titles(activities));
        click(row(activities, 0));
        // The row click only records the start; getNextStartedActivity reads that intent without
        // launching it, and its "acId" extra names the activity.
        assertEquals("a02", shadowOf(category).getNextStartedActivity().getStringExtra("acId"));

        // Back returns to the type list rather than closing the screen: the title is reset, the
        // types show again and the activity rows are hidden.
        click(category.findViewById(R.id.back));
        assertEquals("线下活动", title.getText().toString());
        assertTrue(texts(screen).containsAll(texts(types)));
        assertFalse(texts(screen).contains("心理学讲座：认识焦虑"));
    }

    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void theCategoryTappedInAScrolledListIsTheOneMarked() {
        CategoryActivity category = start(CategoryActivity.class);
        category.onWindowFocusChanged(true);
        settle();
        ListView categories = category.findViewById(R.id.category);
        // After scrolling to position 4 the first visible position is no longer 0, so pick() has
        // to offset the index it uses to find the child view.
        categories.setSelection(4);
        settle();
        pick(categories, 4);
        // Every laid-out row is checked, and only the row that shows "其他" may carry the marking
        // colour; marking by child index rather than by adapter position would colour the wrong
        // row.
        for (int i = 0; i < categories.getChildCount(); i++) {
            int colour = ((ColorDrawable) categories.getChildAt(i).getBackground()).getColor();
            assertEquals(texts(categories.getChildAt(i)).contains("其他"), colour == Color.parseColor("#73d4e1"));
        }
    }

    @Test
    public void activitiesAnsweredWithoutValueLeaveTheListEmpty() {
        // This path is answered without a value; the latest list must stay empty instead of
        // failing.
        backend.answerWithoutValue("activity/getAllActivityClientVOs.do");
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.second_layout));
        RecyclerView latest = main.getSupportFragmentManager().findFragmentByTag("second").getView().findViewById(R.id.recycler);
        assertEquals(0, titles(latest).size());
    }

    @Test
    public void keepsOneListAndTheOpenTypeWhenRecreated() {
        // The controller is built here rather than through start(), because start() returns only
        // the activity and recreate() needs the controller.
        ActivityController<CategoryActivity> controller = Robolectric.buildActivity(CategoryActivity.class).setup();
        settle();
        controller.get().onWindowFocusChanged(true);
        settle();
        // Opens type index 1 of the category shown first, which is "园艺心理体验", as the title checks
        // after recreation.
        pick((ListView) controller.get().findViewById(R.id.details), 1);
        controller.recreate();
        settle();
        CategoryActivity category = controller.get();
        // Exactly two fragments after recreation: fragments added again on top of the restored
        // ones would raise this count.
        assertEquals(2, category.getSupportFragmentManager().getFragments().size());
        TextView title = category.findViewById(R.id.title);
        assertEquals("园艺心理体验", title.getText().toString());
        click(category.findViewById(R.id.back));
        assertEquals("线下活动", title.getText().toString());
    }

    /**
     * ListView children are indexed from the first visible row, so the position is offset by
     * getFirstVisiblePosition; for example, with first visible 2, position 4 is child 2. settle()
     * then waits for the loading that the click starts.
     */
    private static void pick(ListView list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        settle();
    }
}
