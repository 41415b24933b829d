/*
 * Runs PlayAudioManager against Robolectric's media player shadow: both test URLs are registered
 * as 10-second tracks, every created player is recorded and set to emulate invalid-state
 * behaviour, and a custom shadow supplies playback parameters. The preload helper waits for the
 * preload callback and returns the values it received, which the tests read as null for success
 * and non-null for a failure. Other tests repeat fresh preloads before setting speeds on every
 * track, and drive pre-play, volume, play and stop by idling the main looper.
 */
package com.galmetec.student.android.activity.h5.AudioManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Players on the host: each URL is registered as a 10 s track, and a call in a state a device
 * refuses fails as it would there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayAudioManagerTest.PlaybackShadow.class)
public class PlayAudioManagerTest {
    /**
     * Only these two URLs get media info in tracks(); any other URL has none registered.
     */
    static final String ONE = "http://a/1.mp3", TWO = "http://a/2.mp3";

    /** The host player has no playback parameters (null); a device always has some. */
    @Implements(MediaPlayer.class)
    public static class PlaybackShadow extends ShadowMediaPlayer {
        @Implementation
        protected PlaybackParams getPlaybackParams() {
            // Returns a new default PlaybackParams on every call.
            return new PlaybackParams();
        }
    }

    private final PlayAudioManager manager = new PlayAudioManager(RuntimeEnvironment.getApplication());
    /**
     * Players are created off the test thread during preloads, hence the synchronized list; index
     * 0 is the first player created.
     */
    private final List<MediaPlayer> players = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void tracks() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ONE), new ShadowMediaPlayer.MediaInfo(10000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TWO), new ShadowMediaPlayer.MediaInfo(10000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // Set on each player as it is created, so every player the manager makes follows the
            // emulated behaviour.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(player);
        });
    }

    /** What the callback got, once the waiter is done. */
    private List<String> preload(String... urls) throws InterruptedException {
        List<String> results = Collections.synchronizedList(new ArrayList<>());
        manager.preloadAudio(urls, 1, 0.8f, results::add);
        // Polls for up to 5 s (500 × 10 ms) for the first result, then waits 300 ms more so that a
        // second, unwanted callback would also land in the list.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        return results;
    }

    @Test
    public void preloadReportsOnceWhetherEveryTrackLoaded() throws Exception {
        // Whether no URLs are given or both tracks load, exactly one null arrives; a missing track
        // gives exactly one non-null report.
        assertEquals(Collections.singletonList((String) null), preload());
        assertEquals(Collections.singletonList((String) null), preload(ONE, TWO));
        List<String> failed = preload(ONE, "http://a/missing.mp3");
        assertEquals(1, failed.size());
        assertNotNull(failed.get(0));
    }

    @Test
    public void everyTrackOfAFreshPreloadIsKept() throws Exception {
        // Duplicated URLs across 100 fresh managers repeat the preload many times, and after each
        // callback every index from 0 to 3 is given a speed.
        String[] urls = {ONE, TWO, ONE, TWO};
        for (int round = 0; round < 100; round++) {
            PlayAudioManager fresh = new PlayAudioManager(RuntimeEnvironment.getApplication());
            java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
            fresh.preloadAudio(urls, 1, 0.8f, error -> done.countDown());
            assertTrue(done.await(5, java.util.concurrent.TimeUnit.SECONDS));
            for (int track = 0; track < urls.length; track++) {
                fresh.setPlaybackSpeed(track, 1f);
            }
            // Clears the round's manager before the next one is built.
            fresh.clear();
        }
    }

    @Test
    public void prePlayWaitsPausedAtThePositionThenPlayAtGain() throws Exception {
        preload(ONE);
        manager.setPlaybackSpeed(0, 1f);
        manager.preplayAudio(0, 1500);
        // Work the manager posts to the main looper runs only when that paused looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = players.get(0);
        assertFalse(player.isPlaying());
        // Pre-play leaves the player paused at the requested 1500 ms.
        assertEquals(1500, player.getCurrentPosition());

        manager.setVolume(0, 50);
        manager.playAudio(0, 0, 2000);
        // Only 10 ms of looper time pass, so anything scheduled later has not run yet.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        assertTrue(player.isPlaying());
        // The expected 0.4 is 0.8, the value passed at preload, multiplied by 50 / 100.
        assertEquals(0.4f, shadowOf(player).getLeftVolume(), 0.001f);
        manager.stopAllPlayAudio();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        // After the stop, the player is back at position 0 and not playing.
        assertEquals(0, player.getCurrentPosition());
    }
}
