/*
 * Draws a circular countdown for a timed recording: an outer ring, a gradient arc whose sweep
 * grows with elapsed time, and a small ball at the arc's tip. Inside are an icon and the remaining
 * seconds, or, once finished, a filled disc with overlay text. onLayout fixes the geometry and
 * paints through initialization, and every onDraw calls initData to turn currMin and totalMin into
 * the sweep angle, ball position and text placement. CountDownTimers drive the state: prepare
 * shows a 3-2-1 overlay and then calls onPrepared, play and reStart add 100 ms per tick, and
 * pause, finish and reSet stop or rewind them. The listener is called without a null check, so it
 * must be set before prepare, play or finish runs.
 */
package com.allano.chori.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Xfermode;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.allano.chori.android.R;
import com.allano.chori.android.utils.ScreenUtil;
import com.blankj.utilcode.util.ActivityUtils;

public class SingCircleView extends View {
    private Paint paintOutSide, paintProgress, paintProNone, paintImage, paintCircle, paintText, paintOverBg, paintOverText;
    private int radiusOutSide;
    private int radiusCircle;
    private RectF rectFProgress, rectFImg;
    /**
     * Sweep of the progress arc in degrees, clockwise from 12 o'clock; initData recomputes it only
     * while totalMin is non-zero, otherwise the previous value stays.
     */
    private double angle = 0;
    private float circleX;
    private float circleY;
    private int height;
    private int width;
    private int defalutSize;
    private int parentLeft, parentRight, parentTop, parentBottom;
    private int centerX;
    private int centerY;
    private int proRadius;
    private CountDownTimer countDownTimer;
    /**
     * Elapsed milliseconds, advanced in 100 ms steps by timer ticks and snapped to totalMin when a
     * countdown ends or finish is called.
     */
    private long currMin;
    /**
     * Full length in milliseconds; play uses it as the CountDownTimer length, and initData divides
     * it by 1000 for the seconds label.
     */
    private long totalMin;
    private float leftImg;
    private float rightImg;
    private float topImg;
    private float bottomImg;
    private float textX;
    private float textY;
    private String showText;
    private boolean isOver = false;
    /**
     * These initialisers read the top activity at construction, so one must exist when the view is
     * created; prepare later overwrites this text with countdown digits.
     */
    private String overBackgroundText = ActivityUtils.getTopActivity().getString(R.string.over_singing);
    /**
     * Holds a colour resource id, not a colour value; initData resolves it with getColor and
     * leaves the paint colour alone when it is 0.
     */
    private int overBackgroundTextColor = R.color.white;
    private int overBackgroundTextSize = ScreenUtil.dip2px(ActivityUtils.getTopActivity(), 12);
    private SingPreparedListener listener;
    private boolean isShowOverText = true;
    private float overTextX;
    private float overTextY;
    private CountDownTimer prepareTimer;
    /**
     * Counts prepare's ticks down from 4; the tick that sees 1 switches the view back to the
     * running state.
     */
    private int countDownFlag;
    /**
     * Colour resource id for the finished disc; while it is 0 the fill paint keeps the Paint
     * default, opaque black.
     */
    private int overBackgroundColor;
    /**
     * When true, the finished state with overlay text skips drawing the label and icon under the
     * disc.
     */
    private boolean isHasBg;
    private Context context;

    public SingCircleView(Context context) {
        super(context, null, 0);
        this.context = context;
        setWillNotDraw(false);
    }

    public SingCircleView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        setWillNotDraw(false);
    }

    public SingCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setWillNotDraw(false);
    }

    /**
     * EXACTLY and AT_MOST both yield the spec size, so wrap_content takes all the space offered
     * (AT_MOST 300 gives 300); only UNSPECIFIED falls back to the default passed in.
     */
    private int getMySize(int defalultSize, int measureSpec) {
        int mySize = defalultSize;

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            case MeasureSpec.EXACTLY: {
                mySize = size;
                break;
            }
            case MeasureSpec.AT_MOST: {
                mySize = size;
                break;
            }
        }
        return mySize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMySize(defalutSize, widthMeasureSpec);
        height = getMySize(defalutSize, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds are made local by subtracting left and top, with a 5dp inset per side; geometry
        // and paints are rebuilt on every layout pass.
        parentLeft = ScreenUtil.dip2px(context, 5);
        parentRight = right - left - ScreenUtil.dip2px(context, 5);
        parentTop = ScreenUtil.dip2px(context, 5);
        parentBottom = bottom - top - ScreenUtil.dip2px(context, 5);
        initialization();
    }

    private void initialization() {
        int parentW = parentRight - parentLeft;
        int parentH = parentBottom - parentTop;
        centerX = parentLeft + parentW / 2;
        centerY = parentTop + parentH / 2;
        // Half the shorter inset side, so the circle fits both ways: a 200 by 160 box gives 80.
        radiusOutSide = parentW > parentH ? parentH / 2 : parentW / 2;
        //画大外圆圈
        paintOutSide = new Paint();
        paintOutSide.setStrokeWidth(5);
        paintOutSide.setColor(getResources().getColor(R.color.main_color));
        paintOutSide.setStyle(Paint.Style.STROKE);
        //画动画背景
        int left = parentLeft + parentW / 2 - radiusOutSide + ScreenUtil.dip2px(context, 8);
        int right = parentLeft + parentW / 2 + radiusOutSide - ScreenUtil.dip2px(context, 8);
        int top = parentTop + parentH / 2 - radiusOutSide + ScreenUtil.dip2px(context, 8);
        int bottom = parentTop + parentH / 2 + radiusOutSide - ScreenUtil.dip2px(context, 8);

        proRadius = (right - left) / 2;

        paintProgress = new Paint();
        // Centred on the ring, so the colour shifts with angle and follows the arc.
        Shader shader = new SweepGradient(centerX, centerY, getResources().getColor(R.color.singing_start), getResources().getColor(R.color.singing_end));
        paintProgress.setShader(shader);
        paintProgress.setStyle(Paint.Style.STROKE);
        paintProgress.setStrokeCap(Paint.Cap.ROUND);
        paintProgress.setStrokeWidth(ScreenUtil.dip2px(context, 4));
        paintProgress.setColor(Color.RED);
        rectFProgress = new RectF(left, top, right, bottom);
        //画背景
        paintProNone = new Paint();
        paintProNone.setStyle(Paint.Style.STROKE);
        paintProNone.setStrokeCap(Paint.Cap.ROUND);
        paintProNone.setStrokeWidth(1);
        paintProNone.setColor(Color.GRAY);
        //画中间的话筒图标

        double width = (proRadius / Math.sqrt(2)) * 2 / 3;

        leftImg = (float) (centerX - width + ScreenUtil.dip2px(context, 7));
        rightImg = (float) (centerX + width - ScreenUtil.dip2px(context, 7));
        topImg = (float) (centerY - (proRadius / Math.sqrt(2)) + ScreenUtil.dip2px(context, 7));
        bottomImg = (float) (centerY + ((proRadius / Math.sqrt(2)) / 3));

        rectFImg = new RectF(leftImg, topImg, rightImg, bottomImg);
        paintImage = new Paint();
        Xfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
        paintImage.setXfermode(mode);

        //画动画小球
        paintCircle = new Paint();
        paintCircle.setColor(Color.WHITE);
        paintCircle.setStyle(Paint.Style.FILL_AND_STROKE);
        paintCircle.setShadowLayer(3, 0, -3, Color.BLACK);
        // Shadow layers on shapes are not drawn by hardware acceleration on older Android
        // versions, so the view renders in a software layer to show the ball's shadow.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        radiusCircle = ScreenUtil.dip2px(context, 3);
        //画文字
        paintText = new Paint();
        paintText.setColor(getResources().getColor(R.color.main_color));
        paintText.setTextSize(ScreenUtil.dip2px(context, 15));
        //画覆盖背景
        paintOverBg = new Paint();
        paintOverText = new Paint();
    }

    private void initData() {
        if (totalMin != 0) {
            angle = ((double) currMin / totalMin) * (360);
        }

        double ret = angle;
        // The angle splits into a quarter (range) and an offset within it. For 135 degrees, range
        // is 1 and rad is 45 degrees, so x = y = 0.707·proRadius and the ball lands lower right.
        // At exactly 360, range is 4, no case matches, and the ball keeps its last coordinates.
        int range = (int) (ret / 90);
        double rad = (ret % 90) * Math.PI / 180;

        double x = Math.cos(rad) * proRadius;
        double y = Math.sin(rad) * proRadius;

        switch (range) {
            case 0: {
                circleX = (float) (centerX + y);
                circleY = (float) (centerY - x);
                break;
            }
            case 1: {
                circleX = (float) (centerX + x);
                circleY = (float) (centerY + y);
                break;
            }
            case 2: {
                circleX = (float) (centerX - y);
                circleY = (float) (centerY + x);
                break;
            }
            case 3: {
                circleX = (float) (centerX - x);
                circleY = (float) (centerY - y);
                break;
            }
        }
        //继续写文字
        long inSec = totalMin / 1000;
        // when no whole seconds remain, the total is shown instead
        if (inSec - currMin / 1000 != 0)
            inSec -= currMin / 1000;
        // Seconds are truncated: total 10000 and current 3500 give 10 - 3 = 7, shown as "7s".
        inSec = inSec < 0 ? 0 : inSec;
        showText = context.getString(R.string.surplus) + inSec + "s";
        // fontMetrics.top is negative, so subtracting it puts the label's top 8dp below the icon;
        // textX centres it on centerX.
        textY = bottomImg - paintText.getFontMetrics().top + ScreenUtil.dip2px(context, 8);
        textX = centerX - paintText.measureText(showText, 0, showText.length()) / 2;
        //覆盖背景色
        if (overBackgroundColor != 0)
            paintOverBg.setColor(getResources().getColor(overBackgroundColor));
        paintOverBg.setStyle(Paint.Style.FILL_AND_STROKE);

        //设置覆盖文字颜色与大小
        if (overBackgroundTextColor != 0)
            paintOverText.setColor(getResources().getColor(overBackgroundTextColor));
        paintOverText.setTextSize(overBackgroundTextSize);
        overTextX = centerX - paintOverText.measureText(overBackgroundText, 0, overBackgroundText.length()) / 2;
        // The baseline drops by half the gap between ascent and descent; top -30 and bottom 8 put
        // it 11 px below centre, roughly centring the glyphs.
        overTextY = centerY + (Math.abs(Math.abs(paintOverText.getFontMetrics().top) - Math.abs(paintOverText.getFontMetrics().bottom)) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs before every frame so the drawing reflects the current currMin and any setter
        // values.
        initData();
        canvas.drawCircle(centerX, centerY, radiusOutSide, paintOutSide);

        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.main_color));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        Bitmap bitmapMusic = BitmapFactory.decodeResource(getResources(), R.drawable.music_opeicon);
        // Running state: the gradient arc starts at 12 o'clock (-90) and sweeps angle degrees
        // clockwise, and a grey arc covers the remaining 360 - angle.
        if (!isOver) {
            // 画动态文字
            canvas.drawText(showText, textX, textY, paintText);
            // 画动态话筒图标
            canvas.drawBitmap(bitmapMusic, null, rectFImg, paintImage);
            // 画动态背景
            canvas.drawArc(rectFProgress, -90, (float) angle, false, paintProgress);
            canvas.drawArc(rectFProgress, (float) (-90 + angle), (float) (360 - angle), false, paintProNone);
            // 画动态小球
            canvas.drawCircle(circleX, circleY, radiusCircle, paintCircle);
        } else {
            // Finished without overlay text: an empty gradient arc, a full grey ring, and the ball
            // at its last position.
            if (!isShowOverText) {
                // 画动态文字
                canvas.drawText(showText, textX, textY, paintText);
                // 画动态话筒图标
                canvas.drawBitmap(bitmapMusic, null, rectFImg, paintImage);
                // 画动态背景
                canvas.drawArc(rectFProgress, -90, 0, false, paintProgress);
                canvas.drawArc(rectFProgress, 90, 360, false, paintProNone);
                // 画动态小球
                canvas.drawCircle(circleX, circleY, radiusCircle, paintCircle);
            } else {
                // The label and icon are drawn under the disc, so they show only where its colour
                // is translucent.
                if (!isHasBg) {
                    // 画动态文字
                    canvas.drawText(showText, textX, textY, paintText);
                    // 画动态话筒图标
                    canvas.drawBitmap(bitmapMusic, null, rectFImg, paintImage);
                }
                // A 360-degree sweep with useCenter true fills the arc box as a disc.
                canvas.drawArc(rectFProgress, 0, 360, true, paintOverBg);
                canvas.drawText(overBackgroundText, overTextX, overTextY, paintOverText);
            }
        }
    }

    public void play() {
        // Each tick adds a fixed 100 ms rather than reading millisUntilFinished; onFinish snaps
        // currMin to totalMin so the ring ends full.
        countDownTimer = new CountDownTimer(totalMin, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                currMin += 100;
                invalidate();
            }

            @Override
            public void onFinish() {
                currMin = totalMin;
                isOver = true;
                invalidate();
                // The natural end notifies the listener only when overlay text is on, whereas
                // finish always does.
                if (isShowOverText)
                    listener.onRecordOver();
            }
        };
        countDownTimer.start();
    }

    public void finish() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        currMin = totalMin;
        isOver = true;
        invalidate();
        listener.onRecordOver();
    }

    public void prepare() {
        // isOver together with isShowOverText makes onDraw show the overlay disc, whose text each
        // tick replaces with the next digit.
        countDownFlag = 4;
        currMin = 0;
        isOver = true;
        isShowOverText = true;
        // Five seconds with one-second ticks: flags 4, 3 and 2 show 3, 2, 1. The tick at flag 1
        // writes 0 but clears isOver at once, so 0 is never drawn and onPrepared fires. Any custom
        // overlay text is overwritten.
        prepareTimer = new CountDownTimer(4 * 1000 + 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                overBackgroundText = "" + (countDownFlag - 1);
                if (countDownFlag == 1) {
                    isOver = false;
                    listener.onPrepared();
                }
                countDownFlag--;
                invalidate();
            }

            @Override
            public void onFinish() {
                invalidate();
            }
        };
        prepareTimer.start();
    }

    public void reSet() {
        // Cancels both timers so neither can tick again; isShowOverText and the overlay text keep
        // their values.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (prepareTimer != null) {
            prepareTimer.cancel();
            prepareTimer = null;
        }
        currMin = 0;
        isOver = false;
        isHasBg = false;
        invalidate();
    }

    public boolean isOver() {
        return isOver;
    }

    public void setOver(boolean over) {
        // Does not redraw; showOver sets the same flag and invalidates.
        isOver = over;
    }

    private long pauseTime;

    public void pause() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Remaining time plus a 500 ms margin: totalMin 10000 and currMin 4000 give 6500.
            pauseTime = totalMin + 500 - currMin;
        }
    }

    public void reStart() {
        // Same tick step and end handling as play, but the length is pauseTime, which is 0 until
        // pause has run with an active timer.
        countDownTimer = new CountDownTimer(pauseTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                currMin += 100;
                invalidate();
            }

            @Override
            public void onFinish() {
                currMin = totalMin;
                isOver = true;
                invalidate();
                if (isShowOverText)
                    listener.onRecordOver();
            }
        };
        countDownTimer.start();
    }

    public void showOver() {
        isOver = true;
        invalidate();
    }

    public void setTotalMin(long totalMin) {
        this.totalMin = totalMin;
        invalidate();
    }

    public void setOverBackgroundColor(int overBackgroundColor) {
        // These setters do not redraw; initData reads the values on the next onDraw. The colour
        // setters take resource ids, and the text size is in pixels.
        this.overBackgroundColor = overBackgroundColor;
    }

    public void setOverBackgroundText(String overBackgroundText) {
        this.overBackgroundText = overBackgroundText;
    }

    public void setOverBackgroundTextColor(int overBackgroundTextColor) {
        this.overBackgroundTextColor = overBackgroundTextColor;
    }

    public void setOverBackgroundTextSize(int overBackgroundTextSize) {
        this.overBackgroundTextSize = overBackgroundTextSize;
    }

    public void setShowOverText(boolean showOverText) {
        isShowOverText = showOverText;
    }

    public void setListener(SingPreparedListener listener) {
        this.listener = listener;
    }

    /**
     * onRecordOver comes from finish and, when overlay text is on, from a countdown's end;
     * onPrepared comes from prepare's last visible step.
     */
    public interface SingPreparedListener {
        void onRecordOver();

        void onPrepared();
    }

    public boolean isHasBg() {
        return isHasBg;
    }

    public void setHasBg(boolean hasBg) {
        isHasBg = hasBg;
    }
}
