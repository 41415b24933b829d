// Stand-in for com.blankj.utilcode.util.ImageUtils (utilcode 1.2x), written from the project's calls.
package com.blankj.utilcode.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageUtils {

    private ImageUtils() {
    }

    public static Bitmap getBitmap(String filePath) {
        return StringUtils.isSpace(filePath) ? null : BitmapFactory.decodeFile(filePath);
    }

    /** Writes the bitmap to a new file at filePath; false for an empty bitmap or a write error. */
    public static boolean save(Bitmap src, String filePath, Bitmap.CompressFormat format) {
        if (src == null || src.getWidth() == 0 || src.getHeight() == 0) {
            return false;
        }
        File file = FileUtils.getFileByPath(filePath);
        if (!FileUtils.createFileByDeleteOldFile(file)) {
            return false;
        }
        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(file))) {
            return src.compress(format, 100, os);
        } catch (IOException e) {
            return false;
        }
    }
}
