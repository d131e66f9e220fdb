package com.belrador.com.huaxin;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the question-and-answer tests. */
public abstract class QaTestCase extends AppTestCase {
    /** The list of the feed tab. */
    static RecyclerView feed(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("first").getView().findViewById(R.id.recycler_view);
    }

    /** The list of a question's detail or of a comment's thread. */
    static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recycler);
    }

    /** The first row of the list that shows this text, scrolling from the top down to it. */
    static View rowWith(RecyclerView list, String text) {
        list.scrollToPosition(0);
        settle();
        for (int page = 0; page < 100; page++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
            }
            if (!list.canScrollVertically(1)) break;
            list.scrollBy(0, list.getHeight() / 2);
        }
        fail("no row shows \"" + text + "\"");
        return null;
    }

    static boolean liked(View root) {
        return shadowOf(((ImageView) root.findViewById(R.id.like_icon)).getDrawable()).getCreatedFromResId() == R.drawable.icon_like;
    }

    /** Opens the question that the feed's row shows. */
    static Activity openQuestion(MainActivity main, String content) {
        click(rowWith(feed(main), content));
        return follow(main);
    }

    /** A finger dragged vertically over the view by dy pixels (negative: upwards). */
    static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = dy > 0 ? view.getHeight() / 5f : view.getHeight() * 4 / 5f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
    }

    /**
     * Pull to refresh. The layout hands the pull to its listener at the end of its spinner
     * animation, which Robolectric does not draw, so the listener is called as that end would.
     */
    static void pull(SwipeRefreshLayout layout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        settle();
    }
}
