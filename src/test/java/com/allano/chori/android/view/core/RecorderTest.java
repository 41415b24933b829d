package com.allano.chori.android.view.core;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The microphone is recorded into temp.pcm and handed back as temp.wav.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    @After
    public void clearSource() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordsUntilStoppedAndWritesAWav() throws Exception {
        AtomicInteger reads = new AtomicInteger();
        AtomicReference<String> wav = new AtomicReference<>();
        byte[] bytes = record(0, reads, wav);
        assertTrue(wav.get().endsWith("iArt/sing/temp.wav"));
        assertEquals("RIFF", new String(bytes, 0, 4, "US-ASCII"));
        assertEquals("WAVE", new String(bytes, 8, 4, "US-ASCII"));
        // every read buffer (16 kHz mono 16-bit, 8000 bytes here) follows the 44-byte header
        assertEquals(44 + reads.get() * 8000, bytes.length);
        assertEquals(16000, (bytes[24] & 0xff) | (bytes[25] & 0xff) << 8);
    }

    @Test
    public void keepsOnlyTheBytesEachShortReadDelivered() throws Exception {
        AtomicInteger reads = new AtomicInteger();
        byte[] bytes = record(100, reads, new AtomicReference<String>());
        assertEquals(44 + reads.get() * 100, bytes.length);
    }

    /** Records until at least four reads of shortRead bytes each (0: full buffers), returns the wav. */
    private byte[] record(final int shortRead, final AtomicInteger reads, final AtomicReference<String> wav) throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                reads.incrementAndGet();
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return shortRead > 0 ? shortRead : sizeInBytes;
            }
        });
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch finished = new CountDownLatch(1);
        Recorder recorder = new Recorder(new Callback() {
            @Override
            public void onStart() {
                started.countDown();
            }

            @Override
            public void onPermissionDenied() {
            }

            @Override
            public void onFinish(String audioPath) {
                wav.set(audioPath);
                finished.countDown();
            }
        });
        recorder.start();
        assertTrue(started.await(5, TimeUnit.SECONDS));
        while (reads.get() < 4) {
            Thread.sleep(5);
        }
        recorder.stop();
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        return Files.readAllBytes(new File(wav.get()).toPath());
    }
}
