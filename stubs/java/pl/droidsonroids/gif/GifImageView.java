// Stand-in for pl.droidsonroids.gif.GifImageView (android-gif-drawable's native decoder does not
// load on a JVM): a plain ImageView, inflated from XML, that shows what it is given still.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
