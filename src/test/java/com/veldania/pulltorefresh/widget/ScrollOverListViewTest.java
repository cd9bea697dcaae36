/*
 * Tests pull-to-refresh on ScrollOverListView: a touch sequence dragging down from y 10 to 600 and
 * releasing calls the refresh listener once and shows the refreshing tip, and onRefreshComplete
 * restores the idle tip. touch and settle come from XListViewTest; they dispatch synthetic events
 * at x 100 and idle the main looper after each.
 */
package com.veldania.pulltorefresh.widget;

import static com.veldania.pulltorefresh.widget.XListViewTest.settle;
import static com.veldania.pulltorefresh.widget.XListViewTest.touch;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wangluoyingxiao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScrollOverListViewTest {

    private int refreshes;

    @Test
    public void releasedPullReachesRefreshListenerUntilComplete() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollOverListView list = new ScrollOverListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b", "c")));
        activity.setContentView(list);
        settle();
        list.setOnRefreshListener(new ScrollOverListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }
        });
        TextView tips = (TextView) list.findViewById(R.id.head_tipsTextView);

        // The list starts at its top, and this 590 px drag from DOWN to UP must count as a full
        // pull for the release to refresh.
        touch(list, MotionEvent.ACTION_DOWN, 10);
        touch(list, MotionEvent.ACTION_MOVE, 30);
        touch(list, MotionEvent.ACTION_MOVE, 600);
        touch(list, MotionEvent.ACTION_UP, 600);

        assertEquals(1, refreshes);
        assertEquals("正在刷新...", tips.getText().toString());
        // The tip changes synchronously here, since no settle runs before the check.
        list.onRefreshComplete();
        assertEquals("下拉刷新", tips.getText().toString());
    }
}
