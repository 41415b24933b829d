/*
 * Checks that the image detail fragment shows a picture given as raw bytes and that a single tap
 * on it finishes the host activity. The test reads a drawable resource into a byte array and
 * passes it to newInstance in a one-element list at index 0. It then idles the main looper until
 * the image view has a drawable, and only then taps it.
 */
package com.allano.chori.android.activity.pictureviewer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.allano.chori.android.R;
import com.allano.chori.android.testsupport.Backend;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A picture page shown full screen; a tap on the photo closes the host. */
@RunWith(RobolectricTestRunner.class)
public class ImageDetailFragmentTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void showsTheBytesAndATapClosesTheHost() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Copies the raw resource in 4096-byte chunks until read stops returning a positive count,
        // so the fragment gets the encoded image bytes and not a resource id.
        try (InputStream in = host.getResources().openRawResource(R.drawable.rw_mu_empty)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) png.write(buffer, 0, n);
        }
        ArrayList<Object> list = new ArrayList<>();
        list.add(png.toByteArray());
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ImageDetailFragment.newInstance(list, 0)).commitNow();
        ImageView image = host.findViewById(R.id.iv_exercise);
        // Polls at most 500 times with 10 ms sleeps, about five seconds in all, and idles the main
        // looper each round so work posted back to it can set the drawable.
        for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());

        long now = SystemClock.uptimeMillis();
        float x = image.getWidth() / 2f, y = image.getHeight() / 2f;
        // A down and an up 50 ms apart at the view centre make one tap, and the one-second idle
        // lets any delayed tap handling run before the finishing check.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(host.isFinishing());
    }
}
