package com.allano.chori.android.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Takes a picture of what an activity shows: its decor view drawn into a bitmap.
 */
public class ScreenShotUtils {

    public static Bitmap shot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The region (x, y, width, height) of the whole-screen shot, clipped to the screen.
     */
    public static Bitmap shot(Activity activity, int x, int y, int width, int height) {
        Bitmap full = shot(activity);
        int left = Math.max(0, Math.min(x, full.getWidth() - 1));
        int top = Math.max(0, Math.min(y, full.getHeight() - 1));
        int w = Math.max(1, Math.min(width, full.getWidth() - left));
        int h = Math.max(1, Math.min(height, full.getHeight() - top));
        return Bitmap.createBitmap(full, left, top, w, h);
    }
}
