// Stand-in for org.opencv.android.OpenCVLoader (the Android OpenCV package's natives are built
// for Android only and do not load on a JVM): initDebug loads the desktop OpenCV natives that the
// served org.openpnp:opencv jar carries (Linux x86_64 and aarch64), once per class loader, and
// returns false when they cannot be loaded.
package org.opencv.android;

import android.util.Log;

public class OpenCVLoader {
    private static final String TAG = "OpenCVLoader";
    private static Boolean sLoaded;

    public static synchronized boolean initDebug() {
        if (sLoaded == null) {
            try {
                nu.pattern.OpenCV.loadLocally();
                sLoaded = true;
            } catch (Throwable e) {
                Log.e(TAG, "OpenCV natives could not be loaded", e);
                sLoaded = false;
            }
        }
        return sLoaded;
    }
}
