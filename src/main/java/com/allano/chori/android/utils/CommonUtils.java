/*
 * Static helpers for the soft keyboard, image decoding and compression, and class-name lookup from
 * saved preferences. decodeUri reads the same Uri twice: resolveUri fills only the bounds in a
 * BitmapFactory.Options, a sample size is chosen from them, and resolveUriForBitmap decodes the
 * pixels with those options. Most I/O and JSON errors are logged or printed rather than thrown.
 */
package com.allano.chori.android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.blankj.utilcode.util.SPUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

public class CommonUtils {

    /**
     * Toggles the keyboard, so whether it opens or closes depends on its state at the moment of
     * the call.
     */
    public static void showSoftInput(Context context, View relyView) {
        InputMethodManager im = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideSoftInput(Context context, View relyView) {
        InputMethodManager im = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // relyView must be attached to a window, because its token picks the window whose keyboard
        // is hidden.
        im.hideSoftInputFromWindow(relyView.getWindowToken(), 0);
    }

    public static boolean isShowSoftInput(Context context) {
        InputMethodManager im = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() reports whether some view is active for input, not whether the keyboard is on
        // screen.
        boolean bActivity = im.isActive();
        return bActivity;
    }

    /**
     * 从Uri解码图片，按目标宽高计算采样率
     *
     * @param context
     * @param uri
     * @return
     */
    public static Bitmap decodeUri(Context context, Uri uri, int newWidth, int newHeight) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass, which fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        resolveUri(context, uri, options);
        int scale = 1;
        // 宽或高超过目标尺寸的1.4倍时继续增大采样率
        for (; ; ) {
            // Raises scale while the width or height divided by it still exceeds 1.4 times its
            // target. For example, 4000x3000 with a 1000x1000 target stops at 3, since 4000/3 =
            // 1333 and 3000/3 = 1000. If no bounds were read, the sizes are not positive and scale
            // stays 1.
            if (scale >= Integer.MAX_VALUE
                    || !(options.outWidth / scale > newWidth
                    && options.outWidth / scale > newWidth * 1.4
                    || options.outHeight / scale > newHeight
                    && options.outHeight / scale > newHeight * 1.4)) {
                break;
            }
            scale++;
        }
        int squre = scale;
        // BitmapFactory rounds inSampleSize down to a power of two, so a scale of 3 decodes at
        // half size.
        options.inSampleSize = squre;
        // Must be cleared, or the second pass returns no bitmap.
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // Throwable also covers OutOfMemoryError, so a failed decode returns null.
        try {
            bitmap = resolveUriForBitmap(context, uri, options);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Parses the JSON saved under user_info_teachKlass and returns the name of the first class
     * whose grade and klass match, comparing them as integers. With no match or invalid JSON, it
     * returns returnName.
     */
    public static String filterKlassName(int grade, int klass, String returnName) {
        String className = "";
        String userInfo;
        userInfo = SPUtils.getInstance().getString("user_info_teachKlass");
        if (userInfo != null) {
            try {
                JSONArray klasses = new JSONArray(userInfo);
                for (int i = 0; i < klasses.length(); i++) {
                    if (Integer.parseInt(klasses.getJSONObject(i).get("grade").toString()) == grade
                            && Integer.parseInt(klasses.getJSONObject(i).get("klass").toString()) == klass) {
                        className = klasses.getJSONObject(i).get("name").toString();
                        return className;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return returnName;
    }

    /**
     * Only content and file Uris are opened. A null Uri or another scheme leaves options untouched
     * and at most logs, and the stream is closed in finally either way.
     */
    private static void resolveUri(Context context, Uri uri, BitmapFactory.Options options) {
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
            InputStream stream = null;
            try {
                stream = context.getContentResolver().openInputStream(uri);
                BitmapFactory.decodeStream(stream, null, options);
            } catch (Exception e) {
                Log.w("resolveUri", "Unable to open content: " + uri, e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        Log.w("resolveUri", "Unable to close content: " + uri, e);
                    }
                }
            }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            Log.w("resolveUri", "Unable to close content: " + uri);
        } else {
            Log.w("resolveUri", "Unable to close content: " + uri);
        }
    }


    /**
     * 从Uri解码出Bitmap
     *
     * @param uri
     * @return
     */
    private static Bitmap resolveUriForBitmap(Context ctx, Uri uri, BitmapFactory.Options options) {
        // Follows the same scheme rules as resolveUri. Returns the decoded Bitmap, or null for a
        // null Uri, another scheme or a failed open.
        if (uri == null) {
            return null;
        }
        Bitmap bitmap = null;
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
            InputStream stream = null;
            try {
                stream = ctx.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(stream, null, options);
            } catch (Exception e) {
                Log.w("resolveUriForBitmap", "Unable to open content: " + uri, e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        Log.w("resolveUriForBitmap", "Unable to close content: " + uri, e);
                    }
                }
            }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            Log.w("resolveUriForBitmap", "Unable to close content: " + uri);
        } else {
            Log.w("resolveUriForBitmap", "Unable to close content: " + uri);
        }
        return bitmap;
    }


    /**
     * 压缩图片到指定文件
     *
     * @param srcBitmap
     * @param compressedFile
     */
    public static void compressBitmapToFile(Bitmap srcBitmap, File compressedFile) {
        // Halves both sides by integer division, so 1081x1920 becomes 540x960. A source under 2
        // pixels on a side gives createBitmap a zero size.
        Bitmap canvasBitmap = Bitmap.createBitmap(srcBitmap.getWidth() / 2, srcBitmap.getHeight() / 2, Bitmap.Config.ARGB_8888);

        Canvas canvas;
        canvas = new Canvas(canvasBitmap);
        canvas.drawBitmap(srcBitmap, null, new Rect(0, 0, srcBitmap.getWidth() / 2, srcBitmap.getHeight() / 2), null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compressed as JPEG at quality 100 into memory, then written to compressedFile. Errors
        // are printed, not thrown.
        canvasBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(compressedFile);
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
