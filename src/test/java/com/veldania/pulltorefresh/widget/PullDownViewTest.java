/*
 * Tests PullDownView's load-more footer with a 50-row list laid out in a Robolectric activity. A
 * pull past the bottom and a click on the footer each call the listener once, and
 * stopLoadMore(false) leaves the footer showing the all-loaded text and refusing further pulls.
 * settle, taken from XListViewTest, advances the main looper 500 ms after each step so posted
 * layout and animations finish.
 */
package com.veldania.pulltorefresh.widget;

import static com.veldania.pulltorefresh.widget.XListViewTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wangluoyingxiao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PullDownViewTest {

    /**
     * Counts onLoadMore calls; the expected 1, 2 and 3 follow the order of the steps.
     */
    private int loads;

    @Test
    public void loadMoreReachesListenerAndStopsWithOrWithoutMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullDownView view = new PullDownView(activity);
        String[] rows = new String[50];
        Arrays.fill(rows, "row");
        view.getListView().setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, rows));
        activity.setContentView(view);
        settle();
        view.setOnLoadMoreListener(new PullDownView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        TextView footerText = (TextView) view.findViewById(R.id.pulldown_footer_text);

        // A pull past the bottom of a fresh list longer than the screen loads the next page.
        assertTrue(view.onOverScrollBottom(-10));
        // onOverScrollBottom returns true and the count reaches 1, so the pull itself started the
        // load.
        assertEquals(1, loads);
        // stopLoadMore(true) ends the load with more pages left, so the footer click below can
        // start another.
        view.stopLoadMore(true);
        settle();
        ((View) footerText.getParent()).performClick();
        // The click goes to the parent of the footer text, which is the view that starts the load.
        assertEquals(2, loads);
        view.stopLoadMore(true);
        settle();
        assertEquals("上拉加载更多", footerText.getText().toString());

        // A pull past the bottom of a list longer than the screen loads the next page.
        assertTrue(view.onOverScrollBottom(-10));
        assertEquals(3, loads);
        view.stopLoadMore(false);
        settle();
        assertEquals("已加载全部", footerText.getText().toString());
        // With no more pages the pull returns false and the count stays at 3.
        assertFalse(view.onOverScrollBottom(-10));
        assertEquals(3, loads);
    }
}
