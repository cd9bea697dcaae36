/*
 * Checks that XFooterView shows the same hint text in state 0 whether it comes from state 2 or
 * from state 1. The text after the 2-to-0 change is recorded first and used as the expected value,
 * so the test does not depend on the string resources.
 */
package com.veldania.pulltorefresh.widget;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.wangluoyingxiao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XFooterViewTest {

    @Test
    public void pullReleasedShortOfLoadingReadsAsAfterALoad() {
        XFooterView footer = new XFooterView(RuntimeEnvironment.getApplication());
        TextView hint = (TextView) footer.findViewById(R.id.footer_hint_text);

        footer.setFooterState(2);
        footer.setFooterState(0);
        String afterLoad = hint.getText().toString();
        footer.setFooterState(1);
        footer.setFooterState(0);

        assertEquals(afterLoad, hint.getText().toString());
    }
}
