/*
 * Runs a camera screen with three modes: photo, video, and photo then crop. A JCameraView does the
 * capturing, and a ViewPager holds one page of controls per mode; the selected page index is also
 * the current mode. Photos arrive through a JCameraListener set on the shared CameraInterface
 * instance. They are saved as JPEG under the first SD card path, cropped through VelsaVan on page
 * 2, then handed to CameraPreviewActivity, which replaces this screen. Recording is timed by a 60
 * second CountDownTimer, and every way of stopping it goes through videoRecordFinish. The title
 * bar's left icon cycles the flash mode, and the right icon, shown only in crop mode, opens the
 * help screen.
 */
package com.allano.chori.android.activity.association.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.association.camera.cameralibrary.CameraInterface;
import com.allano.chori.android.activity.association.camera.cameralibrary.JCameraView;
import com.allano.chori.android.activity.association.camera.cameralibrary.listener.JCameraListener;
import com.allano.chori.android.utils.MyToastUtil;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.velsavan.VelsaVan;

/**
 * 拍照、录像及拍摄并裁切
 */
public class CameraActivity extends BaseActivity {

    public JCameraView activity_camera_jv; // 自定义相机控件
    public ProgressBar activity_camera_pb; // 视频进度条
    public RelativeLayout activity_camera_sv_ll;
    /**
     * Tab labels under the pager; a tap goes through btnSelect, and setSelectScrollAndColor tints
     * the label of the selected page.
     */
    public TextView activity_camera_sv_image_tv;
    public TextView activity_camera_sv_video_tv;
    public TextView activity_camera_sv_clip_tv;
    /**
     * Page 0 is photo, 1 is video and 2 is crop (present only when showClip is true);
     * captureSuccess and preview read the current item to decide cropping and the extras passed
     * on.
     */
    public ViewPager activity_camera_vp;
    /**
     * Titles and page views are parallel lists that the adapter reads with the same index, so they
     * must be filled in the same order and to the same length.
     */
    private List<String> titleList = new ArrayList<>();
    private List<View> viewList = new ArrayList<>();

    /**
     * Set only on timer ticks, so it trails the real elapsed time by up to one tick.
     */
    private long recordCount = 0; // 已录制时长（毫秒）

    private View cameraImageLayout;
    private View cameraVideoLayout;
    private View cameraClipLayout;
    /**
     * Kept as fields, unlike the other pages' controls, because recording, page changes and
     * onPause change their image and clickability.
     */
    private ImageView camera_video_iv;
    private ImageView camera_video_switch;
    /**
     * Holds one of the TYPE_FLASH_* values; it starts at off, which initData applies through
     * setFlashRes.
     */
    private int type_flash = 0x23;
    /**
     * True from the start tap until videoRecordFinish; page changes and onPause check it so that
     * an active recording is ended.
     */
    private boolean isRecord = false;
    private boolean showClip = true; // 是否显示拍摄并裁切
    private int cameraType = 0; // 0：拍照，1：录像，2：拍摄并裁切
    /**
     * Time of the last shutter tap, which takePhoto compares against to ignore rapid taps.
     */
    private long clickTime;

    public static final String FRAGMENT_TAG = "camera";

    /**
     * 闪关灯状态
     */
    private static final int TYPE_FLASH_AUTO = 0X21;
    private static final int TYPE_FLASH_ON = 0X22;
    private static final int TYPE_FLASH_OFF = 0X23;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {

        setTitle("");
        // The auto icon set here is replaced by the current flash mode's icon when initData calls
        // setFlashRes.
        setLeftIcon(R.drawable.camera_lamp_auto);
        setRightIconShow(false);

        // Missing extras give crop mode shown and the photo page first, so the pager has all three
        // pages.
        showClip = getIntent().getBooleanExtra("showClip", true);
        cameraType = getIntent().getIntExtra("cameraType", 0);
        // Hiding the crop tab keeps btnSelect from asking for page 2 when that page is never
        // added.
        activity_camera_sv_clip_tv.setVisibility(showClip ? View.VISIBLE : View.GONE);
        initView();
        initData();
        initFragment();
    }

    /**
     * Shows the help icon as a 20 dp square, aligned right and centred vertically in its
     * RelativeLayout parent, or hides it; only the crop page shows it.
     */
    private void setRightIconShow(boolean isShow) {
        if (isShow) {
            setRightIcon(R.drawable.camera_help);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(SizeUtils.dp2px(20), SizeUtils.dp2px(20));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            getRightIcon().setLayoutParams(layoutParams);
        } else {
            hideRightIcon();
        }
    }

    private void initView() {
        // The maximum matches the timer's 60 000 ms, so recordCount in milliseconds maps straight
        // onto progress.
        activity_camera_pb.setMax(60000);
    }

    /**
     * Builds titles and pages in the same order, attaches an adapter that adds and removes the
     * prebuilt views, then opens the page given by cameraType.
     */
    private void initFragment() {
        // Clearing first keeps a repeated call from duplicating titles or pages.
        titleList.clear();
        titleList.add(getResources().getString(R.string.photo));
        titleList.add(getResources().getString(R.string.video));
        if (showClip) {
            titleList.add(getResources().getString(R.string.cut));
        }
        viewList.clear();

        // The page layouts must be inflated here, before they are added to viewList.
        initViewPagerLayout();
        viewList.add(cameraImageLayout);
        viewList.add(cameraVideoLayout);
        if (showClip) {
            viewList.add(cameraClipLayout);

        }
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
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        };
        activity_camera_vp.setAdapter(pagerAdapter);
        activity_camera_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Every page change, from a swipe or a tab tap, ends any recording and updates tab
                // colours and the crop overlay.
                setSelectScrollAndColor(position);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Opens the page from the cameraType extra; for example, 1 lands on the video page.
        activity_camera_vp.setCurrentItem(cameraType);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Inflates the three page layouts and wires their buttons. Cancel finishes the activity, and
     * the shutter takes a photo on the photo and crop pages or toggles recording on the video
     * page. The switch button flips cameras.
     */
    private void initViewPagerLayout() {
        /** 拍照 */
        cameraImageLayout = LayoutInflater.from(this).inflate(R.layout.camera_image_layout, null);
        TextView cameraImageTv = cameraImageLayout.findViewById(R.id.camera_image_tv);
        ImageView cameraImageIv = cameraImageLayout.findViewById(R.id.camera_image_iv);
        ImageView cameraImageSwitch = cameraImageLayout.findViewById(R.id.camera_image_switch);
        cameraImageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancle();
            }
        });

        cameraImageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });

        cameraImageSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });

        /** 录像 */
        cameraVideoLayout = LayoutInflater.from(this).inflate(R.layout.camera_video_layout, null);
        TextView cameraVideoTv = cameraVideoLayout.findViewById(R.id.camera_video_tv);
        camera_video_iv = cameraVideoLayout.findViewById(R.id.camera_video_iv);
        camera_video_switch = cameraVideoLayout.findViewById(R.id.camera_video_switch);
        cameraVideoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancle();
            }
        });

        camera_video_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting resets recordCount and the timer together, then locks the flash icon
                // and camera switch so neither changes mid-recording.
                if (!isRecord) {
                    isRecord = true;
                    recordCount = 0;
                    videoTimer.start();
                    activity_camera_jv.recordStart();
                    getLeftIcon().setClickable(false);
                    camera_video_switch.setClickable(false);
                    camera_video_iv.setImageResource(R.drawable.voice_pause);
                } else {
                    // Stopping by tap resets the button here; videoRecordFinish then cancels the
                    // timer, checks the length and unlocks the flash icon.
                    isRecord = false;
                    camera_video_switch.setClickable(true);
                    camera_video_iv.setImageResource(R.drawable.camera_photo);
                    videoRecordFinish();
                }
            }
        });

        camera_video_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });

        /** 裁切 */
        cameraClipLayout = LayoutInflater.from(this).inflate(R.layout.camera_clip_layout, null);
        TextView cameraClipTv = cameraClipLayout.findViewById(R.id.camera_clip_tv);
        ImageView cameraClipIv = cameraClipLayout.findViewById(R.id.camera_clip_iv);
        ImageView cameraClipSwitch = cameraClipLayout.findViewById(R.id.camera_clip_switch);
        cameraClipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancle();
            }
        });

        cameraClipIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });

        cameraClipSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });
    }
    /** 视频录制*/
    CountDownTimer videoTimer = new CountDownTimer(60 * 1000, 1000) {
        // Elapsed time is the 60 000 ms span minus the time left: with 57 000 ms left, recordCount
        // is 3 000 and the title reads 00:03.
        @Override
        public void onTick(long millisUntilFinished) {
            SimpleDateFormat elapsedFormat = new SimpleDateFormat("mm:ss");
            // UTC keeps the device time zone out of the result, since a zone with a non-whole-hour
            // offset would shift the minutes shown.
            elapsedFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            setTitle(TimeUtils.millis2String(60 * 1000 - millisUntilFinished, elapsedFormat));
            recordCount = 60 * 1000 - millisUntilFinished;
            activity_camera_pb.setProgress((int) recordCount);

        }
        @Override
        public void onFinish() {
            videoTimer.cancel();

            camera_video_switch.setClickable(true);
            camera_video_iv.setImageResource(R.drawable.camera_video);
            videoRecordFinish();
        }
    };


    /*录制完成*/
    private void videoRecordFinish() {
        // Cancelling here covers every stop path (tap, timer end, page change, pause), so the
        // timer does not keep ticking after recording ends.
        if (videoTimer != null) {
            videoTimer.cancel();
        }
        isRecord = false;
        // Recordings under 1 500 ms get a toast and a cleared progress bar; stopping at a
        // recordCount of 1 000, for example, takes this branch.
        if (recordCount < 1500) {
            MyToastUtil.showToast(getResources().getString(R.string.recording_time_too_short));
            activity_camera_pb.setProgress(0);
        }
        // The first argument is true exactly when the recording was under 1 500 ms, and
        // recordCount is passed as the length.
        activity_camera_jv.recordEnd(recordCount < 1500 ? true : false, recordCount);
        getLeftIcon().setClickable(true);
        activity_camera_jv.setTipVisible(View.GONE);
    }

    private void setSelectScrollAndColor(int checkId) {
        // Leaving a page mid-recording ends the recording first, so a page change never leaves the
        // timer running.
        if(isRecord){
            videoRecordFinish();
        }
        // All three tabs are reset to black before the selected one is tinted, so only one stays
        // highlighted.
        activity_camera_sv_image_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
        activity_camera_sv_video_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
        activity_camera_sv_clip_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
        switch (checkId) {
            case 0:
                activity_camera_sv_image_tv.setTextColor(ContextCompat.getColor(this, R.color.attendance_photo_select));
                activity_camera_jv.setClipVisibile(View.GONE);
                setRightIconShow(false);

                break;
            case 1:
                activity_camera_sv_video_tv.setTextColor(ContextCompat.getColor(this, R.color.attendance_photo_select));
                activity_camera_jv.setClipVisibile(View.GONE);
                setRightIconShow(false);
                if (camera_video_switch != null) {
                    camera_video_switch.setClickable(true);
                }
                if (camera_video_iv != null) {
                    camera_video_iv.setImageResource(R.drawable.camera_video);
                }
                break;
            case 2:
                activity_camera_sv_clip_tv.setTextColor(ContextCompat.getColor(this, R.color.attendance_photo_select));
                // Only the crop page shows the crop overlay on the camera view and the help icon.
                activity_camera_jv.setClipVisibile(View.VISIBLE);
                setRightIconShow(true);

                break;
        }
    }

    private void initData() {
        // Assumes at least one SD card path is returned, since get(0) on an empty list throws;
        // videos go into this folder and images are written alongside them.
        String path = SDCardUtils.getSDCardPaths().get(0) + "/iArt/temp";
        activity_camera_jv.setSaveVideoPath(path);
        activity_camera_jv.setMediaQuality(1200000);
        // The listener lives on the shared CameraInterface instance, so onDestroy clears it.
        CameraInterface.getInstance().setjCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap mBitmap) {
                // The millisecond timestamp gives each capture its own file name.
                String path = SDCardUtils.getSDCardPaths().get(0) + "/iArt/temp" + "/image" + System.currentTimeMillis() + ".jpeg";
                boolean saveSuc;
                // On the clip page (index 2), the bitmap is cropped through VelsaVan before it is
                // saved.
                if (2 == activity_camera_vp.getCurrentItem()) {
                    saveSuc = ImageUtils.save(VelsaVan.getInstance().calibrationCropBitmap(mBitmap), path, Bitmap.CompressFormat.JPEG);
                } else {
                    saveSuc = ImageUtils.save(mBitmap, path, Bitmap.CompressFormat.JPEG);
                }
                // Only a successful save opens the preview; a failed save leaves the user on the
                // camera screen.
                if (saveSuc) {
                    CameraActivity.this.preview("image", path);
                }
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                // Videos arrive already saved, so their URL is passed on without another write.
                CameraActivity.this.preview("video", url);
            }
        });
        setFlashRes();
    }

    /**
     * Tab taps map to fixed page indexes; a change of page then fires onPageSelected.
     */
    public void btnSelect(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.activity_camera_sv_clip_tv:
                activity_camera_vp.setCurrentItem(2);
                break;
            case R.id.activity_camera_sv_image_tv:
                activity_camera_vp.setCurrentItem(0);
                break;
            case R.id.activity_camera_sv_video_tv:
                activity_camera_vp.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onLeftIconClick() {
        // 闪关灯点击事件
        type_flash++;
        // Cycles off, auto, on, off: from off, 0x23 + 1 = 0x24 wraps to 0x21 (auto), then 0x22
        // (on), then 0x23 (off).
        if (type_flash > 0x23) {
            type_flash = 0x21;
        }
        setFlashRes();

    }

    @Override
    public void onRightIconClick() {
        Intent intent = new Intent(this,CameraHelpActivity.class);
        startActivity(intent);
    }

    private void cancle() {
        finish();
    }

    private void takePhoto() {
        // Taps within 2 000 ms of the previous tap are ignored, and the time is recorded even for
        // ignored taps. Taps at 0, 1.5 s and 3 s take only the first photo, while clickTime
        // starting at 0 lets the first tap through.
        if (System.currentTimeMillis() - clickTime > 2000) {
            activity_camera_jv.takePhoto();
        }
        clickTime = System.currentTimeMillis();
    }

    /**
     * Passes the single saved file, its kind, the current page and the caller's tId extra to
     * CameraPreviewActivity. It then finishes this screen, so going back does not return to the
     * camera.
     */
    private void preview(String type, String url) {
        ArrayList<String> assets = new ArrayList<>();
        assets.add(url);
        Intent intent = new Intent(CameraActivity.this, CameraPreviewActivity.class);
        intent.putExtra("tId", getIntent().getStringExtra("tId"));
        intent.putExtra("type", type);
        // The clip flag is added only on the crop page, matching the crop done in captureSuccess.
        if (2 == activity_camera_vp.getCurrentItem()) {
            intent.putExtra("clip", true);
        }
        intent.putStringArrayListExtra("assets", assets);
        intent.putExtra("cameraType", activity_camera_vp.getCurrentItem());
        startActivity(intent);
        finish();
    }

    /*切换前后摄像头*/
    private void switchCamera() {
        activity_camera_jv.switchCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera view is resumed and paused together with the activity.
        activity_camera_jv.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        activity_camera_jv.onPause();
        // Leaving the screen while recording stops it the same way a second tap would, so the
        // timer and recording do not outlive the visible screen.
        if (isRecord) {
            isRecord = false;
            camera_video_switch.setClickable(true);
            camera_video_iv.setImageResource(R.drawable.camera_photo);
            videoRecordFinish();
        }
    }

    /**
     * Applies type_flash to the left icon and the camera view; a value outside the three modes
     * changes neither.
     */
    private void setFlashRes() {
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
        // Cancels any running timer and clears the shared listener, so CameraInterface no longer
        // calls back into this destroyed activity.
        if (videoTimer != null) {
            videoTimer.cancel();
        }
        CameraInterface.getInstance().setjCameraLisenter(null);
    }

}
