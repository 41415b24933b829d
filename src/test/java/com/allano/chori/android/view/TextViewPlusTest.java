/*
 * Measures a TextViewPlus at full screen width with unbounded height and checks that its text area
 * grows by one line height for each line the text holds, including the empty line between two
 * consecutive breaks.
 */
package com.allano.chori.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.blankj.utilcode.util.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The text view that sizes its height to the lines its text needs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextViewPlusTest {
    /**
     * Returns only the height of the text area: the compound paddings are subtracted so that
     * padding and any compound drawables are not counted as lines.
     */
    private static int textHeight(String text) {
        TextViewPlus view = new TextViewPlus(RuntimeEnvironment.getApplication());
        view.setText(text);
        // An EXACTLY width fixes where lines wrap, while an UNSPECIFIED height lets the view pick
        // whatever height its lines need.
        view.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight() - view.getCompoundPaddingTop() - view.getCompoundPaddingBottom();
    }

    @Test
    public void eachLineBreakGetsItsOwnLine() {
        int one = textHeight("a");
        // A zero one-line height would make the three-line comparison below pass trivially, so it
        // is ruled out first.
        assertTrue(one > 0);
        // three lines; each measured height is rounded up
        assertEquals(3.0 * one, textHeight("a\n\nb"), 2);
    }
}
