/*
 * Drives the privacy consent screen, which opens a dialog on start that cannot be cancelled and
 * whose terms text holds two clickable spans. Agreeing saves a true "privacy" preference and
 * starts NewH5Activity as the only activity of a new task. Refusing kills the app's own process
 * and leaves that preference unset.
 */
package com.allano.chori.android.activity.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.activity.h5.NewH5Activity;
import com.allano.chori.android.testsupport.Backend;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void agreeingStoresTheConsentAndOpensTheShellAlone() {
        Privacy privacy = Robolectric.setupActivity(Privacy.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        TextView text = dialog.findViewById(R.id.tv_1);
        Spanned terms = (Spanned) text.getText();
        // Spans are read in text order, so the first must cover the privacy-policy title and the
        // second the user-agreement title; reordering the text breaks these indexes.
        ClickableSpan[] links = terms.getSpans(0, terms.length(), ClickableSpan.class);
        assertEquals("《隐私政策》", terms.subSequence(terms.getSpanStart(links[0]), terms.getSpanEnd(links[0])).toString());
        assertEquals("《用户协议》", terms.subSequence(terms.getSpanStart(links[1]), terms.getSpanEnd(links[1])).toString());
        // Clicking the agreement span opens it through an ACTION_VIEW intent, not an in-app
        // screen.
        links[1].onClick(text);
        Intent page = shadowOf(privacy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().startsWith("http://choir.app.example/"));

        dialog.findViewById(R.id.tv_agree).performClick();
        assertTrue(SPUtils.getInstance().getBoolean("privacy", false));
        Intent shell = shadowOf(privacy).getNextStartedActivity();
        assertEquals(NewH5Activity.class.getName(), shell.getComponent().getClassName());
        // The flags must be exactly NEW_TASK together with CLEAR_TASK, which removes the consent
        // screen from the task when the shell starts.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, shell.getFlags());
    }

    @Test
    public void refusingClosesTheApp() {
        Robolectric.setupActivity(Privacy.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // ShadowProcess records that the app's own pid was killed, without ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(SPUtils.getInstance().getBoolean("privacy", false));
    }
}
