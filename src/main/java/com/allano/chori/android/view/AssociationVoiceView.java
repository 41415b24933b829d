/*
 * Draws a circular progress ring with an mm:ss label and times recording and playback for it.
 * record() builds a Recorder whose start callback posts to handler, which starts a CountDownTimer
 * ticking every 100 ms. Each tick stores the elapsed milliseconds in currMin and invalidates, and
 * onDraw recomputes the arc angle and label from currMin, totalMin and isDown. Recording stops
 * itself when the timer runs out. play() runs a display-only countdown with no recorder, while
 * reSet, cancel and reSetProgress cancel the timer and zero the progress.
 */
package com.allano.chori.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.allano.chori.android.R;
import com.allano.chori.android.utils.ScreenUtil;
import com.allano.chori.android.view.core.Callback;
import com.allano.chori.android.view.core.Recorder;
import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 功能简要陈述:  语音联想的视图，  录制达到总时长后自动停止
 */
public class AssociationVoiceView extends View {

    private Context context;

    //进度圆弧的画笔
    private Paint paintProgress;
    //背景圆圈的画笔
    private Paint paintProNone;

    private Paint paintText;

    private Paint paintOverText;
    private int parentLeft;
    private int parentTop;
    private int parentRight;
    private int parentBottom;

    //中心点坐标
    private int centerX;
    private int centerY;

    //圆圈外切圆半径
    private int radiusOutSide;
    /**
     * Total length in milliseconds, the unit CountDownTimer takes. A timer that already exists
     * keeps the duration it was built with.
     */
    private long totalMin = 2 * 60 * 1000;//总时间，默认2分钟
    /**
     * Sweep of the progress arc in degrees, from 0 to 360, recomputed on each draw.
     */
    private double angle = 0;

    private RectF rectFProgress;
    private int width;
    private int height;

    private int defalutSize;
    private CountDownTimer countDownTimer;
    /**
     * The recorder's onStart posts message 0 here. So the timer starts, and onRecorderStart fires,
     * on the thread that created the view, and only once recording has actually begun. A cancel or
     * reset that came in between has dropped the timer, and then nothing starts.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 && countDownTimer != null) {
                countDownTimer.start();
                if (callBack != null) {
                    callBack.onRecorderStart();
                }
            }
        }
    };
    private String showText;
    /**
     * Milliseconds elapsed on the current timer; both the arc and the label are derived from it.
     */
    private long currMin;
    /**
     * true shows the remaining time (totalMin minus currMin); false shows the elapsed time.
     */
    private boolean isDown = false;
    private float textX;
    private float textY;
    /**
     * Value shown by the last draw, in milliseconds: the remaining time when counting down, the
     * elapsed time otherwise.
     */
    private long time;

    public long getTime() {
        return time;
    }

    public AssociationVoiceView(Context context) {
        super(context, null, 0);
        this.context = context;
        setWillNotDraw(false);
    }

    public AssociationVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        setWillNotDraw(false);
    }

    public AssociationVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setWillNotDraw(false);
    }


    public void setCallBack(AssociationVoiceCallBack callBack) {
        this.callBack = callBack;
    }


    /**
     * UNSPECIFIED falls back to defalutSize. AT_MOST and EXACTLY both take the full offered size,
     * so wrap_content fills whatever the parent allows.
     */
    private int getMySize(int defaultSize, int measureSpec) {
        int mySize = defaultSize;

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                mySize = defaultSize;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                mySize = size;
                break;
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

        // Bounds are kept in the view's own coordinates with a 5 dp inset on every side, and
        // geometry and paints are then rebuilt from them.
        parentLeft = ScreenUtil.dip2px(context, 5);
        parentRight = right - left - ScreenUtil.dip2px(context, 5);
        parentTop = ScreenUtil.dip2px(context, 5);
        parentBottom = bottom - top - ScreenUtil.dip2px(context, 5);
        initialization();
    }

    /**
     * 初始化
     */
    private void initialization() {

        int width = parentRight - parentLeft;
        int height = parentBottom - parentTop;

        centerX = parentLeft + width / 2;
        centerY = parentTop + height / 2;

        // The ring fits the smaller side: an inset area of 200 by 300 px gives radius 100, with
        // the center 100 and 150 px from the inset corner.
        radiusOutSide = width > height ? height / 2 : width / 2;


        // The arc rectangle is pulled in by 8 dp, the stroke width, so the stroke, which is
        // centered on the arc, stays inside the radiusOutSide circle.
        int left = parentLeft + width / 2 - radiusOutSide + ScreenUtil.dip2px(context, 8);
        int right = parentLeft + width / 2 + radiusOutSide - ScreenUtil.dip2px(context, 8);
        int top = parentTop + height / 2 - radiusOutSide + ScreenUtil.dip2px(context, 8);
        int bottom = parentTop + height / 2 + radiusOutSide - ScreenUtil.dip2px(context, 8);
        rectFProgress = new RectF(left, top, right, bottom);

        paintProNone = new Paint();
        paintProNone.setStyle(Paint.Style.STROKE);
        paintProNone.setStrokeCap(Paint.Cap.SQUARE);
        paintProNone.setStrokeWidth(ScreenUtil.dip2px(context, 8));

        paintProNone.setColor(context.getResources().getColor(R.color.Grey_300));

        paintProgress = new Paint();
        paintProgress.setColor(getResources().getColor(R.color.main_color));
        paintProgress.setStyle(Paint.Style.STROKE);
        paintProgress.setStrokeCap(Paint.Cap.SQUARE);
        paintProgress.setStrokeWidth(ScreenUtil.dip2px(context, 8));


        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        paintText = new Paint();
        paintText.setColor(getResources().getColor(R.color.main_color));
        paintText.setTextSize(ScreenUtil.dip2px(context, 20));

        paintOverText = new Paint();
    }


    private void initData() {

        if (totalMin != 0) {
            // The sweep uses the same span as the recording timer, totalMin plus 300 ms, so a full
            // recording ends near 360 degrees. With totalMin 120000 and currMin 60150 the angle is
            // 60150 / 120300 * 360 = 180.
            angle = (double) currMin / (totalMin + (long) 5 * 60) * 360;
        }

        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        // UTC keeps the device's time zone offset out of a duration that is formatted as a time of
        // day.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        if (isDown) {
            time = totalMin - currMin;
            showText = TimeUtils.millis2String(totalMin - currMin, format);
        } else {
            time = currMin;
            showText = TimeUtils.millis2String(currMin, format);
        }

        //计算絮叨文本的偏移量
        float y = centerY + (Math.abs(paintText.getFontMetrics().top) + Math.abs(paintText.getFontMetrics().bottom)) / 2;
        textY = y;

        // Moving left by half the measured width centers the label horizontally.
        float x = centerX - paintText.measureText(showText, 0, showText.length()) / 2;

        textX = x;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The label, angle and time are recomputed on every frame from the current timer state.
        initData();

        canvas.drawText(showText, textX, textY, paintText);
        // The grey ring is a full circle starting where the progress ends. The colored arc starts
        // at 12 o'clock (-90 degrees), sweeps clockwise over angle and is drawn last, so it lies
        // on top.
        canvas.drawArc(rectFProgress, (float) (angle + -90), 360, false, paintProNone);
        canvas.drawArc(rectFProgress, -90, (float) angle, false, paintProgress);
    }

    private Recorder recorder;

    /**
     * 录制语音
     */
    public void record() {
        isDown = false;
        // An existing Recorder is reused. The timer is only built here; handler starts it once the
        // recorder reports onStart.
        if (recorder == null) {
            recorder = new Recorder(recorderBack, getContext());
        }
        if (countDownTimer == null) {
            // Runs 300 ms longer than totalMin and ticks every 100 ms. onTick stores the elapsed
            // time as the span minus the time left.
            countDownTimer = new CountDownTimer(totalMin + (long) 5 * 60, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    currMin = totalMin + (long) 5 * 60 - millisUntilFinished;
                    invalidate();
                }

                @Override
                public void onFinish() {
                    // At the end of the span the recording is stopped and the Recorder dropped, so
                    // the next record() builds a new one. The timer object is kept and reused.
                    currMin = 0;
                    recorder.stop();
                    recorder = null;
                    invalidate();
                }
            };
        }
        recorder.start();
    }

    /**
     * 重录
     */
    public void reSet() {
        // Dropping both the timer and the Recorder makes the next record() build fresh ones that
        // use the current totalMin.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }
        currMin = 0;
        invalidate();
    }

    /**
     * 取消录制
     */
    public void cancel() {
        // Same steps as reSet.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }
        currMin = 0;
        invalidate();
    }

    /**
     * 播放语音
     */
    public void play() {
        // Shows a countdown from totalMin. currMin rises by 100 ms per tick from whatever it
        // holds, so it must be 0 for a full playback (reSetProgress zeroes it). onFinish sets it
        // to totalMin so the display ends at 00:00. A timer still running is stopped first.
        isDown = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        countDownTimer = new CountDownTimer(totalMin, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                currMin = currMin + 100;
                invalidate();
            }

            @Override
            public void onFinish() {
                currMin = totalMin;
                invalidate();
            }
        }.start();
    }

    /**
     * 播放和编辑后重设进度，不改变时间
     */
    public void reSetProgress() {
        // Stops only the timer and leaves any Recorder alone. Zeroing currMin lets the next play()
        // count down from the full totalMin.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        currMin = 0;
        invalidate();

    }

    private AssociationVoiceCallBack callBack;

    //录制状态的回调接口
    private Callback recorderBack = new Callback() {
        @Override
        public void onStart() {
            handler.sendEmptyMessage(0);
        }

        @Override
        public void onPermissionDenied() {
            if (callBack != null) {
                callBack.onNeedPermission();
            }
        }

        @Override
        public void onFinish(String file) {
            if (callBack != null) {
                callBack.onFinish(file);
            }
        }
    };


    public void setTotalMin(long totalMin) {
        this.totalMin = totalMin;
        // Rebuilds the geometry from the last layout bounds. The new length applies from the next
        // draw and to the next timer created.
        initialization();
    }


    public void setDown(boolean down) {
        // Takes effect on the next draw.
        isDown = down;
    }
}
