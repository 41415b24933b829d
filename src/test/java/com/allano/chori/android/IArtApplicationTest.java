/*
 * Checks what IArtApplication sets up at start-up: its static context, the picture-compression
 * temp folder, preferences, the OkGo cookie jar and top-activity tracking. It runs without the
 * Backend rule.
 */
package com.allano.chori.android;

import com.allano.chori.android.utils.ComPressUtils;
import com.allano.chori.android.utils.HttpUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IArtApplicationTest {

    @Test
    public void startUpPreparesContextPreferencesActivityTrackingAndCookies() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof IArtApplication);
        assertSame(RuntimeEnvironment.getApplication(), IArtApplication.getContext());
        File temp = new File(ComPressUtils.getZipPicPath());
        // The temp folder lies under the app's files directory and must already exist as a
        // directory after start-up.
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "PicCompress/temp"), temp);
        assertTrue(temp.isDirectory());
        SPUtils.getInstance().put("k", "v");
        assertEquals("v", SPUtils.getInstance().getString("k"));
        assertTrue(OkGo.getInstance().getOkHttpClient().cookieJar() instanceof CookieJarImpl);
        // Has no assertion; the test only needs this call to complete with the application
        // context.
        HttpUtils.removePushInfo(IArtApplication.getContext());
        android.app.Activity activity = Robolectric.setupActivity(android.app.Activity.class);
        // A freshly started plain Activity must become ActivityUtils' top activity, showing that
        // activity tracking is in place.
        assertSame(activity, ActivityUtils.getTopActivity());
    }
}
