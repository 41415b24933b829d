/*
 * Drives the launch screen under Robolectric and checks where it routes. Until the "privacy"
 * preference is true it routes to the Privacy consent screen, and after that to NewH5Activity with
 * a "from" extra. A splash that is not the task root finishes and starts nothing, and the guide's
 * enter button opens LoginActivity. Each route is read as the next activity the shadow recorded
 * after the main looper has been advanced.
 */
package com.allano.chori.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.allano.chori.android.R;
import com.allano.chori.android.activity.h5.NewH5Activity;
import com.allano.chori.android.activity.login.LoginActivity;
import com.allano.chori.android.activity.privacy.Privacy;
import com.allano.chori.android.testsupport.Backend;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * JUnit applies this rule around each test method.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Advances the main looper by 50 ms so that any routing the splash posted within that window
     * runs. It then pops the next recorded start intent, which is null when nothing was started.
     */
    private static Intent routed(SplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartAsksForConsentLaterStartsOpenTheShell() {
        assertEquals(Privacy.class.getName(), routed(Robolectric.setupActivity(SplashActivity.class)).getComponent().getClassName());
        // With consent stored, a second fresh splash skips the Privacy screen.
        SPUtils.getInstance().put("privacy", true);
        Intent shell = routed(Robolectric.setupActivity(SplashActivity.class));
        assertEquals(NewH5Activity.class.getName(), shell.getComponent().getClassName());
        assertEquals("ysst", shell.getStringExtra("from"));
    }

    @Test
    public void launcherTapOnARunningTaskStacksNoSecondSplash() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher);
        // Marking the splash as not the task root before setup runs onCreate mimics a launcher tap
        // on a task that is already running.
        shadowOf(controller.get()).setIsTaskRoot(false);
        SplashActivity splash = controller.setup().get();
        assertTrue(splash.isFinishing());
        assertNull(routed(splash));
    }

    @Test
    public void guideEnterOpensTheLogin() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        guide.findViewById(R.id.btn_guide_enter).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
