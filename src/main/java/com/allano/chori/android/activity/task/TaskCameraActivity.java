/*
 * Runs a capture screen with photo, video and an optional clip page on top of JCameraView, then
 * hands each result to TaskCameraPreviewActivity. initBindView reads the intent extras first,
 * because showClip decides whether the third tab label, title and page exist before initFragment
 * builds the pager. Moving between pages recolours the tab labels, toggles the clip overlay and
 * the help icon, and ends any running recording. Photos arrive through the listener set on the
 * CameraInterface singleton, are saved as JPEGs and opened in preview. Videos are timed by a
 * one-minute CountDownTimer that also drives the progress bar and the title.
 */
package com.allano.chori.android.activity.task;

import android.annotation.SuppressLint;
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
import com.allano.chori.android.activity.association.camera.CameraHelpActivity;
import com.allano.chori.android.activity.association.camera.cameralibrary.CameraInterface;
import com.allano.chori.android.activity.association.camera.cameralibrary.JCameraView;
import com.allano.chori.android.activity.association.camera.cameralibrary.listener.JCameraListener;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.velsavan.VelsaVan;

public class TaskCameraActivity extends BaseActivity {

    public static final String FRAGMENT_TAG = "camera";


    /**
     * Public so TaskCameraActivity_ViewBinding can assign these views directly; they are null
     * until binding runs and again after unbind.
     */
    public JCameraView activity_camera_jv;
    public ProgressBar activity_camera_pb;
    public RelativeLayout activity_camera_sv_ll;
    public TextView activity_camera_sv_image_tv;
    public TextView activity_camera_sv_video_tv;
    public TextView activity_camera_sv_clip_tv;
    //使用ViewPager
    public ViewPager activity_camera_vp;

    //使用ViewPager
    private List<String> titleList = new ArrayList<String>();//页卡标题集合
    /**
     * Index order is fixed: 0 photo, 1 video, 2 clip. titleList matches this order, and other code
     * tests getCurrentItem() against the literal 2 for the clip page.
     */
    private List<View> viewList = new ArrayList<View>();//页卡视图集合
    private View cameraImageLayout;
    private View cameraVideoLayout;
    private View cameraClipLayout;

    /**
     * Milliseconds recorded so far. Only the timer's ticks update it, so it can trail the real
     * length by up to one tick interval. videoRecordFinish compares it with 1500.
     */
    private long recordCount = 0;//录制视频时间计数
    /**
     * Counts down 60 s in 1 s ticks, and elapsed time is 60000 minus the time left. Example: l =
     * 45000 gives 15000 ms, so the title reads 00:15 and the bar is a quarter full, since its max
     * is 60000. The format uses UTC so the elapsed milliseconds are not shifted by the local zone
     * offset.
     */
    CountDownTimer videoTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            SimpleDateFormat format = new SimpleDateFormat("mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            TaskCameraActivity.this.setTitle(TimeUtils.millis2String(60 * 1000 - l, format));
            recordCount = 60 * 1000 - l;
            activity_camera_pb.setProgress((int) recordCount);
        }

        @Override
        public void onFinish() {
            // Reached only after a full minute of recording. It restores the switch and the record
            // icon that the start tap changed, and videoRecordFinish then clears isRecord.
            videoTimer.cancel();
            camera_video_switch.setClickable(true);
            camera_video_iv.setImageResource(R.drawable.camera_photo);
            videoRecordFinish();
        }
    };

    /**
     * These values must stay consecutive, because onLeftIconClick cycles the mode by incrementing
     * type_flash and wrapping past 0x023.
     */
    private static final int TYPE_FLASH_AUTO = 0x021;
    private static final int TYPE_FLASH_ON = 0x022;
    private static final int TYPE_FLASH_OFF = 0x023;

    /**
     * Starts at OFF, so the setFlashRes call in initData replaces the auto lamp icon set in
     * initBindView with the off icon.
     */
    private int type_flash = TYPE_FLASH_OFF;

    /**
     * True from the start tap until a stop tap, timer finish, page change or onPause ends the
     * recording. Each of those paths checks it or clears it.
     */
    private boolean isRecord = false;

    private ImageView camera_video_iv;
    private ImageView camera_video_switch;

    /**
     * Read only in initData and passed on unchanged to the preview screen.
     */
    String tid = null, pid = null;
    private String sidType = "-1";
    private boolean showClip = true;//是否显示栏目（剪切）

    /**
     * Used as the starting page index. When showClip is false, only pages 0 and 1 exist.
     */
    private int cameraType = 0; //拍照方式（默认照片-0、视频-1、剪切-2）

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle("");
        setLeftIcon(R.drawable.camera_lamp_auto);
        setRightIconShow(false);

        // Missing extras fall back to showing the clip page and starting on the photo page. A
        // missing sidType becomes "-1".
        showClip = getIntent().getBooleanExtra("showClip", true);
        cameraType = getIntent().getIntExtra("cameraType", 0);
        sidType = getIntent().getStringExtra("sidType");
        sidType = sidType == null ? "-1" : sidType;

        // Hiding the clip label when there is no clip page means btnSelect cannot be asked for
        // page 2.
        activity_camera_sv_clip_tv.setVisibility(showClip ? View.VISIBLE : View.GONE);

        initView();
        initData();
        initFragment();
    }

    /**
     * The help icon appears only on the clip page. Any other page hides it.
     */
    private void setRightIconShow(boolean bool) {
        if (bool) {
            setRightIcon(R.drawable.camera_help);
            //显示
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SizeUtils.dp2px(20),
                    SizeUtils.dp2px(20));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            // The cast to RelativeLayout.LayoutParams means the right icon's parent must be a
            // RelativeLayout, or layout fails.
            getRightIcon().setLayoutParams(params);
        } else {
            hideRightIcon();
        }
    }

    private void initView() {
        // The bar's max equals the timer's 60000 ms length, so its progress is the elapsed
        // milliseconds.
        activity_camera_pb.setMax(60 * 1000);
    }

    //使用ViewPager
    private void initFragment() {
        //页卡标题集合
        titleList.clear();
        titleList.add(getString(R.string.photo));
        titleList.add(getString(R.string.video));
        if (showClip) titleList.add(getString(R.string.cut));
        //页卡视图集合
        viewList.clear();
        //对应每个页卡的View
        initViewPagerLayout();//初始化ViewPager的Layout
        viewList.add(cameraImageLayout);
        viewList.add(cameraVideoLayout);
        if (showClip) viewList.add(cameraClipLayout);

        // Pages are the same pre-inflated views every time. instantiateItem re-attaches the stored
        // view and destroyItem only detaches it, so listeners and state survive swipes.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                //ViewPager用于控制滑动，它下面要显示的内容需要通过PagerAdapter来添加，所以这里返回的是：页卡个数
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
                // The key returned by instantiateItem is the view itself, so identity comparison
                // is enough.
                return arg0 == arg1;
            }
        };
        //控制器必须设置适配器
        activity_camera_vp.setAdapter(pagerAdapter);
        //然后下面来设置页卡切换时的监听
        activity_camera_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {//页卡选中
                setSelectScrollAndColor(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {//滑动时

            }

            @Override
            public void onPageScrollStateChanged(int position) {//切换过程
            }
        });

        // If showClip is false, only two pages exist, so a cameraType of 2 has no matching page.
        activity_camera_vp.setCurrentItem(cameraType);
        pagerAdapter.notifyDataSetChanged();
    }

    @SuppressLint({"InflateParams"})
    private void initViewPagerLayout() {
        //初始化ViewPager的Layout
        //在这里添加页卡，可以通过布局文件来添加
        cameraImageLayout = LayoutInflater.from(this).inflate(R.layout.camera_image_layout, null);
        TextView ai_image_tv = (TextView) cameraImageLayout.findViewById(R.id.camera_image_tv);
        ImageView ai_image_iv = (ImageView) cameraImageLayout.findViewById(R.id.camera_image_iv);
        ImageView ai_image_switch = (ImageView) cameraImageLayout.findViewById(R.id.camera_image_switch);
        ai_image_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the camera screen without opening a preview.
                cancle();
            }
        });
        ai_image_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        ai_image_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });

        cameraVideoLayout = LayoutInflater.from(this).inflate(R.layout.camera_video_layout, null);
        TextView ai_video_tv = (TextView) cameraVideoLayout.findViewById(R.id.camera_video_tv);
        camera_video_iv = (ImageView) cameraVideoLayout.findViewById(R.id.camera_video_iv);
        camera_video_switch = (ImageView) cameraVideoLayout.findViewById(R.id.camera_video_switch);
        ai_video_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancle();
            }
        });
        camera_video_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button toggles recording. Starting resets the count, starts the timer and
                // recorder, and locks the flash icon and the camera switch so neither can change
                // mid-recording.
                if (!isRecord) {
                    isRecord = true;
                    recordCount = 0;
                    videoTimer.start();
                    //开始录制视频
                    activity_camera_jv.recordStart();
                    getLeftIcon().setClickable(false);
                    camera_video_switch.setClickable(false);
                    camera_video_iv.setImageResource(R.drawable.voice_pause);
                } else {
                    //录制完成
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

        cameraClipLayout = LayoutInflater.from(this).inflate(R.layout.camera_clip_layout, null);
        TextView ai_clip_tv = (TextView) cameraClipLayout.findViewById(R.id.camera_clip_tv);
        ImageView ai_clip_iv = (ImageView) cameraClipLayout.findViewById(R.id.camera_clip_iv);
        ImageView ai_clip_switch = (ImageView) cameraClipLayout.findViewById(R.id.camera_clip_switch);
        ai_clip_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancle();
            }
        });
        ai_clip_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        ai_clip_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switchCamera();
            }
        });
    }

    /**
     * 录制视频完成
     */
    private void videoRecordFinish() {
        // The timer is cancelled first so a late tick cannot change recordCount after this point.
        if (videoTimer != null) videoTimer.cancel();
        isRecord = false;
        // Anything under 1.5 s is treated as too short. Example: recordCount = 1000 shows the
        // toast, resets the bar and passes true to recordEnd with the 1000 ms length.
        if (recordCount < 1500) {
            //录制时间太短
            ToastUtils.showShort(TaskCameraActivity.this.getString(R.string.recording_time_too_short));
            activity_camera_pb.setProgress(0);
        }

        activity_camera_jv.recordEnd(recordCount < 1500, recordCount);
        // Re-enables the flash icon that the start tap locked, and hides the view's tip.
        getLeftIcon().setClickable(true);
        activity_camera_jv.setTipVisible(View.GONE);
    }

    /**
     * 改变字体颜色值
     */
    private void setSelectScrollAndColor(int position) {
        // Leaving a page mid-recording ends the video first, so its timer and recorder never run
        // while another mode is shown.
        if (isRecord) {
            videoRecordFinish();
        }
        // Every label is reset to black before the selected one is highlighted, so exactly one
        // label stays coloured.
        activity_camera_sv_image_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
        activity_camera_sv_video_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
        activity_camera_sv_clip_tv.setTextColor(ContextCompat.getColor(this, R.color.black));

        switch (position) {
            case 0://图片
                activity_camera_sv_image_tv.setTextColor(ContextCompat.getColor(this, R.color.attendance_photo_select));
                // The clip overlay is visible only on page 2. Pages 0 and 1 hide it.
                activity_camera_jv.setClipVisibile(View.GONE);
                setRightIconShow(false);
                break;
            case 1://视频
                activity_camera_sv_video_tv.setTextColor(ContextCompat.getColor(this, R.color.attendance_photo_select));
                activity_camera_jv.setClipVisibile(View.GONE);
                setRightIconShow(false);
                // Puts the video page back into its idle look, in case a recording was just ended
                // by this page change.
                if (camera_video_switch != null) camera_video_switch.setClickable(true);
                if (camera_video_iv != null) camera_video_iv.setImageResource(R.drawable.camera_photo);
                break;
            case 2://剪切
                activity_camera_sv_clip_tv.setTextColor(ContextCompat.getColor(this, R.color.attendance_photo_select));
                activity_camera_jv.setClipVisibile(View.VISIBLE);
                setRightIconShow(true);
                break;
        }
    }

    private void initData() {
        tid = getIntent().getStringExtra("tid");
        pid = getIntent().getStringExtra("pid");

        // Photos and videos go under the first path returned by getSDCardPaths, so this needs at
        // least one entry there.
        String outputPath = SDCardUtils.getSDCardPaths().get(0) + "/iArt/temp";
        activity_camera_jv.setSaveVideoPath(outputPath);
        activity_camera_jv.setMediaQuality(1200000);
        // The listener is set on a shared singleton and is cleared in onDestroy, so later captures
        // do not call back into a finished activity.
        CameraInterface.getInstance().setjCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                // The millisecond timestamp gives each photo its own file name in the temp folder.
                String savePath = SDCardUtils.getSDCardPaths().get(0) + "/iArt/temp" + "/image" + System.currentTimeMillis
                        () + ".jpeg";
                // Photos on the clip page are cropped by VelsaVan before saving. If saving fails, no
                // preview opens and this screen stays.
                if (((activity_camera_vp.getCurrentItem() == 2))) {
                    Bitmap mBitmap = VelsaVan.getInstance().calibrationCropBitmap(bitmap);
                    if (ImageUtils.save(mBitmap, savePath, Bitmap.CompressFormat.JPEG)) {
                        preview("image", savePath);
                    }
                } else {
                    if (ImageUtils.save(bitmap, savePath, Bitmap.CompressFormat.JPEG)) {
                        preview("image", savePath);
                    }
                }
            }

            @Override
            public void recordSuccess(String path, Bitmap bitmap) {
                // The recorder supplies the saved video's path, which goes straight to preview.
                preview("video", path);
            }
        });

        setFlashRes();
    }

    /**
     * 切换栏目（照片、视频、剪切）
     */
    public void btnSelect(View view) {
        // Handles taps on the three mode labels. Changing the page also runs onPageSelected, which
        // does the recolouring and mode setup.
        switch (view.getId()) {
            case R.id.activity_camera_sv_clip_tv:
                activity_camera_vp.setCurrentItem(2);
                break;
            case R.id.activity_camera_sv_image_tv:
                activity_camera_vp.setCurrentItem(0);
                break;
            case R.id.activity_camera_sv_video_tv:
                activity_camera_vp.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * 切换闪光灯模式
     */
    @Override
    public void onLeftIconClick() {
        // Cycles off, auto, on, off. From OFF (0x023) the increment gives 0x024, which wraps to
        // AUTO (0x021). The next taps give ON (0x022), then OFF.
        type_flash++;
        if (type_flash > 0x023) type_flash = TYPE_FLASH_AUTO;
        setFlashRes();
    }

    @Override
    public void onRightIconClick() {
        // Reachable only on the clip page, since the help icon is hidden elsewhere.
        startActivity(new Intent(TaskCameraActivity.this, CameraHelpActivity.class));
    }

    /**
     * 取消
     */
    private void cancle() {
        finish();
    }

    /**
     * Time of the last photo tap, in epoch milliseconds. It starts at 0, so the first tap always
     * fires.
     */
    private long clickTime = 0;//上次点击时间

    /**
     * 拍照
     */
    private void takePhoto() {
        //控制点击间隔
        if (System.currentTimeMillis() - clickTime > 2000) {
            activity_camera_jv.takePhoto();
        }
        clickTime = System.currentTimeMillis();
    }

    /**
     * 调整到照片|视频预览
     */
    private void preview(String type, String path) {
        // The preview expects a list of paths, and this screen always sends exactly one.
        ArrayList<String> assets = new ArrayList<String>();
        assets.add(path);

        Intent intent = new Intent(TaskCameraActivity.this, TaskCameraPreviewActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("pid", pid);
        intent.putExtra("type", type);//照片|视频（image|video）
        intent.putStringArrayListExtra("assets", assets);
        intent.putExtra("showClip", showClip);
        // The current page is sent as cameraType, so returning from preview reopens the same mode.
        intent.putExtra("cameraType", activity_camera_vp.getCurrentItem());//拍照方式（默认照片-0、视频-1、剪切-2）
        // Forwards the raw extra, which may be null, rather than the "-1" default held in sidType.
        intent.putExtra("sidType", getIntent().getStringExtra("sidType"));
        startActivity(intent);
        // The camera closes itself after opening preview, and preview's previous() starts a fresh
        // camera when going back.
        finish();
    }

    private void switchCamera() {
        activity_camera_jv.switchCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera view is resumed and paused together with the activity, so it holds the camera
        // only while this screen is in front.
        activity_camera_jv.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        activity_camera_jv.onPause();
        // Leaving the screen mid-recording finishes the video with whatever length was counted.
        if (isRecord) {
            //录制完成
            isRecord = false;
            camera_video_switch.setClickable(true);
            camera_video_iv.setImageResource(R.drawable.camera_photo);
            videoRecordFinish();
        }
    }

    /**
     * 闪光灯
     */
    private void setFlashRes() {
        // Updates the lamp icon and the camera's flash mode together. A value outside the three
        // constants changes neither.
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
        // Stops any pending ticks and unhooks the singleton's listener so neither reaches this
        // activity once it is gone.
        if (videoTimer != null) videoTimer.cancel();
        CameraInterface.getInstance().setjCameraLisenter(null);
    }
}
