/*
 * A custom View that draws a circular countdown ring for a timed exercise: an outer circle, a
 * gradient arc swept clockwise from 12 o'clock, a gray arc for the rest, a small ball at the arc
 * tip, a centre bitmap and a seconds label. onLayout sets the geometry and paints through
 * initialization(), and every onDraw recomputes the angle, ball position and texts in initData()
 * from currMin and totalMin. The timers started by prepare(), play() and reStart() add 100 ms to
 * currMin per tick and invalidate. pause() stores a duration that reStart() uses. isOver,
 * isShowOverText and isHasBg choose between the progress drawing and a filled overlay disc with
 * overlay text.
 */
package com.allano.chori.android.view.exam.rhythm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.allano.chori.android.R;
import com.allano.chori.android.utils.ScreenUtil;
import com.blankj.utilcode.util.ActivityUtils;

public class RhySingCircleView extends View {
    private Context context;
    /**
     * Size that getMySize returns when the parent passes an UNSPECIFIED spec.
     */
    private int defalutSize;
    private int width;
    private int height;
    /**
     * Drawing bounds inset 5dp from each edge, in the view's own coordinates rather than the
     * parent's.
     */
    private int parentLeft;
    private int parentRight;
    private int parentTop;
    private int parentBottom;
    private Paint paint;
    private int centerX;
    private int centerY;
    /**
     * Radius of the outer circle, half the shorter inset side.
     */
    private int radiusOutSide;
    private RectF rectFProgress;
    private Paint paintProgress; // 音乐走动的
    private Paint paintProNone;
    /**
     * Radius of the progress arc, 8dp inside the outer circle.
     */
    private int proRadius;
    /**
     * Degrees swept so far, from 0 to 360; initData derives it from currMin / totalMin.
     */
    private double angle = 0;
    private CountDownTimer countDownTimer;
    private long totalMin;   // 总时间(ms)
    private long currMin;    // 当前时间（ms）
    private Paint paintImage;
    private Paint paintCircle;
    /**
     * Centre of the ball that rides on the progress arc.
     */
    private float circleX;
    private float circleY;
    private int radiusCircle;

    private float leftImg, topImg, rightImg, bottomImg;
    private RectF rectFImg;
    private String showText;
    private Paint paintText;
    private float textX;
    private float textY;
    /**
     * When true, onDraw takes the finished/overlay branch instead of drawing live progress.
     */
    private boolean isOver = false;

    /**
     * Holds a color resource id that initData resolves with getColor; 0 leaves the overlay paint's
     * default color.
     */
    private int overBackgroundColor;
    private String overBackgroundText = "点击试听";
    private int overBackgroundTextColor = R.color.white;
    private int overBackgroundTextSize = ScreenUtil.dip2px(ActivityUtils.getTopActivity(), 1);
    private boolean isShowOverText= true;
    private float overTextX;
    private float overTextY;
    /**
     * True only while play's timer runs; switches the label between remaining seconds and the
     * fixed prompt.
     */
    private boolean isShowTime = false;
    /**
     * In the overlay branch, false also draws the label and bitmap before the disc is painted over
     * them.
     */
    private boolean isHasBg;
    private Paint paintOverBg;
    private Paint paintOverText;
    /**
     * Countdown counter for prepare(); starts at 4 and drops by one per tick.
     */
    private int countDownFlag;
    private CountDownTimer prepareTimer;
    /**
     * Duration that reStart uses for its timer; set by pause.
     */
    private long pauseTime;
    private SingPreparedListener listener;

    public interface SingPreparedListener{
        void onPrepared();
        void onRecordOver();
    }

    public RhySingCircleView(Context context) {
        this(context,null);
    }

    public RhySingCircleView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        setWillNotDraw(false);
    }

    public RhySingCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setWillNotDraw(false);
    }

    /**
     * EXACTLY and AT_MOST both return the spec size, so wrap_content fills all the space offered;
     * only UNSPECIFIED falls back to the default size.
     */
    private int getMySize(int defauleSize, int measureSpec){
        int myspecsize = defauleSize;
        int mpdespecMode = MeasureSpec.getMode(measureSpec);
        int mpdespecSize = MeasureSpec.getSize(measureSpec);
        switch (mpdespecMode) {
            case MeasureSpec.EXACTLY:
                // 表示设置了精确地值
                myspecsize = mpdespecSize;
                break;
            case MeasureSpec.AT_MOST:
                // 表示设置为wrap_content
                myspecsize = mpdespecSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                myspecsize = defauleSize;
                break;
            default:
                break;
        }
        return  myspecsize;
    }
    // onMeasure方法中是对wrap_content和match_parent属性进行处理
    // 当控件属性设置为match_parent或者具体的值之后，系统会进入
    // 到MeasureSpec.EXACTLY这种情况
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size from super is overwritten by the setMeasuredDimension call below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMySize(defalutSize, widthMeasureSpec);
        height = getMySize(defalutSize, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds use right - left and bottom - top, so geometry stays local to the view;
        // initialization() runs on every layout pass and recreates all paints.
        parentLeft = ScreenUtil.dip2px(context,5);
        parentRight = right - left - ScreenUtil.dip2px(context,5);
        parentTop = ScreenUtil.dip2px(context,5);
        parentBottom = bottom - top - ScreenUtil.dip2px(context,5);
        initialization();
    }

    private void initialization() {
        // 计算中心点及外半径
        int parentWidth = parentRight - parentLeft;
        int parentHeight = parentBottom - parentTop;
        centerX = parentLeft + parentWidth / 2;
        centerY = parentTop + parentHeight / 2;

        // The radius fits the shorter side. With a 5px inset on a 210x160 view: parentWidth 200,
        // parentHeight 150, radius 75, centre (105, 80).
        radiusOutSide = parentWidth / 2;
        if (parentWidth > parentHeight){
            radiusOutSide = parentHeight / 2;
        }
        // 外圆
        paint = new Paint();
        paint.setStrokeWidth(5);
        paint.setColor(getResources().getColor(R.color.main_color));
        paint.setStyle(Paint.Style.STROKE);

        // 计算弧形区域半径
        int proLeft = parentLeft + parentWidth / 2 - radiusOutSide + ScreenUtil.dip2px(context,8);
        int proRight = parentLeft + parentWidth / 2 + radiusOutSide - ScreenUtil.dip2px(context,8);
        int proTop = parentTop + parentHeight / 2 - radiusOutSide + ScreenUtil.dip2px(context,8);
        int proBottom = parentTop + parentHeight / 2 + radiusOutSide - ScreenUtil.dip2px(context,8);
        proRadius = (proRight - proLeft) / 2;
        // 音乐弧
        paintProgress = new Paint();
        // 颜色
        SweepGradient sweepGradient = new SweepGradient(centerX,centerY,getResources().getColor(R.color.singing_start),getResources().getColor(R.color.singing_end));
        paintProgress.setShader(sweepGradient);

        paintProgress.setStyle(Paint.Style.STROKE);
        paintProgress.setStrokeCap(Paint.Cap.ROUND); // 设置弧形两侧圆弧
        paintProgress.setStrokeWidth(ScreenUtil.dip2px(context,4));
        // The shader set above takes precedence over this color when stroking.
        paintProgress.setColor(Color.RED); // 设置默认颜色
        rectFProgress = new RectF(proLeft,proTop,proRight,proBottom);

        // 剩余
        paintProNone = new Paint();
        paintProNone.setStyle(Paint.Style.STROKE);
        paintProNone.setStrokeCap(Paint.Cap.ROUND); // 设置弧形两侧圆弧
        paintProNone.setStrokeWidth(1);
        paintProNone.setColor(Color.GRAY); // 设置默认颜色

        // 设置图片的上下左右顶点
        leftImg =(float) (centerX - proRadius / Math.sqrt(2) / 3 * 2 + ScreenUtil.dip2px(context,7));
        rightImg = (float)(centerX + proRadius / Math.sqrt(2) / 3 * 2 - ScreenUtil.dip2px(context,7));
        topImg =(float) (centerY - proRadius / Math.sqrt(2) + ScreenUtil.dip2px(context,7));
        bottomImg = (float)(centerY +  proRadius / Math.sqrt(2) / 3);
        rectFImg = new RectF(leftImg,topImg,rightImg,bottomImg);
        paintImage = new Paint();
        // DARKEN keeps the darker of the bitmap and what is already drawn, pixel by pixel.
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
        paintImage.setXfermode(porterDuffXfermode);

        // 设置移动球形
        paintCircle = new Paint();
        // 设置类型
        paintCircle.setColor(Color.WHITE);
        paintCircle.setStyle(Paint.Style.FILL_AND_STROKE);
        paintCircle.setShadowLayer(3, 0, -3, Color.BLACK); // 设置阴影
        // 使用软件绘制，阴影才能显示
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        radiusCircle = ScreenUtil.dip2px(context,3);

        paintText = new Paint();
        paintText.setColor(getResources().getColor(R.color.main_color));
        paintText.setTextSize(ScreenUtil.dip2px(context,10));

        paintOverBg = new Paint();
        paintOverText = new Paint();
    }

    //为绘制做准备
    private void initData() {
        // 计算角度
        if (totalMin != 0){
            angle = ((double)currMin / totalMin) * 360;
        }

        // 设置进度条圆心
        int level =(int) (angle / 90);
        double sin = Math.sin(angle % 90 * Math.PI / 180) * proRadius;
        double cos = Math.cos(angle % 90 * Math.PI / 180) * proRadius;

        // 利用三角函数计算 球形
        switch (level){
            case 0:
                circleX = (float)(centerX + sin);
                circleY = (float)(centerY - cos);
                break;
            case 1:
                circleX = (float)(centerX + cos);
                circleY = (float)(centerY + sin);
                break;
            case 2:
                circleX = (float)(centerX - sin);
                circleY = (float)(centerY + cos);
                break;
            case 3:
                circleX = (float)(centerX - cos);
                circleY = (float)(centerY - sin);
                break;
            default:break;
        }

        // Label seconds are whole total seconds minus whole elapsed seconds. Example: total 10000,
        // current 3400 gives 10 − 3 = 7. When that difference is 0, the label shows the full
        // total, e.g. 10.
        long residueSeconds = totalMin / 1000 - currMin / 1000;
        long seconds = totalMin / 1000;
        if (residueSeconds != 0){
            seconds = seconds - (currMin / 1000);
        }
        if (isShowTime){
            showText = context.getString(R.string.surplus) + seconds + "s";
        }else {
            showText = "点击试听";
        }

        // 居中
        textY = bottomImg - paintText.getFontMetrics().top + ScreenUtil.dip2px(context,4);
        textX = centerX - paintText.measureText(showText,0,showText.length()) / 2;

        // 完成的背景
        if (overBackgroundColor != 0){
            paintOverBg.setColor(getResources().getColor(overBackgroundColor));
        }
        paintOverBg.setStyle(Paint.Style.FILL_AND_STROKE);

        if (overBackgroundTextColor != 0){
            paintOverText.setColor(getResources().getColor(overBackgroundTextColor));
        }
        paintOverText.setTextSize(overBackgroundTextSize);
        overTextX = centerX - paintOverText.measureText(overBackgroundText,0,overBackgroundText.length()) / 2;
        // The baseline sits at centre plus half of (|top| − |bottom|), which roughly centres the
        // glyphs. Example: top −30, bottom 8 gives centerY + 11.
        overTextY = centerY + Math.abs(Math.abs(paintOverText.getFontMetrics().top ) - Math.abs(paintOverText.getFontMetrics().bottom))/2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputing here each frame means setters and timer ticks show on the next invalidate.
        initData();
        // 画外圆
        canvas.drawCircle(centerX,centerY,radiusOutSide,paint);

        Paint bgPaint = new Paint();
        bgPaint.setColor(getResources().getColor(R.color.main_color));
        bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // The bitmap is decoded from resources again on every draw.
        Bitmap source = BitmapFactory.decodeResource(getResources(),R.drawable.music_opeicon);
        if (!isOver){
            canvas.drawText(showText,textX,textY,paintText);// 提示文字
            canvas.drawBitmap(source,null,rectFImg,paintImage); // 中间图片
            // Both arcs start at −90 (12 o'clock); progress sweeps angle and the gray arc covers
            // the remaining 360 − angle.
            canvas.drawArc(rectFProgress, -90, (float)angle, false, paintProgress);
            canvas.drawArc(rectFProgress, (float)(-90 + angle), (float)(360 - angle), false, paintProNone);
            canvas.drawCircle(circleX,circleY,radiusCircle,paintCircle);
        }else {// 播放完成
            // With the overlay text off, the finished state shows an empty ring; the ball stays at
            // its last computed position.
            if (!isShowOverText){
                canvas.drawText(showText,textX,textY,paintText);// 提示文字
                canvas.drawBitmap(source,null,rectFImg,paintImage); // 中间图片
                canvas.drawArc(rectFProgress, -90, (float)0, false, paintProgress);
                canvas.drawArc(rectFProgress, 90, (float)360, false, paintProNone);
                canvas.drawCircle(circleX,circleY,radiusCircle,paintCircle);
            }else {// 点击播放
                if (!isHasBg){// 还没有播放提交
                    canvas.drawText(showText,textX,textY,paintText);// 提示文字
                    canvas.drawBitmap(source, null, rectFImg, paintImage); // 中间图片
                }
                // A 360-degree sweep with useCenter true fills the progress square as a solid
                // disc, hiding the ring's interior before the overlay text is drawn.
                canvas.drawArc(rectFProgress, 0, 360, true, paintOverBg); // 背景
                canvas.drawText(overBackgroundText,overTextX,overTextY,paintOverText);
            }
        }
    }

    /**
     * 开始演奏
     */
    public void play(){
        // Each tick adds a fixed 100 ms to currMin, whatever millisUntilFinished says, so progress
        // follows the tick count. onFinish resets currMin to 0, which empties the ring, and leaves
        // isOver unchanged.
        isShowTime = true;
        countDownTimer = new CountDownTimer(totalMin,100) {
            @Override
            public void onTick(long millisUntilFinished) {
                currMin = currMin + 100;
                invalidate();
            }

            @Override
            public void onFinish() {
                isShowTime = false;
                currMin = 0;
                invalidate();
                if (isShowOverText && listener != null){
                    listener.onRecordOver();
                }
            }
        }.start();
    }

    /**
     * 手动结束
     */
    public void finish() {
        // Does not redraw, but cancels countDownTimer. The listener must be non-null.
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Jumping currMin to totalMin and setting isOver makes the next draw take the finished
        // branch.
        currMin = totalMin;
        isOver = true;
        listener.onRecordOver();
    }

    /**
     * 演奏准备 5秒
     */
    public void prepare() {
        // Keeps isOver and isShowOverText true so the overlay disc shows the countdown digit.
        // Ticks set the text to 3, 2, 1, then 0; on the tick where countDownFlag is 1, isOver
        // returns to false so live progress resumes, and onPrepared fires.
        countDownFlag = 4;
        currMin = 0;
        isOver = true;
        isShowOverText = true;
        prepareTimer = new CountDownTimer(5000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 显示文字
                overBackgroundText = "" + (countDownFlag - 1);
                // 直接开启演奏
                if (countDownFlag == 1){
                    isOver = false;
                    // The listener must be set before prepare() is called.
                    listener.onPrepared();
                }
                countDownFlag--;
                invalidate(); // 马上刷新
            }

            @Override
            public void onFinish() {
                invalidate(); // 马上刷新
            }
        }.start();
    }

    /**
     * 重置所有，清除背景
     */
    public void reSet(){
        // Cancels both timers and clears progress and overlay flags; isShowOverText and overlay
        // styling are kept.
        isShowTime = false;
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (prepareTimer != null){
            prepareTimer.cancel();
            prepareTimer = null;
        }
        currMin = 0;
        isOver = false;
        isHasBg = false;
        invalidate();
    }

    /**
     * 判断是否已经播放完成
     * @return
     */
    public boolean isOver(){
        return isOver;
    }

    public void setOver(boolean over) {
        isOver = over;
    }

    /**
     * 手动暂停
     */
    public void pause(){
        // The timer is cancelled but kept, and pauseTime is set only when a timer exists. Example:
        // total 10000, current 4000 gives 6500.
        if (countDownTimer != null){
            countDownTimer.cancel();
            // 剩余时间多加500ms
            pauseTime = totalMin + 500 - currMin;
        }
    }

    /**
     * 开始
     */
    public void reStart() {
        // Continues counting from the paused currMin. Unlike play, onFinish leaves currMin at
        // totalMin and sets isOver, so the finished branch is drawn; the listener must be set
        // whenever isShowOverText is true.
        countDownTimer = new CountDownTimer(pauseTime,100) {
            @Override
            public void onTick(long millisUntilFinished) {
                currMin = currMin + 100;
                invalidate();
            }

            @Override
            public void onFinish() {
                currMin = totalMin;
                isOver = true;
                invalidate();
                if (isShowOverText){
                    listener.onRecordOver();
                }
            }
        }.start();
    }
    /**
     * Only this setter redraws; the overlay setters below take effect at the next invalidate.
     */
    public void setTotalMin(long totalMin) {
        this.totalMin = totalMin;
        invalidate();
    }

    /**
     * Takes a color resource id, not a color value.
     */
    public void setOverBackgroundColor(int overBackgroundColor) {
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

    public void setListener(SingPreparedListener listener){
        this.listener = listener;
    }


    public boolean isHasBg() {
        return isHasBg;
    }

    public void setHasBg(boolean hasBg) {
        isHasBg = hasBg;
    }
}
