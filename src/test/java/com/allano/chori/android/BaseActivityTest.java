/*
 * Drives BaseActivity under Robolectric through Screen, a minimal subclass that gives no content
 * layout and counts right-title clicks, while NoPaddingScreen opts out of status padding. Each
 * test builds a fresh activity with the Backend rule in place and checks one area the base class
 * provides: title bar and orientation, the transparent status bar and its padding, the progress
 * HUD, and the app's toast view.
 */
package com.allano.chori.android;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.allano.chori.android.testsupport.Backend;
import com.allano.chori.android.utils.MyToastUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Returns 0 as its content layout, so the title views and parentView that the tests find are
     * the ones BaseActivity builds itself.
     */
    public static class Screen extends BaseActivity {
        /**
         * Counts onRightTextClick calls, so the title-bar test can prove that tapping the right
         * text reaches this hook.
         */
        int rightTextClicks;

        @Override
        protected int getContentLayoutId() {
            return 0;
        }

        @Override
        public void initBindView(Bundle savedInstanceState) {
        }

        @Override
        public void onRightTextClick() {
            rightTextClicks++;
        }
    }

    /**
     * Only isStatusPadding changes, so any difference in top padding from Screen comes from that
     * switch.
     */
    public static class NoPaddingScreen extends Screen {
        @Override
        public boolean isStatusPadding() {
            return false;
        }
    }

    @Test
    public void titleBarShowsTextsAndRoutesClicks() {
        // setupActivity runs the activity through create, start and resume, so orientation and
        // window flags are read as they are after start-up.
        Screen screen = Robolectric.setupActivity(Screen.class);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        // Masks the one flag, because the window's flags field also carries other bits.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        screen.setTitle("T");
        screen.setRightText("R");
        assertEquals("T", ((TextView) screen.findViewById(R.id.title_center_text)).getText().toString());
        TextView right = screen.findViewById(R.id.title_right_text);
        assertEquals(View.VISIBLE, right.getVisibility());
        right.performClick();
        assertEquals(1, screen.rightTextClicks);
        // Tapping the left title icon is expected to finish the activity.
        screen.findViewById(R.id.title_left_icon).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void contentGoesUnderATransparentStatusBarWithTopPaddingUnlessTheScreenOptsOut() {
        Screen screen = Robolectric.setupActivity(Screen.class);
        // Colour 0 is fully transparent, so content shows through the status bar.
        assertEquals(0, screen.getWindow().getStatusBarColor());
        int flags = screen.getWindow().getDecorView().getSystemUiVisibility();
        // Checked with equality, so no other system UI flag may be set besides these two.
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, flags);
        assertTrue(BaseActivity.getStatusBarHeight(screen) > 0);
        // The top padding equals the status bar height, keeping content below the transparent bar;
        // NoPaddingScreen expects 0 instead.
        assertEquals(BaseActivity.getStatusBarHeight(screen), screen.parentView.getPaddingTop());
        assertEquals(0, Robolectric.setupActivity(NoPaddingScreen.class).parentView.getPaddingTop());
    }

    @Test
    public void progressHudShowsMessageAndSpinsUntilDismissed() {
        Screen screen = Robolectric.setupActivity(Screen.class);
        screen.showProgress("Wait");
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(screen.isProgressShowing());
        assertEquals("Wait", ((TextView) hud.findViewById(R.id.message)).getText().toString());
        // The spinner is the AnimationDrawable background of spinnerImageView; it must run while
        // the HUD shows and stop on dismiss.
        AnimationDrawable spinner = (AnimationDrawable) hud.findViewById(R.id.spinnerImageView).getBackground();
        assertTrue(spinner.isRunning());
        screen.dismissProgress();
        assertFalse(hud.isShowing());
        assertFalse(spinner.isRunning());
        // The same hud object is checked again, so showProgress is expected to reuse the dialog
        // and hide the message view when the text is empty.
        screen.showProgress("");
        assertEquals(View.GONE, hud.findViewById(R.id.message).getVisibility());
    }

    @Test
    public void toastsCarryTheAppToastView() {
        Screen screen = Robolectric.setupActivity(Screen.class);
        screen.showToast("Saved");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("Saved", ((TextView) toast.getView().findViewById(R.id.toast_tv)).getText().toString());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
        // MyToastUtil is given only a string id, with no activity, yet must still build the app's
        // toast view with the resolved text.
        MyToastUtil.showToast(R.string.no_net);
        assertEquals(screen.getString(R.string.no_net),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString());
    }
}
