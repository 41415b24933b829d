/*
 * Drives the web-view tabs of MainActivity and checks the H5 page they load. Tapping the mine and
 * school tabs loads the matching native-proxy target into the same H5MineFragment web view. The
 * back key is handed to the page as a JavaScript call, and a local "go_mine_from_wechat_bind"
 * broadcast reloads the page and points it back at the user target. A second test only checks that
 * H5OutsideFragment binds its container and full-screen video views once attached.
 */
package com.allano.chori.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.allano.chori.android.R;
import com.allano.chori.android.activity.MainActivity;
import com.allano.chori.android.testsupport.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class H5MineFragmentTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * The helper reads the Robolectric shadow of the fragment's web view, so the tests can see
     * loaded URLs, evaluated scripts and reload counts.
     */
    private static ShadowWebView page(H5MineFragment fragment) {
        return shadowOf((android.webkit.WebView) fragment.wvMakeWork.getView());
    }

    @Test
    public void mainTabsChooseThePageAndBackGoesToThePage() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Idling lets any requests made while MainActivity starts up finish before the tab is
        // tapped.
        backend.idle();
        main.findViewById(R.id.activity_main_mine_rl).performClick();
        // The tab click posts its fragment work to the main looper, and idling runs it so the
        // fragment exists below.
        shadowOf(Looper.getMainLooper()).idle();
        H5MineFragment mine = null;
        // The test searches the fragment list for H5MineFragment. If none is found, mine stays
        // null and page(mine) fails.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof H5MineFragment) {
                mine = (H5MineFragment) fragment;
            }
        }
        assertEquals(backend.url() + "/h5-students/#/native-proxy?target=user", page(mine).getLastLoadedUrl());
        main.findViewById(R.id.activity_main_school_rl).performClick();
        // The school tab reuses the same fragment's web view and only changes the target in the
        // URL.
        assertEquals(backend.url() + "/h5-students/#/native-proxy?target=outside-school", page(mine).getLastLoadedUrl());

        // Back goes to the page's physicalReturn() script instead of leaving the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("javascript:physicalReturn()", page(mine).getLastEvaluatedJavascript());
        // Back from the WeChat binding prompt: the user page, reloaded.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("go_mine_from_wechat_bind"));
        // LocalBroadcastManager delivers through the main looper, so it must be idled before the
        // reload is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page(mine).getReloadInvocations());
        assertEquals(backend.url() + "/h5-students/#/native-proxy?target=user", page(mine).getLastLoadedUrl());
    }

    @Test
    public void outsideFragmentBindsItsViews() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        H5OutsideFragment outside = new H5OutsideFragment();
        // commitNow attaches the fragment at once, so its view fields are bound before the
        // asserts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, outside).commitNow();
        assertNotNull(outside.flMain);
        assertNotNull(outside.fullVideo);
    }
}
