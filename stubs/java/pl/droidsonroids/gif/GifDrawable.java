// Stand-in for pl.droidsonroids.gif.GifDrawable (android-gif-drawable is served, but its native
// GIF decoder is built for Android only and does not load on a JVM): shows the still first frame
// of the resource, decoded with BitmapFactory; a resource that does not decode throws IOException.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, decode(res, id));
    }

    private static Bitmap decode(Resources res, int id) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeResource(res, id);
        if (bitmap == null) {
            throw new IOException("Resource 0x" + Integer.toHexString(id) + " is not a decodable image");
        }
        return bitmap;
    }
}
