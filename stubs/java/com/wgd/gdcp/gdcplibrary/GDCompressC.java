// Stand-in for com.wgd.gdcp.gdcplibrary.GDCompressC (GDCompress, an image compression library
// that no registry serves), doing the real work with android.graphics: the constructor starts a
// worker thread that decodes the source image, scales it down into the configured box (when
// changeWH is set; never up), writes it as a JPEG (quality 80) to the save path and then calls the
// listener on the main thread: OnSuccess(savePath), or OnError(1, ...) when the source does not
// decode, OnError(2, ...) when the JPEG cannot be written.
package com.wgd.gdcp.gdcplibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GDCompressC {
    private static final int QUALITY = 80;

    private final GDConfig mConfig;
    private final GDCompressImageListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public GDCompressC(Context context, GDConfig config, GDCompressImageListener listener) {
        mConfig = config;
        mListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                compress();
            }
        }, "GDCompressC").start();
    }

    private void compress() {
        if (mConfig.getmPath() == null || !new File(mConfig.getmPath()).isFile()) {
            deliverError(1, "no image at " + mConfig.getmPath());
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(mConfig.getmPath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            deliverError(1, "cannot decode " + mConfig.getmPath());
            return;
        }
        float scale = 1f;
        if (mConfig.isChangeWH() && mConfig.getWidth() > 0 && mConfig.getHeight() > 0) {
            float longScale = (float) Math.max(mConfig.getWidth(), mConfig.getHeight()) / Math.max(width, height);
            float shortScale = (float) Math.min(mConfig.getWidth(), mConfig.getHeight()) / Math.min(width, height);
            scale = Math.min(1f, Math.min(longScale, shortScale));
        }
        int targetWidth = Math.max(1, Math.round(width * scale));
        int targetHeight = Math.max(1, Math.round(height * scale));
        // Decode at the largest power-of-two reduction that stays at or above the target size.
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (width / (options.inSampleSize * 2) >= targetWidth && height / (options.inSampleSize * 2) >= targetHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(mConfig.getmPath(), options);
        if (bitmap == null) {
            deliverError(1, "cannot decode " + mConfig.getmPath());
            return;
        }
        if (bitmap.getWidth() != targetWidth || bitmap.getHeight() != targetHeight) {
            bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
        }
        File save = new File(mConfig.getSavePath());
        if (save.getParentFile() != null) {
            save.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(save)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                throw new IOException("JPEG encoding failed");
            }
        } catch (IOException e) {
            deliverError(2, e.getMessage());
            return;
        }
        final String path = save.getPath();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.OnSuccess(path);
            }
        });
    }

    private void deliverError(final int errorCode, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.OnError(errorCode, msg);
            }
        });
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
