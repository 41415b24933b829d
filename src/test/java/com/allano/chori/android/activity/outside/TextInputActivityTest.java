/*
 * Checks the text input screen, whose kind comes from the select extra. The typed text is trimmed
 * and returned under input. The result code is 202 for content and 201 for an address, and an
 * address is prefixed with the address extra and a space. A blank entry is refused with a toast
 * and the screen stays open.
 */
package com.allano.chori.android.activity.outside;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.allano.chori.android.testsupport.Backend;

import static com.allano.chori.android.testsupport.Backend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Type a text and hand it back under the result code of its kind. */
@RunWith(RobolectricTestRunner.class)
public class TextInputActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void contentIsReturnedWithCode202() {
        TextInputActivity activity = Robolectric.buildActivity(TextInputActivity.class,
                new Intent().putExtra("select", "content")).setup().get();
        // The right text starts disabled and is enabled as soon as the field holds any text, even
        // text that is mostly spaces.
        assertFalse(activity.getRightText().isEnabled());
        activity.activity_text_input_et.setText("  x ");
        assertTrue(activity.getRightText().isEnabled());
        activity.getRightText().performClick();
        assertEquals(202, shadowOf(activity).getResultCode());
        // The spaces around x are trimmed before the text is returned.
        assertEquals("x", shadowOf(activity).getResultIntent().getStringExtra("input"));
    }

    @Test
    public void anAddressIsPrefixedAndABlankOneRefused() {
        TextInputActivity activity = Robolectric.buildActivity(TextInputActivity.class,
                new Intent().putExtra("select", "address").putExtra("address", "Street")).setup().get();
        // A field holding only spaces counts as blank.
        activity.activity_text_input_et.setText("   ");
        // The handler is called directly, bypassing whether the button is enabled.
        activity.onRightTextClick();
        assertEquals("输入内容不能为空", toast());
        assertFalse(activity.isFinishing());
        activity.activity_text_input_et.setText("No. 5");
        activity.onRightTextClick();
        assertEquals(201, shadowOf(activity).getResultCode());
        // The address extra Street and the typed No. 5 are joined by one space.
        assertEquals("Street No. 5", shadowOf(activity).getResultIntent().getStringExtra("input"));
    }
}
