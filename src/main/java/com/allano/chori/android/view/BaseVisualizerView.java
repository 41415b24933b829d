package com.allano.chori.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.allano.chori.android.R;

/**
 * Shows the level of the sound being recorded as a row of bars. Data arrives on the recorder's
 * thread, so it is copied and the view is redrawn through postInvalidate.
 */
public class BaseVisualizerView extends View {
    private static final int BARS = 24;
    private volatile byte[] data;
    private Paint paint = new Paint();

    public BaseVisualizerView(Context context) {
        this(context, null);
    }

    public BaseVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getResources().getColor(R.color.main_color));
    }

    public void onFftDataCapture(byte[] fft) {
        data = fft.clone();
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        byte[] pcm = data;
        if (pcm == null || pcm.length < 2) {
            return;
        }
        // Each bar is the mean amplitude of one slice of the 16-bit samples.
        int samples = pcm.length / 2;
        int perBar = Math.max(1, samples / BARS);
        float barWidth = getWidth() / (float) BARS;
        for (int bar = 0; bar < BARS; bar++) {
            long sum = 0;
            int from = bar * perBar;
            for (int i = from; i < from + perBar && i < samples; i++) {
                sum += Math.abs((short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8)));
            }
            float level = Math.min(1f, sum / (float) perBar / 8192f);
            float height = Math.max(2, level * getHeight());
            canvas.drawRect(bar * barWidth + 1, getHeight() - height, (bar + 1) * barWidth - 1, getHeight(), paint);
        }
    }
}
