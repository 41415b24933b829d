/*
 * Camera screen for taking a photo, a video of up to 60 seconds, or a cropped clip photo, each on
 * its own ViewPager page whose controls drive the shared JCameraView. Results come in through a
 * listener set on the CameraInterface singleton. Photos are written as JPEG under
 * basePath/iArt/temp, while videos use the URL they arrive with; in both cases preview() opens
 * WorkCameraPreviewActivity and this activity finishes. While recording, a CountDownTimer drives
 * the title, the progress bar and recordCount. Page changes, onPause and the shutter check
 * isRecord to stop a recording. Cancelling or pressing back posts a WorkPushAssetsEvent with null
 * values.
 */
package com.allano.chori.android.activity.h5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.association.camera.CameraHelpActivity;
import com.allano.chori.android.activity.association.camera.cameralibrary.CameraInterface;
import com.allano.chori.android.activity.association.camera.cameralibrary.JCameraView;
import com.allano.chori.android.activity.association.camera.cameralibrary.listener.JCameraListener;
import com.allano.chori.android.event.WorkPushAssetsEvent;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.velsavan.VelsaVan;
import org.greenrobot.eventbus.EventBus;

/**
 * 作业中拍照或者录像
 */
public class WorkCameraActivity extends BaseActivity {

    public static final String FRAGMENT_TAG = "camera";

    /**
     * Parallel lists indexed by page position: 0 photo, 1 video, 2 clip when showClip is set. The
     * adapter reads titles and views by that same index.
     */
    private List<String> titleList = new ArrayList<>();
    private List<View> viewList = new ArrayList<>();

    public JCameraView activity_camera_jv;
    public ProgressBar activity_camera_pb;

    /**
     * Elapsed recording time in milliseconds, written only by the timer's onTick, so it lags the
     * real time by up to one 1000 ms tick.
     */
    private long recordCount = 0;

    public RelativeLayout activity_camera_sv_ll;
    public ViewPager activity_camera_vp;
    public TextView activity_camera_sv_image_tv;
    public TextView activity_camera_sv_video_tv;
    public TextView activity_camera_sv_clip_tv;

    /**
     * Storage root chosen in initData; photos and videos go under basePath + "/iArt/temp".
     */
    private String basePath;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_camera;
    }

    private View cameraImageLayout;
    private View cameraVideoLayout;
    private View cameraClipLayout;

    /**
     * Kept as fields, unlike the other pages' controls, because the timer, page changes and
     * onPause restore them after a recording.
     */
    private ImageView camera_video_iv;
    private ImageView camera_video_switch;

    /**
     * The three flash modes are consecutive values, so onLeftIconClick can step through them by
     * incrementing and wrapping.
     */
    private static final int TYPE_FLASH_AUTO = 0x21;

    private static final int TYPE_FLASH_ON = 0x22;

    private static final int TYPE_FLASH_OFF = 0x23;

    private int type_flash = TYPE_FLASH_OFF;

    /**
     * True from the shutter tap that starts a recording until videoRecordFinish clears it.
     */
    private boolean isRecord = false;

    //视频录制倒计时
    CountDownTimer videoTimer = new CountDownTimer(1000 * 60, 1000) {
        // Elapsed time is 60000 minus the remaining time: with 45000 ms left, 15000 is shown as
        // 00:15 and set as the bar's progress. The UTC zone stops the local offset from shifting
        // the mm:ss text.
        @Override
        public void onTick(long millisUntilFinished) {
            SimpleDateFormat elapsedFormat = new SimpleDateFormat("mm:ss");
            elapsedFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            setTitle(TimeUtils.millis2String(1000 * 60 - millisUntilFinished, elapsedFormat));
            recordCount = 1000 * 60 - millisUntilFinished;
            activity_camera_pb.setProgress((int) recordCount);
        }

        @Override
        public void onFinish() {
            videoTimer.cancel();
            camera_video_switch.setClickable(true);
            camera_video_iv.setImageResource(R.drawable.camera_photo);
            videoRecordFinish();
        }
    };

    /**
     * Never reassigned in this class, so the clip tab, its title and its page are always present.
     */
    private boolean showClip = true;

    /**
     * Page to open first, taken from the "cameraType" extra (default 0): 0 photo, 1 video, 2 clip.
     */
    private int cameraType = 0;

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle("");
        setLeftIcon(R.drawable.camera_lamp_auto);
        setRightIconShow(false);
        cameraType = getIntent().getIntExtra("cameraType", 0);
        activity_camera_sv_clip_tv.setVisibility(showClip?View.VISIBLE:View.GONE);
        // Order matters. initView sets the progress maximum. initData installs the capture
        // listener and applies the flash mode to the left icon set just above. initFragment
        // inflates the pages and assigns camera_video_iv and camera_video_switch, which the timer
        // and onPause use later.
        initView();
        initData();
        initFragment();
        addTopPadding();
        addStatusBarFillView();
    }

    /**
     * 内容区域顶部留出状态栏高度
     */
    private void addTopPadding() {
        // Pads the content view by the status bar height so the bar added by addStatusBarFillView
        // does not cover it; dp2px(0) adds nothing.
        int topPadding = getStatusBarHeight();
        findViewById(android.R.id.content).setPadding(0, topPadding+ SizeUtils.dp2px(0), 0, 0);
    }


    private int getStatusBarHeight() {
        //通过资源标识获取状态栏高度
        int result = 0;
        // Looks up the platform's status_bar_height dimension; when it is not found the id is 0
        // and the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);

        }

        return result;
    }

    // android.R.id.content 是fitsSystemWindows 的作用域 fitsSystemWindows
    // 的作用是把contentView会自动留出等同于 statusView 高度的 padding，避免 statusView 遮挡view。
    private void addStatusBarFillView() {
        // Adds a view as tall as the status bar, coloured status_color, at the top of the decor
        // view, filling the strip left by addTopPadding.
        ViewGroup decorContent = (ViewGroup) getWindow().getDecorView();
        View statusBarView = new View(this);
        int statusBarHeight = getStatusBarHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        params.gravity = Gravity.TOP;
        statusBarView.setBackgroundColor(ContextCompat.getColor(this,R.color.status_color));
        decorContent.addView(statusBarView, params);
    }

    /**
     * Shows the help icon as a 20 dp square at the right, vertically centred, or hides it. Only
     * the clip page shows it, and tapping it opens CameraHelpActivity.
     */
    private void setRightIconShow(boolean show) {
        if (show) {
            setRightIcon(R.drawable.camera_help);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(SizeUtils.dp2px(20), SizeUtils.dp2px(20));
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            getRightIcon().setLayoutParams(lp);
        } else {
            hideRightIcon();
        }
    }

    private void initView() {
        // The maximum is 60000, so the progress, set to elapsed milliseconds, fills exactly when
        // the 60-second timer ends.
        activity_camera_pb.setMax(1000 * 60);
    }

    private void initFragment() {
        titleList.clear();
        titleList.add(getString(R.string.photo));
        titleList.add(getString(R.string.video));
        if (showClip){
            titleList.add(getString(R.string.cut));
        }

        viewList.clear();

        // Must run before the views are added, because it creates the three page layouts; without
        // it, null views would go into viewList.
        initViewPagerLayout();
        viewList.add(cameraImageLayout);
        viewList.add(cameraVideoLayout);
        if (showClip){
            viewList.add(cameraClipLayout);
        }
        // Each page reuses the same inflated view. instantiateItem adds the view at that position
        // and returns it as its key, destroyItem removes it, and isViewFromObject compares by
        // identity.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(viewList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        activity_camera_vp.setAdapter(pagerAdapter);
        activity_camera_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setSelectScrollAndColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // ViewPager reports onPageSelected only when the item changes. With cameraType 0,
        // setSelectScrollAndColor is not called here, and the tab colours stay as laid out.
        activity_camera_vp.setCurrentItem(cameraType);
        pagerAdapter.notifyDataSetChanged();
    }

    private void initViewPagerLayout() {
        // Inflated without a parent; the ViewPager supplies layout params when the adapter adds
        // the view.
        cameraImageLayout = LayoutInflater.from(this).inflate(R.layout.camera_image_layout, null);
        TextView camera_image_tv = cameraImageLayout.findViewById(R.id.camera_image_tv);
        ImageView camera_image_iv = cameraImageLayout.findViewById(R.id.camera_image_iv);
        ImageView camera_image_switch = cameraImageLayout.findViewById(R.id.camera_image_switch);

        camera_image_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancle();
            }
        });
        camera_image_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto();
            }
        });
        camera_image_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchCamera();
            }
        });


        cameraVideoLayout = LayoutInflater.from(this).inflate(R.layout.camera_video_layout, null);
        TextView camera_video_tv = cameraVideoLayout.findViewById(R.id.camera_video_tv);
        camera_video_iv = cameraVideoLayout.findViewById(R.id.camera_video_iv);
        camera_video_switch = cameraVideoLayout.findViewById(R.id.camera_video_switch);

        camera_video_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancle();
            }
        });
        camera_video_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shutter toggles. The first tap resets recordCount, starts the timer and the
                // recording, and locks the flash icon and the camera switch so they cannot change
                // mid-recording. The next tap unlocks the switch and stops through
                // videoRecordFinish.
                if (!isRecord) {
                    isRecord = true;
                    recordCount = 0;
                    videoTimer.start();
                    activity_camera_jv.recordStart();
                    getLeftIcon().setClickable(false);
                    camera_video_switch.setClickable(false);
                    camera_video_iv.setImageResource(R.drawable.voice_pause);
                } else {
                    isRecord = false;
                    camera_video_switch.setClickable(true);
                    camera_video_iv.setImageResource(R.drawable.camera_photo);
                    videoRecordFinish();
                }
            }
        });
        camera_video_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchCamera();
            }
        });


        cameraClipLayout = LayoutInflater.from(this).inflate(R.layout.camera_clip_layout, null);
        TextView camera_clip_tv = cameraClipLayout.findViewById(R.id.camera_clip_tv);
        ImageView camera_clip_iv = cameraClipLayout.findViewById(R.id.camera_clip_iv);
        ImageView camera_clip_switch = cameraClipLayout.findViewById(R.id.camera_clip_switch);

        camera_clip_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancle();
            }
        });
        camera_clip_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto();
            }
        });
        camera_clip_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchCamera();
            }
        });

    }

    /**
     * Stops the timer, clears isRecord, then ends the recording, passing true when recordCount is
     * under 1500 ms. Because recordCount moves in 1000 ms ticks, a stop at about 1.8 s sees 1000,
     * passes true and resets the bar to 0. A stop at about 2.5 s sees 2000 and passes false.
     */
    private void videoRecordFinish() {
        if (videoTimer != null) videoTimer.cancel();
        isRecord = false;
        //判断时间
        if (recordCount < 1500) activity_camera_pb.setProgress(0);
        activity_camera_jv.recordEnd(recordCount < 1500, recordCount);
        getLeftIcon().setClickable(true);
        activity_camera_jv.setTipVisible(View.GONE);
    }

    private void setSelectScrollAndColor(int position) {
        // A recording in progress is ended before the new page is styled.
        if (isRecord) videoRecordFinish();
        activity_camera_sv_image_tv.setTextColor(ContextCompat.getColor(this,R.color.black));
        activity_camera_sv_video_tv.setTextColor(ContextCompat.getColor(this,R.color.black));
        activity_camera_sv_clip_tv.setTextColor(ContextCompat.getColor(this,R.color.black));
        // Every tab is reset to black first, then only the selected one gets the highlight colour;
        // the clip overlay and the help icon appear only on page 2.
        switch (position) {
            case 0:
                activity_camera_sv_image_tv.setTextColor(ContextCompat.getColor(this,R.color.attendance_photo_select));
                activity_camera_jv.setClipVisibile(View.GONE);
                setRightIconShow(false);
                break;
            case 1:
                activity_camera_sv_video_tv.setTextColor(ContextCompat.getColor(this,R.color.attendance_photo_select));
                activity_camera_jv.setClipVisibile(View.GONE);

                setRightIconShow(false);
                if (camera_video_switch != null) camera_video_switch.setClickable(true);
                if (camera_video_iv != null) camera_video_iv.setImageResource(R.drawable.camera_photo);
                break;
            case 2:
                activity_camera_sv_clip_tv.setTextColor(ContextCompat.getColor(this,R.color.attendance_photo_select));
                activity_camera_jv.setClipVisibile(View.VISIBLE);

                setRightIconShow(true);
                break;
        }
    }

    private void initData() {
        // From API 30 the app-specific pictures directory is used; earlier versions use the first
        // path SDCardUtils reports.
        if (Build.VERSION.SDK_INT >= 30){
            basePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        }else {
            basePath = SDCardUtils.getSDCardPaths().get(0);
        }
        String temp = basePath + "/iArt" + "/temp";
        activity_camera_jv.setSaveVideoPath(temp);
        activity_camera_jv.setMediaQuality(2000000);
        // The listener lives on the CameraInterface singleton, so onDestroy clears it again;
        // results reach this activity only while it is set.
        CameraInterface.getInstance().setjCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                // Each photo gets a unique name from the current time in milliseconds, inside the
                // same temp folder the camera view uses for videos.
                String img = basePath + "/iArt" + "/temp" + "/image" + System.currentTimeMillis() + ".jpeg";
                boolean save = false;
                // On the clip page the bitmap is cropped by VelsaVan before it is saved. Preview
                // opens only if saving succeeded.
                if (2 == activity_camera_vp.getCurrentItem()) {
                    save = ImageUtils.save(VelsaVan.getInstance().calibrationCropBitmap(bitmap), img, Bitmap.CompressFormat.JPEG);

                } else {
                    save = ImageUtils.save(bitmap, img, Bitmap.CompressFormat.JPEG);
                }
                if (save) {
                    preview("image", img);
                }
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                preview("video", url);
            }
        });
        setFlashRes();
    }

    /**
     * Selects the page for the tapped tab label; the resulting onPageSelected then updates the
     * colours, the overlay and the icons.
     */
    public void btnSelect(View view) {
        switch (view.getId()) {
            case R.id.activity_camera_sv_image_tv:
                activity_camera_vp.setCurrentItem(0);
                break;
            case R.id.activity_camera_sv_video_tv:
                activity_camera_vp.setCurrentItem(1);
                break;
            case R.id.activity_camera_sv_clip_tv:
                activity_camera_vp.setCurrentItem(2);
                break;
        }
    }


    @Override
    public void onLeftIconClick() {
        // Cycles AUTO (0x21) to ON (0x22) to OFF (0x23) and back to AUTO. Starting from OFF, the
        // first tap gives 0x24, which wraps to 0x21.
        type_flash++;
        if (type_flash > 0x23) type_flash = 0x21;
        setFlashRes();
    }

    @Override
    public void onRightIconClick() {
        startActivity(new Intent(WorkCameraActivity.this, CameraHelpActivity.class));
    }

    /**
     * 取消
     */
    private void cancle() {
        // Posts an event with both values null, then closes; onBackPressed posts the same event.
        EventBus.getDefault().post(new WorkPushAssetsEvent(null, null));
        finish();
    }

    private long clickTime = 0;

    /**
     * 拍照
     */
    private void takePhoto() {
        // Shoots only when more than 2000 ms have passed since the previous tap, but clickTime is
        // updated on every tap, even ignored ones. Taps at 10000, 11500 and 13000 ms shoot once,
        // since each later tap is within 2000 ms of the one before it. The first tap ever shoots
        // because clickTime starts at 0.
        if (System.currentTimeMillis() - clickTime > 2000) activity_camera_jv.takePhoto();
        clickTime = System.currentTimeMillis();
    }

    /**
     * Passes the "tId" extra through unchanged, along with the media type, a one-item "assets"
     * list and the current page as "cameraType". The "clip" flag is added only on the clip page.
     * Finishing afterwards removes the camera from the back stack.
     */
    private void preview(String flag, String url) {
        List<String> list = new ArrayList<>();
        list.add(url);
        Intent intent = new Intent(WorkCameraActivity.this, WorkCameraPreviewActivity.class);
        intent.putExtra("tId", getIntent().getStringExtra("tId"));
        intent.putExtra("type", flag);
        if (2 == activity_camera_vp.getCurrentItem()) {
            intent.putExtra("clip", showClip);

        }
        intent.putStringArrayListExtra("assets", (ArrayList<String>) list);
        intent.putExtra("cameraType", activity_camera_vp.getCurrentItem());
        startActivity(intent);
        finish();
    }

    /**
     * 切换摄像头
     */
    private void switchCamera() {
        activity_camera_jv.switchCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume, and in onPause the pause, to the camera view.
        activity_camera_jv.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        activity_camera_jv.onPause();
        // Leaving the screen mid-recording restores the video controls and ends the recording
        // through the normal stop path.
        if (isRecord) {
            isRecord = false;
            camera_video_switch.setClickable(true);
            camera_video_iv.setImageResource(R.drawable.camera_photo);
            videoRecordFinish();
        }
    }

    private void setFlashRes() {
        // Maps the flash mode to its icon and to the string handed to the camera view.
        switch (type_flash) {
            case TYPE_FLASH_AUTO:
                getLeftIcon().setImageResource(R.drawable.camera_lamp_auto);
                activity_camera_jv.setFlashRes("auto");
                break;
            case TYPE_FLASH_ON:
                getLeftIcon().setImageResource(R.drawable.camera_lamp_yes);
                activity_camera_jv.setFlashRes("on");
                break;
            case TYPE_FLASH_OFF:
                getLeftIcon().setImageResource(R.drawable.camera_lamp_no);
                activity_camera_jv.setFlashRes("off");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer keeps onFinish from touching views after destroy, and clearing the
        // singleton listener drops its reference to this activity.
        if (videoTimer != null) videoTimer.cancel();
        CameraInterface.getInstance().setjCameraLisenter(null);
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new WorkPushAssetsEvent(null, null));
        super.onBackPressed();
    }
}
