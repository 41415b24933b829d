/*
 * Checks how Constants picks the API and H5 hosts, how CDNUtils moves image urls onto CDN_URL, and
 * what Constants' static init reads from the app's string resources. The tests assign the static
 * host fields directly, so each assertion depends on the value set just above it.
 */
package com.allano.chori.android;

import com.allano.chori.android.testsupport.Backend;
import com.allano.chori.android.utils.CDNUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void hostsAreChosenOnFirstUseAndForcedBackToProduction() {
        // An empty BASE_URL makes URL fall back to the production host; a set one is used as it
        // stands.
        Constants.BASE_URL = "";
        assertEquals("https://api.app.example/v2/x", Constants.URL("/v2/x"));
        Constants.BASE_URL = backend.url();
        assertEquals(backend.url() + "/v2/x", Constants.URL("/v2/x"));
        // URLForce ignores the test backend and also resets BASE_URL to the production host, as
        // the next assertion shows.
        assertEquals("https://api.app.example/v2/y", Constants.URLForce("/v2/y"));
        assertEquals("https://api.app.example", Constants.BASE_URL);
        Constants.H5_URL = null;
        assertEquals("https://h5.app.example/h5", Constants.URLH5("/h5"));
    }

    @Test
    public void cdnUrlsAreRehostedExceptLocalFiles() {
        // A bare path or an http or https url on any host keeps only its path under CDN_URL; a
        // local storage path is returned unchanged and null gives "".
        Constants.CDN_URL = "https://cdn.example";
        assertEquals("https://cdn.example/a.png", CDNUtils.getCdnUrl("/a.png"));
        assertEquals("https://cdn.example/i/a.png", CDNUtils.getCdnUrl("https://x.com/i/a.png"));
        assertEquals("https://cdn.example/i/a.png", CDNUtils.getCdnUrl("http://x.cn/i/a.png"));
        assertEquals("/storage/emulated/0/a.jpg", CDNUtils.getCdnUrl("/storage/emulated/0/a.jpg"));
        assertEquals("", CDNUtils.getCdnUrl(null));
    }

    @Test
    public void classInitReadsGradeNamesAndDateSuffixesFromTheApp() {
        android.app.Activity top = backend.topActivity;
        // Twelve grade names; index 0 joins first_grade and grade, index 9 is high_one alone.
        assertEquals(12, Constants.GRADES_ARRAY.length);
        assertEquals(top.getString(R.string.first_grade) + top.getString(R.string.grade), Constants.GRADES_ARRAY[0]);
        assertEquals(top.getString(R.string.high_one), Constants.GRADES_ARRAY[9]);
        assertEquals("yyyy" + top.getString(R.string.year) + "MM" + top.getString(R.string.month) + "dd" + top.getString(R.string.day),
                Constants.ymdFormat.toPattern());
        // GregorianCalendar months count from zero, so 2 is March, giving 03 in the formatted
        // date.
        assertEquals("2020年03月04日", Constants.ymdFormat.format(new java.util.GregorianCalendar(2020, 2, 4).getTime()));
    }
}
