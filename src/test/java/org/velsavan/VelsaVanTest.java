/*
 * Robolectric tests of VelsaVan.calibrationCropBitmap on drawn 600 x 800 photos. An upright sheet
 * is cut out and stretched over the whole frame, a landscape sheet is also turned upright, and a
 * photo with only a 100 x 100 sheet or none comes back as the same object.
 */
package org.velsavan;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A synthetic photo: a light sheet on a dark ground, a red mark near the sheet's top-left. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VelsaVanTest {

    /**
     * Paints a 0xFF202020 ground, a white sheet at the given bounds and a 40 x 40 red square 20 px
     * inside the sheet's top-left corner, so one pixel shows where that corner ended up.
     */
    private static Bitmap photo(int left, int top, int right, int bottom) {
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFF202020);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(left, top, right, bottom, paint);
        paint.setColor(Color.RED);
        canvas.drawRect(left + 20, top + 20, left + 60, top + 60, paint);
        return bitmap;
    }

    /**
     * Points 5 px in from each corner must be white, so no dark ground is left around the cropped
     * sheet.
     */
    private static void assertWhiteCorners(Bitmap out) {
        int[][] corners = {{5, 5}, {594, 5}, {5, 794}, {594, 794}};
        for (int[] c : corners) {
            assertEquals(Color.WHITE, out.getPixel(c[0], c[1]));
        }
    }

    @Test
    public void cropsAnUprightSheetToTheFrame() {
        Bitmap input = photo(100, 100, 500, 700);
        Bitmap out = VelsaVan.getInstance().calibrationCropBitmap(input);
        assertNotSame(input, out);
        assertEquals(600, out.getWidth());
        assertEquals(800, out.getHeight());
        assertWhiteCorners(out);
        // The mark (120..160 of the sheet 100..500 x 100..700) is stretched 1.5 x 1.33.
        assertEquals(Color.RED, out.getPixel(60, 53));
        // 144 x 192 keeps the 3:4 ratio of the 600 x 800 output, each side about 4.17 times
        // smaller.
        assertEquals(144, VelsaVan.matWidth);
        assertEquals(192, VelsaVan.matHight);
    }

    @Test
    public void turnsAWideSheetUpright() {
        // The sheet is 480 x 300. Upright, its 300 side spans the width (x2) and its 480 side the
        // height (x1.67). The mark's y 20..60 becomes x 40..120, and its x 20..60 becomes y
        // 420..460 x 1.67 = 700..767, which contains (79, 730).
        Bitmap out = VelsaVan.getInstance().calibrationCropBitmap(photo(60, 250, 540, 550));
        assertEquals(600, out.getWidth());
        assertWhiteCorners(out);
        // Turned 90 degrees counter-clockwise: the sheet's top-left goes to the bottom-left.
        assertEquals(Color.RED, out.getPixel(79, 730));
    }

    @Test
    public void returnsThePhotoWhenNoSheetIsFound() {
        Bitmap small = photo(250, 350, 350, 450);
        assertSame(small, VelsaVan.getInstance().calibrationCropBitmap(small));
        Bitmap blank = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFF202020);
        assertSame(blank, VelsaVan.getInstance().calibrationCropBitmap(blank));
    }
}
