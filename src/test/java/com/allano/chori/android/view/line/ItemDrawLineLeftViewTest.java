/*
 * Builds an ItemDrawLineLeftView for one LineOption, calling setOption before initView. It checks
 * that the row gets exactly one child, that option.tv shows the option's text, and that option.cb
 * is set and sits two parent levels below the row.
 */
package com.allano.chori.android.view.line;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/** A left option row, built as its comments ask: setOption, then initView. */
@RunWith(RobolectricTestRunner.class)
public class ItemDrawLineLeftViewTest {

    @Test
    public void theRowShowsInItsLayoutAndTheOptionGetsItsViews() {
        ItemDrawLineLeftView row = new ItemDrawLineLeftView(RuntimeEnvironment.getApplication());
        LineOption option = new LineOption(1, 0, null, "Violin", null, "text", 0);
        row.setOption(option);
        row.initView(row);
        assertEquals(1, row.getChildCount());
        assertEquals("Violin", ((TextView) option.tv).getText().toString());
        assertNotNull(option.cb);
        assertSame(row, option.cb.getParent().getParent());
    }
}
