package com.belrador.com.huaxin;

import com.belrador.com.huaxin.appActivity.SearchActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {
    @Test
    public void startsOnTheFeedSwitchesTabsAndOpensSearchAndCategories() {
        MainActivity main = start(MainActivity.class);
        System.out.println(texts(main.getWindow().getDecorView()));
        click(main.findViewById(R.id.second_layout));
        System.out.println(texts(main.getWindow().getDecorView()));
        click(main.findViewById(R.id.third_layout));
        System.out.println(texts(main.getWindow().getDecorView()));
        click(main.findViewById(R.id.first_layout));
        click(main.findViewById(R.id.search_layout));
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main.findViewById(R.id.second_layout));
        click(main.findViewById(R.id.assort));
        assertEquals(CategoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
