// Stand-in for org.opencv.android.Utils (the Android OpenCV package, whose natives do not load on
// a JVM): Bitmap <-> Mat conversion by pixel copy over the served desktop OpenCV (org.openpnp).
// bitmapToMat makes the Mat CV_8UC4 in RGBA order; matToBitmap takes a CV_8UC1 (grey), CV_8UC3
// (RGB) or CV_8UC4 (RGBA) Mat of the bitmap's size and throws CvException otherwise.
package org.opencv.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.opencv.core.CvException;
import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            data[i * 4] = (byte) Color.red(pixel);
            data[i * 4 + 1] = (byte) Color.green(pixel);
            data[i * 4 + 2] = (byte) Color.blue(pixel);
            data[i * 4 + 3] = (byte) Color.alpha(pixel);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, data);
    }

    public static void matToBitmap(Mat mat, Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int type = mat.type();
        if (mat.dims() != 2 || mat.rows() != height || mat.cols() != width
                || (type != CvType.CV_8UC1 && type != CvType.CV_8UC3 && type != CvType.CV_8UC4)) {
            throw new CvException("matToBitmap: Mat " + mat + " does not fit a " + width + "x" + height + " bitmap");
        }
        Mat source = mat.isContinuous() ? mat : mat.clone();
        int channels = source.channels();
        byte[] data = new byte[width * height * channels];
        source.get(0, 0, data);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int at = i * channels;
            int r = data[at] & 0xFF;
            if (channels == 1) {
                pixels[i] = Color.argb(255, r, r, r);
            } else {
                int g = data[at + 1] & 0xFF;
                int b = data[at + 2] & 0xFF;
                int a = channels == 4 ? data[at + 3] & 0xFF : 255;
                pixels[i] = Color.argb(a, r, g, b);
            }
        }
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
