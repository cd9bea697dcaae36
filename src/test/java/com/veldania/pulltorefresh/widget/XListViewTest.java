/*
 * Tests XListView's refresh and load-more paths, and provides settle and touch for the other
 * pull-to-refresh tests. A 50-row list is shown in an activity; dragging from y 10 to 400 and
 * releasing must call onRefresh once and not onLoadMore. A click on the footer must call
 * onLoadMore and show the progress bar until stopLoadMore hides it again.
 */
package com.veldania.pulltorefresh.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wangluoyingxiao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    /**
     * Counters bumped by the listener; each is checked right after the step that should change it.
     */
    private int refreshes;
    private int loads;

    /**
     * Advances the main looper clock 500 ms and runs everything posted or delayed within that
     * time, such as scroll animations.
     */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Builds a single-pointer event at x 100 and the given y, with down time and event time both
     * set to now.
     */
    static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        event.setLocation(100, y);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool after dispatch, so the view must not keep it.
        event.recycle();
        // Settling after each event lets delayed reactions to one touch finish before the next is
        // sent.
        settle();
    }

    @Test
    public void refreshAndLoadMoreReachTheListenerAndStop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = new XListView(activity);
        String[] rows = new String[50];
        Arrays.fill(rows, "row");
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        activity.setContentView(list);
        settle();
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        TextView headerHint = (TextView) list.findViewById(R.id.header_hint_text);
        TextView footerHint = (TextView) list.findViewById(R.id.footer_hint_text);
        View footerProgress = list.findViewById(R.id.footer_progressbar);

        touch(list, MotionEvent.ACTION_DOWN, 10);
        touch(list, MotionEvent.ACTION_MOVE, 200);
        touch(list, MotionEvent.ACTION_MOVE, 400);
        touch(list, MotionEvent.ACTION_UP, 400);
        assertEquals(1, refreshes);
        assertEquals(0, loads);
        assertEquals("Refreshing…", headerHint.getText().toString());
        list.stopRefresh();
        assertEquals("Pull down to refresh", headerHint.getText().toString());

        ((View) footerHint.getParent().getParent()).performClick();
        // The footer hint sits two levels below the clicked view, hence the two getParent calls
        // above.
        assertEquals(1, loads);
        assertEquals(View.VISIBLE, footerProgress.getVisibility());
        list.stopLoadMore();
        // After stopLoadMore the hint shows again and the progress bar is INVISIBLE rather than
        // GONE, so it still takes its place in the layout.
        assertEquals(View.VISIBLE, footerHint.getVisibility());
        assertEquals(View.INVISIBLE, footerProgress.getVisibility());
    }
}
