// Stand-in for net.bither.util.NativeUtil (a JNI class over libjpeg that projects copy in with
// their own .so; not a served package), doing the real work with android.graphics: decodes the
// source image, scales it down so that its longer side is at most 1920 px, and writes it as a
// JPEG (quality 60) into the destination file. Returns false when the source does not decode or
// the file cannot be written.
package net.bither.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NativeUtil {
    private static final int MAX_SIDE = 1920;
    private static final int QUALITY = 60;

    public static boolean compressBitmap(String srcImagePath, String destFilePath) {
        if (srcImagePath == null || !new File(srcImagePath).isFile()) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(srcImagePath, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (longSide / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(srcImagePath, options);
        if (bitmap == null) {
            return false;
        }
        float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        try (OutputStream out = new FileOutputStream(destFilePath)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Like BitmapFactory.decodeFile, over a stream that this class closes itself. */
    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
