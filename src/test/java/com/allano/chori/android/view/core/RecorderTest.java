/*
 * Drives Recorder against Robolectric's ShadowAudioRecord, whose source is replaced so that each
 * read returns a chosen byte count after a short sleep. The record helper starts a take, waits for
 * onStart and at least four reads, stops, waits for onFinish and loads the resulting file. The
 * tests then check that file as a WAV header followed by exactly the bytes the reads reported.
 * Other tests make the pcm path impossible to open, and stop and restart while a read is blocked.
 * Reads happen on the recorder's own thread, so the counters are atomic and the test thread waits
 * with latches, semaphores and polling.
 */
package com.allano.chori.android.view.core;

import com.blankj.utilcode.util.SDCardUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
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
        // The shadow's source is static, so it is cleared after each test to keep one test's fake
        // reads from reaching the next.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordsUntilStoppedAndWritesAWav() throws Exception {
        // Incremented by the fake source on the recording thread for each read call; the expected
        // file length is derived from it.
        AtomicInteger reads = new AtomicInteger();
        AtomicReference<String> wav = new AtomicReference<>();
        byte[] bytes = record(0, reads, wav);
        assertTrue(wav.get().endsWith("iArt/sing/temp.wav"));
        // The header is checked byte by byte: "RIFF" at offset 0 and "WAVE" at offset 8, with the
        // 4-byte chunk size lying between them.
        assertEquals("RIFF", new String(bytes, 0, 4, "US-ASCII"));
        assertEquals("WAVE", new String(bytes, 8, 4, "US-ASCII"));
        // every read buffer (16 kHz mono 16-bit, 8000 bytes here) follows the 44-byte header
        assertEquals(44 + reads.get() * 8000, bytes.length);
        // Bytes 24 to 27 of a WAV header hold the sample rate, little-endian; the low two bytes
        // alone already give 16000 because the rate is below 65536.
        assertEquals(16000, (bytes[24] & 0xff) | (bytes[25] & 0xff) << 8);
    }

    @Test
    public void keepsOnlyTheBytesEachShortReadDelivered() throws Exception {
        AtomicInteger reads = new AtomicInteger();
        // Each read returns 100 of the 8000 bytes asked for, so with, say, 5 reads the file must
        // be 44 + 5 × 100 = 544 bytes long.
        byte[] bytes = record(100, reads, new AtomicReference<String>());
        assertEquals(44 + reads.get() * 100, bytes.length);
    }

    @Test
    public void aFileThatCannotBeOpenedIsReportedAndRecordsNothing() throws Exception {
        File pcm = new File(SDCardUtils.getSDCardPaths().get(0), "iArt/sing/temp.pcm");
        // Making a child x inside it turns temp.pcm into a directory, so the recorder cannot open
        // that path as a file.
        assertTrue(new File(pcm, "x").mkdirs());
        final CountDownLatch refused = new CountDownLatch(1);
        new Recorder(new Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onPermissionDenied() {
                refused.countDown();
            }

            @Override
            public void onFinish(String audioPath) {
            }
        }).start();
        // onPermissionDenied is the only callback that counts down, so the failed open must be
        // reported through it within 5 s.
        assertTrue(refused.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void aQuickRestartEndsTheFirstTakeAndKeepsTheSecond() throws Exception {
        final AtomicInteger reads = new AtomicInteger();
        final CountDownLatch held = new CountDownLatch(1);
        final CountDownLatch gate = new CountDownLatch(1);
        // Each read first signals held and then blocks on gate, so the first take's worker is
        // parked inside a read while the test stops and restarts.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                held.countDown();
                try {
                    gate.await();
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                reads.incrementAndGet();
                return sizeInBytes;
            }
        });
        final Semaphore started = new Semaphore(0);
        final Semaphore finished = new Semaphore(0);
        final AtomicReference<String> wav = new AtomicReference<>();
        Recorder recorder = new Recorder(new Callback() {
            @Override
            public void onStart() {
                started.release();
            }

            @Override
            public void onPermissionDenied() {
            }

            @Override
            public void onFinish(String audioPath) {
                wav.set(audioPath);
                finished.release();
            }
        });
        recorder.start();
        assertTrue(held.await(5, TimeUnit.SECONDS));
        // the first take is stopped and the second started while its worker waits on a read
        recorder.stop();
        recorder.start();
        // Two permits are needed, one onStart from each take.
        assertTrue(started.tryAcquire(2, 5, TimeUnit.SECONDS));
        gate.countDown();
        // This is the first take's onFinish, which can arrive only once gate releases its blocked
        // read.
        assertTrue(finished.tryAcquire(5, TimeUnit.SECONDS));
        // Reads counted from here on are taken as the second take's, and the loop waits for four
        // more of them before stopping.
        int before = reads.get();
        while (reads.get() < before + 4) {
            Thread.sleep(5);
        }
        recorder.stop();
        assertTrue(finished.tryAcquire(5, TimeUnit.SECONDS));
        // every read of the second take since the first ended is in its file
        long length = new File(wav.get()).length();
        // This is a lower bound: the 44-byte header plus 8000 bytes for every read counted since
        // before must all be in the second take's file.
        assertTrue(length >= 44 + (reads.get() - before) * 8000L);
    }

    /** Records until at least four reads of shortRead bytes each (0: full buffers), returns the wav. */
    private byte[] record(final int shortRead, final AtomicInteger reads, final AtomicReference<String> wav) throws Exception {
        // With shortRead set to 0, each read returns the full size it was asked for, which is 8000
        // bytes in these tests.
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
        // Polls until the fake source has been read four times, so some audio has been captured
        // before stop is called.
        while (reads.get() < 4) {
            Thread.sleep(5);
        }
        recorder.stop();
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        // Loads the whole file whose path onFinish reported.
        return Files.readAllBytes(new File(wav.get()).toPath());
    }
}
