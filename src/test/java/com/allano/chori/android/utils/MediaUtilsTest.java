/*
 * Exercises the image-option helpers and the shared audio player. Most of the checks read the
 * player's private MediaPlayer through reflection and check the GIF on the ImageView after each
 * tap. Robolectric's media player shadow plays a clip only when media info was registered for its
 * data source. Idling the main looper delivers the prepare and completion callbacks.
 */
package com.allano.chori.android.utils;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.testsupport.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

import pl.droidsonroids.gif.GifDrawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilsTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void circleHeadOptionsCarryTheGenderAvatarAsErrorImage() {
        // The gender code 1 yields options whose error placeholder is a bitmap as wide as the
        // student_1 drawable.
        Drawable error = GlideOpitionUtils.getWrongCircleHeadOptions(backend.topActivity, 1).getErrorPlaceholder();
        Drawable avatar = ContextCompat.getDrawable(backend.topActivity, R.drawable.student_1);
        assertTrue(error instanceof BitmapDrawable);
        assertEquals(avatar.getMinimumWidth(), ((BitmapDrawable) error).getBitmap().getWidth());
        // These two calls have no assertions. The test only requires that they run without
        // throwing.
        ImageView iv = new ImageView(backend.topActivity);
        GlideUtils.getInstance().load(backend.topActivity, "/a.png", iv);
        SetGravatar.setGravatar(backend.topActivity, R.drawable.student_0, R.drawable.loadingerror, iv);
    }

    /**
     * The player sits in a private field of the singleton, so reflection is the only way to read
     * its state.
     */
    private static MediaPlayer player() throws Exception {
        Field field = AudioPlayerutils.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(AudioPlayerutils.getInstance());
    }

    @Test
    public void tappingAClipPlaysItTappingAgainPausesAndAFinishedClipPlaysAgain() throws Exception {
        String url = Constants.CDN_URL + "/s.mp3";
        // The info is registered under the full CDN address with a 1000 ms duration and no prepare
        // delay. Playback then succeeds for the relative path "/s.mp3" that is passed below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ImageView iv = new ImageView(backend.topActivity);
        AudioPlayerutils audio = AudioPlayerutils.getInstance();

        audio.initMediaPlayer("/s.mp3", backend.topActivity, iv);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player().isPlaying());
        assertTrue(iv.getDrawable() instanceof GifDrawable);

        // A second tap on the same path pauses at once: no idle is needed before these checks.
        audio.initMediaPlayer("/s.mp3", backend.topActivity, iv);
        assertFalse(player().isPlaying());
        assertFalse(iv.getDrawable() instanceof GifDrawable);

        audio.initMediaPlayer("/s.mp3", backend.topActivity, iv);
        shadowOf(Looper.getMainLooper()).idle();
        // 1500 ms is more than the 1000 ms clip, so completion fires and the GIF is removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(iv.getDrawable() instanceof GifDrawable);
        audio.initMediaPlayer("/s.mp3", backend.topActivity, iv);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("a tap after the clip ended plays it again", player().isPlaying());
        // The singleton outlives this test, so its player is cleaned up here.
        audio.cleanMediaPlay();
    }
}
