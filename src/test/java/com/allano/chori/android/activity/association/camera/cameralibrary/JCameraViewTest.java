/*
 * Drives JCameraView directly inside a bare Activity and records, in the test's fields, what the
 * CameraInterface singleton passes to its listener. A photo must arrive on the main thread. A
 * recording ended with true after 500 delivers nothing and leaves the save directory empty. One
 * ended with false after 3000 delivers a file path inside that directory. The test expects each
 * callback to have fired by the time the triggering call returns.
 */
package com.allano.chori.android.activity.association.camera.cameralibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.allano.chori.android.activity.association.camera.cameralibrary.listener.JCameraListener;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

/** The in-app camera hands photos and recordings to the CameraInterface listener. */
@RunWith(RobolectricTestRunner.class)
public class JCameraViewTest {

    /**
     * Filled in by the listener callbacks; each stays null or false until its callback fires.
     */
    private Bitmap photo;
    private String video;
    private boolean onMainThread;

    @Test
    public void photoAndRecordingReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JCameraView view = new JCameraView(activity, null);
        File dir = new File(activity.getCacheDir(), "iArt/temp");
        view.setSaveVideoPath(dir.getPath());
        view.setMediaQuality(1200000);
        // The listener goes on the shared CameraInterface instance rather than on the view.
        CameraInterface.getInstance().setjCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                photo = bitmap;
                onMainThread = Looper.myLooper() == Looper.getMainLooper();
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                video = url;
            }
        });
        view.onResume();
        view.setFlashRes("on");
        // the host camera delivers an empty JPEG: let the host decode it as a picture
        ShadowBitmapFactory.setAllowInvalidImageData(true);
        view.takePhoto();
        assertNotNull(photo);
        assertTrue(onMainThread);

        view.recordStart();
        // Ended with true after 500: no callback is expected and no file may remain.
        view.recordEnd(true, 500);
        assertNull(video);
        assertEquals(0, dir.list().length);

        view.recordStart();
        // Ended with false after 3000: the path must point at an existing file directly inside the
        // save directory.
        view.recordEnd(false, 3000);
        assertNotNull(video);
        assertEquals(dir, new File(video).getParentFile());
        assertTrue(new File(video).exists());
        view.onPause();
    }
}
