// Stand-in for com.blankj.utilcode.util.SDCardUtils (utilcode 1.2x), written from the project's calls.
package com.blankj.utilcode.util;

import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

public final class SDCardUtils {

    private SDCardUtils() {
    }

    /** The storage roots; the first is the external-storage root. */
    public static List<String> getSDCardPaths() {
        List<String> paths = new ArrayList<>();
        paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        return paths;
    }
}
