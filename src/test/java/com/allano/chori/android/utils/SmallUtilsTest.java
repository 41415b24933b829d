/*
 * Unit checks of small helpers. These cover relative-time labels, code-to-label lookups,
 * class-name lookup from stored classes, base64 and image compression round trips, and reading the
 * exercise file on a background task. Expected labels come from the app's string resources through
 * the test activity, so they follow its locale.
 */
package com.allano.chori.android.utils;

import android.graphics.Bitmap;

import com.allano.chori.android.R;
import com.allano.chori.android.testsupport.Backend;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmallUtilsTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Resolves a string resource through the test activity.
     */
    private String s(int id) {
        return backend.topActivity.getString(id);
    }

    @Test
    public void friendlyTimeCountsBackFromNow() {
        long now = System.currentTimeMillis();
        // 90000 s is 25 h, which is more than a day and less than two, so the label is "1" plus
        // day_ago.
        assertEquals("1" + s(R.string.day_ago), FriendlyTime.getFriendlytime(String.valueOf(now - 90000 * 1000L)));
        // An extra second keeps the elapsed time clear of the exact 5-hour mark. The same holds
        // for the 20-minute check below.
        assertEquals("5" + s(R.string.hour_ago), FriendlyTime.getFriendlytime(String.valueOf(now - 5 * 3600 * 1000L - 1000)));
        assertEquals("20" + s(R.string.minutes_ago), FriendlyTime.getFriendlytime(String.valueOf(now - 20 * 60 * 1000L - 1000)));
        assertEquals(s(R.string.just), FriendlyTime.getFriendlytime(String.valueOf(now)));
        // At 40 days the label is a plain month and day, not a count.
        assertEquals(new java.text.SimpleDateFormat("MM月dd日").format(new java.util.Date(now - 40L * 86400 * 1000)),
                FriendlyTime.getFriendlytime(String.valueOf(now - 40L * 86400 * 1000)));
    }

    @Test
    public void codesMapToLabels() {
        assertEquals(s(R.string.team), CodeUtils.bonusType(3));
        assertEquals(s(R.string.honor_city), CodeUtils.bonusSLv(3));
        assertEquals(s(R.string.honor_special), CodeUtils.bonusPLv(2));
        assertEquals(s(R.string.music), CodeUtils.subject("mu"));
        // A code with no label, such as 9 here, yields an empty string.
        assertEquals("", CodeUtils.bonusSLv(9));
        SPUtils.getInstance().put("user_info_teachKlass", "[{\"grade\":3,\"klass\":2,\"name\":\"X\"}]");
        // The grade-3, class-2 entry supplies "X". For grade 3, class 1 there is no match, so the
        // default "d" comes back.
        assertEquals("X", CommonUtils.filterKlassName(3, 2, "d"));
        assertEquals("d", CommonUtils.filterKlassName(3, 1, "d"));
    }

    @Test
    public void base64AndCompressionRoundTrip() throws Exception {
        // A 4×4 PNG is written to the cache dir to serve as the round-trip source.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        File png = new File(backend.topActivity.getCacheDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String encoded = Base64ToByteUtils.encodeBase64File(png.getPath());
        // The decoder is given the data-URL prefix and must return the exact file bytes. The width
        // check below confirms the decoded bitmap.
        assertArrayEquals(Files.readAllBytes(png.toPath()), Base64ToByteUtils.base64ToByte("data:image/png;base64," + encoded));
        assertEquals(4, Base64ToByteUtils.stringToBitmap("data:image/png;base64," + encoded).getWidth());
        // Input without a comma yields null rather than a bitmap.
        assertNull(Base64ToByteUtils.stringToBitmap("no comma"));
        File compressed = ComPressUtils.compressImage(png.getPath());
        assertTrue(compressed.getName().startsWith("compress_") && compressed.length() > 0);
        // Compressing a missing file returns null.
        assertNull(ComPressUtils.compressImage(new File(png.getParent(), "missing.png").getPath()));
    }

    @Test
    public void exerciseFileIsReadInTheBackground() throws Exception {
        // The task reads this fixed path under the first SD card path, so the file is written
        // there first.
        File file = new File(SDCardUtils.getSDCardPaths().get(0) + "/iArt/temp/exercise.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "{\"a\":1}".getBytes(StandardCharsets.UTF_8));
        String[] got = new String[1];
        new MyAsynTask(result -> got[0] = result).execute();
        // The loop polls for up to 500 × 20 ms, which is 10 s. It idles the main looper each round
        // so the task's result can reach the callback.
        for (int i = 0; i < 500 && got[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertNotNull(got[0]);
        // trim drops any whitespace around the JSON text before the comparison.
        assertEquals("{\"a\":1}", got[0].trim());
    }
}
