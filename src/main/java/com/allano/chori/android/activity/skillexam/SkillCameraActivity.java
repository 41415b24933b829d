/*
 * Runs the exam camera, where a ViewPager holds photo, video and clip pages whose bottom buttons
 * drive a JCameraView. Intent extras showPhoto, showClip and cameraType choose which pages exist
 * and which one opens first. A listener set on the CameraInterface singleton receives each photo
 * or video, saves images to the temp folder and hands the result to SkillCameraPreviewActivity
 * before this screen finishes. Video recording is capped by a 60 s CountDownTimer that updates the
 * title and progress bar, and isRecord and recordCount are shared between the record button, the
 * timer, page changes and onPause. The left title icon cycles the flash mode.
 */
package com.allano.chori.android.activity.skillexam;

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
 * 考试相机类
 */
public class SkillCameraActivity extends BaseActivity {
    /**
     * The three flash values are consecutive, so onLeftIconClick can step through them with ++ and
     * wrap back to AUTO.
     */
    private static final int TYPE_FLASH_AUTO = 0x021;
    private static final int TYPE_FLASH_ON = 0x022;
    private static final int TYPE_FLASH_OFF = 0x023;
    public static final String FRAGMENT_TAG = "camera";

    /**
     * 视频录制按钮
     */
    private ImageView camera_video_iv, camera_video_switch;
    /**
     * 相机组件
     */
    public JCameraView activity_camera_jv;

    /**
     * Its maximum is set to 60000 in initView, so the progress value is simply the elapsed
     * recording time in milliseconds.
     */
    public ProgressBar activity_camera_pb;

    /**
     * titleList and viewList are filled in the same order, so a page index gives both a page's
     * title and its view.
     */
    private List<String> titleList = new ArrayList<>();
    private List<View> viewList = new ArrayList<>();

    /**
     * 视频录制时间
     */
    private long recordCount = 0;

    public ViewPager activity_camera_vp;
    public RelativeLayout activity_camera_sv_ll;
    public TextView activity_camera_sv_image_tv, activity_camera_sv_video_tv, activity_camera_sv_clip_tv;
    private View cameraImageLayout, cameraVideoLayout, cameraClipLayout;

    /**
     * Starts at OFF, so setFlashRes in initData replaces the auto icon set in initBindView with
     * the off icon.
     */
    private int type_flash = TYPE_FLASH_OFF;//闪光灯模式
    private boolean isRecord = false;//录像中

    /**
     * showClip only controls whether the clip tab header is visible; the clip page itself is added
     * whenever showPhoto is true.
     */
    private boolean showClip = true;
    private boolean showPhoto = true;
    /**
     * The ViewPager index to open first, taken from the intent and handed back to the preview
     * screen.
     */
    private int cameraType = 0;


    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle("");
        setLeftIcon(R.drawable.camera_lamp_auto);
        setRightIconShow(false);
        // The extras must be read before initFragment, because the page and title lists depend on
        // showPhoto.
        showClip = getIntent().getBooleanExtra("showClip", true);
        showPhoto = getIntent().getBooleanExtra("showPhoto", true);
        cameraType = getIntent().getIntExtra("cameraType", 0);
        activity_camera_sv_clip_tv.setVisibility(showPhoto && showClip ? View.VISIBLE : View.GONE);
        activity_camera_sv_image_tv.setVisibility(showPhoto ? View.VISIBLE : View.GONE);
        if (!showPhoto) {
            activity_camera_sv_video_tv.setTextColor(getResources().getColor(R.color.attendance_photo_select));
        }
        initView();
        initData();
        initFragment();
    }

    /**
     * The 20dp help icon at the right edge is shown only while the clip page is selected.
     */
    private void setRightIconShow(boolean show) {
        if (show) {
            setRightIcon(R.drawable.camera_help);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SizeUtils.dp2px(20), SizeUtils.dp2px(20));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            getRightIcon().setLayoutParams(params);
        } else {
            hideRightIcon();
        }
    }

    private void initView() {
        activity_camera_pb.setMax(60000);
    }

    private void initFragment() {
        // 初始化ViewPager
        titleList.clear();
        // With showPhoto true the pages are photo 0, video 1, clip 2; with it false, video is the
        // only page.
        if (showPhoto) {
            titleList.add(getResources().getString(R.string.photo));
        }
        titleList.add(getResources().getString(R.string.video));
        if (showPhoto) {
            titleList.add(getResources().getString(R.string.cut));
        }

        viewList.clear();
        initViewPagerLayout();
        if (showPhoto) {
            viewList.add(cameraImageLayout);
        }
        viewList.add(cameraVideoLayout);
        if (showPhoto) {
            viewList.add(cameraClipLayout);
        }

        PagerAdapter mVideoAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(viewList.get(position));
            }

            // The pre-inflated page view is both added to the container and returned as the key,
            // which isViewFromObject checks by identity.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            //重写这个方法，将设置每个Tab的标题
            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        activity_camera_vp.setAdapter(mVideoAdapter);
        // The listener is added before setCurrentItem(cameraType), so starting on a page other
        // than 0 runs the colour and clip setup for that page.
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
        activity_camera_vp.setCurrentItem(cameraType);
        mVideoAdapter.notifyDataSetChanged();
    }

    private void initViewPagerLayout() {
        cameraImageLayout = LayoutInflater.from(this).inflate(R.layout.camera_image_layout, null);
        TextView camera_image_tv = cameraImageLayout.findViewById(R.id.camera_image_tv);
        ImageView camera_image_iv = cameraImageLayout.findViewById(R.id.camera_image_iv);
        ImageView camera_image_switch = cameraImageLayout.findViewById(R.id.camera_image_switch);

        camera_image_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancle();
            }
        });
        camera_image_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        camera_image_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });

        cameraVideoLayout = LayoutInflater.from(this).inflate(R.layout.camera_video_layout, null);
        TextView camera_video_tv = cameraVideoLayout.findViewById(R.id.camera_video_tv);
        // These two are kept as fields because the timer, onPause and page changes reset them
        // after recording ends.
        camera_video_iv = cameraVideoLayout.findViewById(R.id.camera_video_iv);
        camera_video_switch = cameraVideoLayout.findViewById(R.id.camera_video_switch);

        camera_video_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancle();
            }
        });
        camera_video_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button starts and stops recording. While recording, the flash icon and
                // camera switch are disabled so neither changes in the middle of a recording.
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
            public void onClick(View v) {
                switchCamera();
            }
        });

        cameraClipLayout = LayoutInflater.from(this).inflate(R.layout.camera_clip_layout, null);
        TextView camera_clip_tv = cameraClipLayout.findViewById(R.id.camera_clip_tv);
        ImageView camera_clip_iv = cameraClipLayout.findViewById(R.id.camera_clip_iv);
        ImageView camera_clip_switch = cameraClipLayout.findViewById(R.id.camera_clip_switch);

        camera_clip_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancle();
            }
        });
        camera_clip_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();

            }
        });
        camera_clip_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });
    }

    /**
     * 计时器
     */
    CountDownTimer videoTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The UTC zone makes the elapsed milliseconds format as a plain duration. For example,
            // millisUntilFinished 45000 gives 15000 ms elapsed, shown as 00:15, with the progress
            // bar at 15000 of 60000.
            SimpleDateFormat elapsedFormat = new SimpleDateFormat("mm:ss");
            elapsedFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            setTitle(TimeUtils.millis2String(60000 - millisUntilFinished, elapsedFormat));
            recordCount = 60000 - millisUntilFinished;
            activity_camera_pb.setProgress((int) recordCount);
        }

        @Override
        public void onFinish() {
            // isRecord and the left icon are reset inside videoRecordFinish, so this only restores
            // the video page buttons.
            videoTimer.cancel();
            camera_video_switch.setClickable(true);
            camera_video_iv.setImageResource(R.drawable.camera_photo);
            videoRecordFinish();
        }
    };


    /**
     * 录像结束
     */
    private void videoRecordFinish() {
        if (videoTimer != null) {
            videoTimer.cancel();
        }
        isRecord = false;
        // recordCount only moves on the one-second ticks, so a stop about 1.8 s in still reads
        // about 1000 and is treated as too short.
        if (recordCount < 1500) {
            MyToastUtil.showToast(getResources().getString(R.string.recording_time_too_short));
            activity_camera_pb.setProgress(0);
        }
        // The first argument is true when the recording was under 1500 ms; the progress bar was
        // reset above only in that case.
        activity_camera_jv.recordEnd(recordCount < 1500, recordCount);
        getLeftIcon().setClickable(true);
        activity_camera_jv.setTipVisible(View.GONE);
    }

    /**
     * 根据选中的页面设置标题颜色和裁剪框显示
     */
    private void setSelectScrollAndColor(int checkeItem) {
        // Swiping or tapping to another page while recording ends the recording first.
        if (isRecord) {
            videoRecordFinish();
        }
        // Every tab is reset to black before the selected one is highlighted, so exactly one tab
        // shows the selected colour.
        activity_camera_sv_image_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
        activity_camera_sv_video_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
        activity_camera_sv_clip_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
        switch (checkeItem) {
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
                activity_camera_jv.setClipVisibile(View.VISIBLE);
                setRightIconShow(true);
                break;
        }
    }

    private void initData() {
        // The first reported storage path is used; the video folder set here is the same iArt/temp
        // folder that captured images are saved into.
        String sd_path = SDCardUtils.getSDCardPaths().get(0);
        String path = sd_path + "/iArt/temp";
        activity_camera_jv.setSaveVideoPath(path);//视频保存地址
        activity_camera_jv.setMediaQuality(1200000);//视频质量


        // This listener lives on a singleton, so onDestroy sets it back to null.
        CameraInterface.getInstance().setjCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                boolean isSuccess = false;
                // Each capture gets a unique name made of "image" plus the current milliseconds,
                // so earlier temp images are not overwritten.
                String path = SDCardUtils.getSDCardPaths().get(0) + "/iArt/temp/image" + System.currentTimeMillis() + ".jpeg";
                int position = activity_camera_vp.getCurrentItem();
                // Page 2 is the clip page, whose image is cropped by VelsaVan before saving; other
                // pages save the full bitmap. Preview opens only if saving succeeded.
                if (2 == position) {
                    isSuccess = ImageUtils.save(VelsaVan.getInstance().calibrationCropBitmap(bitmap), path, Bitmap.CompressFormat.JPEG);
                } else {
                    isSuccess = ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG);
                }
                if (isSuccess) {
                    preview("image", path);
                }
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                preview("video", url);
            }
        });
        setFlashRes();
    }

    //顶部三个按钮
    public void btnSelect(View view) {
        switch (view.getId()) {
            case R.id.activity_camera_sv_image_tv: //图片拍摄
                activity_camera_vp.setCurrentItem(0);
                break;
            case R.id.activity_camera_sv_video_tv: //视频摄录
                activity_camera_vp.setCurrentItem(1);
                break;
            case R.id.activity_camera_sv_clip_tv: //裁剪拍摄
                activity_camera_vp.setCurrentItem(2);
                break;
        }
    }

    private long clickTime = 0;//上次拍摄图片的时间

    @Override
    public void onLeftIconClick() {
        // Cycles AUTO, then ON, then OFF. From OFF, ++ goes past TYPE_FLASH_OFF and wraps back to
        // AUTO.
        ++type_flash;
        if (type_flash > TYPE_FLASH_OFF) {
            type_flash = TYPE_FLASH_AUTO;
        }
        setFlashRes();
    }
    @Override
    public void onRightIconClick() {
        startActivity(new Intent(this, CameraHelpActivity.class));
    }

    /**
     * 退出
     */
    private void cancle() {
        finish();
    }

    /**
     * 拍摄图片防触诱发时间2秒
     */
    private void takePhoto() {
        // clickTime is updated on every tap, even an ignored one. With taps at 0 s, 1.5 s, 3 s and
        // 5.1 s, only the first and last take a photo, since each counts from the tap before it.
        if (System.currentTimeMillis() - clickTime > 2000) {
            activity_camera_jv.takePhoto();
        }
        clickTime = System.currentTimeMillis();
    }


    /**
     * 打开预览页面
     */
    private void preview(String type, String path) {
        // The preview gets the asset path in a one-item list, the media type ("image" or "video"),
        // the tId extra passed through, and the current page plus both show flags so it can reopen
        // the camera in the same state.
        ArrayList<String> clipList = new ArrayList<>();
        clipList.add(path);
        Intent intent = new Intent(this, SkillCameraPreviewActivity.class);
        intent.putExtra("tId", getIntent().getStringExtra("tId"));
        intent.putExtra("type", type);
        if (2 == activity_camera_vp.getCurrentItem()) {
            intent.putExtra("clip", true);
        }
        intent.putStringArrayListExtra("assets", clipList);
        intent.putExtra("cameraType", activity_camera_vp.getCurrentItem());
        intent.putExtra("showClip", showClip);
        intent.putExtra("showPhoto", showPhoto);
        startActivity(intent);
        // The camera screen closes once the preview is open.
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
        activity_camera_jv.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        activity_camera_jv.onPause();
        // Leaving the screen mid-recording ends the recording, cancels the timer and resets the
        // buttons the same way as a manual stop.
        if (isRecord) {
            isRecord = false;
            camera_video_switch.setClickable(true);
            camera_video_iv.setImageResource(R.drawable.camera_photo);
            videoRecordFinish();
        }
    }

    /**
     * 设置闪光灯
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
        if (videoTimer != null) {
            videoTimer.cancel();
        }
        // Clears the singleton's listener so later captures cannot call back into this destroyed
        // activity.
        CameraInterface.getInstance().setjCameraLisenter(null);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_camera;
    }

}
