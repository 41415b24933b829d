/*
 * Lets the user pick local pictures or videos in a four-column grid, compresses the chosen files
 * and returns the resulting paths in an EventBus WorkPushAssetsEvent before closing. initData
 * registers on the bus and starts the media query, and renderView builds a SelectPictureAdapter
 * from the MediaEvent it receives, using the max count and the optional type from the intent.
 * SelectPictureNumEvent turns the finish button on or off. preview shows the selection, and next
 * compresses it and posts the paths. The cancel, back and left-icon exits post a
 * WorkPushAssetsEvent with both fields null.
 */
package com.allano.chori.android.activity.h5;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.association.detail.FileItem;
import com.allano.chori.android.activity.association.detail.LocalMediaUtils;
import com.allano.chori.android.activity.association.detail.MediaEvent;
import com.allano.chori.android.activity.association.detail.SelectPictureAdapter;
import com.allano.chori.android.event.SelectPictureNumEvent;
import com.allano.chori.android.event.WorkPushAssetsEvent;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.view.ImagePreview;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.hw.videoprocessor.VideoProcessor;
import com.readystatesoftware.chuck.internal.support.DividerItemDecoration;
import com.wgd.gdcp.gdcplibrary.GDCompressC;
import com.wgd.gdcp.gdcplibrary.GDCompressImageListener;
import com.wgd.gdcp.gdcplibrary.GDConfig;

import java.io.File;
import java.io.IOException;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkSelectPictureActivity extends BaseActivity {

    /**
     * Assigned by WorkSelectPictureActivity_ViewBinding, which also routes finish-button clicks to
     * next and preview-button clicks to preview.
     */
    public RecyclerView activity_select_picture_rv;
    public TextView activity_select_picture_bottom_finish_tv;

    /**
     * Null until the first MediaEvent arrives, so preview and next do nothing before the media
     * list is shown.
     */
    private SelectPictureAdapter adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_select_picture;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle(getString(R.string.album));
        hideRightIcon();
        getRightText().setVisibility(View.VISIBLE);
        setRightText(getString(R.string.cancel));
        initView();
        initData();
        addTopPadding();
        addStatusBarFillView();
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Looks up the platform's status bar height by resource name; getIdentifier returns 0 when
        // the name is unknown, and the method then returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 添加与状态栏等高的顶部padding
     */
    private void addTopPadding() {
        int statusBarHeight = getStatusBarHeight();
        View contentView = findViewById(android.R.id.content);
        // dp2px(0) adds nothing, so the top padding equals the status bar height and the content
        // starts below it.
        contentView.setPadding(0, statusBarHeight + SizeUtils.dp2px(0), 0, 0);
    }

    /**
     * 添加状态栏填充View（用于设置状态栏背景色）
     */
    private void addStatusBarFillView() {
        // The decor view is a FrameLayout, so FrameLayout params with TOP gravity place the
        // colored fill view in the strip that the padding leaves free.
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        View statusBarView = new View(this);
        int statusBarHeight = getStatusBarHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        params.gravity = Gravity.TOP;
        // 设置状态栏颜色
        statusBarView.setBackgroundColor(
                ContextCompat.getColor(this, R.color.status_color));
        decorView.addView(statusBarView, params);
    }

    @Override
    public void onLeftIconClick() {
        // Both fields null tell the event's receiver that nothing was picked.
        EventBus.getDefault().post(new WorkPushAssetsEvent(null, null));
        finish();
    }

    private void initView() {
        GridLayoutManager gridLayoutManager;
        gridLayoutManager = new GridLayoutManager(this, 4);
        activity_select_picture_rv.setLayoutManager(gridLayoutManager);
        activity_select_picture_rv.setItemAnimator(new DefaultItemAnimator());
        // Horizontal-list dividers from the chuck support package separate the grid rows.
        activity_select_picture_rv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL_LIST));
    }

    private void initData() {
        // Subscribed before the query starts (until onDestroy), so a fast answer is not lost.
        EventBus.getDefault().register(this);
        LocalMediaUtils.getMedia(this);
    }

    /**
     * Runs on the main thread. Every MediaEvent builds a new adapter, so any selection made in the
     * old adapter is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void renderView(MediaEvent mediaEvent) {

        adapter = new SelectPictureAdapter(this, R.layout.item_select_picture, mediaEvent.mediaList);
        // A missing "max" extra gives 0. The type is passed only when it is non-empty; otherwise
        // the adapter keeps its own default.
        int max = getIntent().getIntExtra("max", 0);
        adapter.setMax(max);
        String type = getIntent().getStringExtra("type");
        if (!StringUtils.isEmpty(type)) {
            adapter.setSelectType(type);
        }
        activity_select_picture_rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * One selected video makes the whole selection a video preview. For example, one image and one
     * video send both paths to WorkVideoPreviewActivity with type "video". An empty selection
     * stays "image" and opens ImagePreview with an empty list.
     */
    public void preview() {
        if (adapter != null) {
            List<FileItem> selects = adapter.getSelectList();
            String type = "image";
            ArrayList<String> list = new ArrayList<>();
            for (FileItem fileExt : selects) {
                if (FileItem.Type.Video == fileExt.type) {
                    type = "video";
                }
                list.add(fileExt.path);
            }

            if (StringUtils.equals("image", type)) {
                ImagePreview imagePreview = new ImagePreview(this, 0, list);
                imagePreview.setType(1);
                imagePreview.show();
            } else {
                Intent intent = new Intent(this, WorkVideoPreviewActivity.class);
                // The "tId" extra passes through unchanged from this activity's intent.
                intent.putExtra("tId", getIntent().getStringExtra("tId"));
                intent.putExtra("type", type);
                intent.putStringArrayListExtra("assets", list);
                startActivity(intent);
            }
        }
    }

    /**
     * The finish button is disabled first so a second tap cannot start another pass; it is enabled
     * again only after a too-long video or a back press. Images are compressed one by one and the
     * event is posted once enough paths have been collected. A video is compressed on its own
     * thread, which posts its single path and closes the screen as soon as it ends.
     */
    public void next() {
        if (adapter != null) {
            activity_select_picture_bottom_finish_tv.setEnabled(false);
            List<FileItem> selectList = adapter.getSelectList();
            final List<String> imageList = new ArrayList<>();
            // Counts selected items from 1 and names each image output, so in one pass the first
            // image goes to compress_tmp1.jpg, the second to compress_tmp2.jpg, and so on.
            int i = 0;
            for (FileItem fileExt : selectList) {
                i++;
                if (FileItem.Type.Video == fileExt.type) {
                    // Integer division truncates: a duration of 60999 gives 60, which passes the
                    // check, while 61000 gives 61, which is rejected.
                    long duration = fileExt.duration / 1000; // 转换为秒
                    if (duration > 60) {
                        MyToastUtil.showToast("上传的视频需小于1分钟");
                        // Re-enabled so the user can change the selection and try again.
                        activity_select_picture_bottom_finish_tv.setEnabled(true);
                        return;
                    }

                    showProgress("视频压缩中，请稍等...");
                    File tempMovieDir = getTempMovieDir();
                    // Takes the first free name in cache/movie (speed_video.mp4, then
                    // speed_video1.mp4, speed_video2.mp4, and so on), so an earlier output file is
                    // never overwritten.
                    File tempOutputFile = new File(tempMovieDir, "speed_video" + ".mp4");
                    int index = 0;
                    while (tempOutputFile.exists()) {
                        index++;
                        tempOutputFile = new File(tempMovieDir, "speed_video" + index + ".mp4");
                    }
                    final String outputPath = tempOutputFile.getAbsolutePath();
                    // If the metadata read fails, the map has no width. The compressed size then
                    // stays 0 and the no-resize branch below is used.
                    final Map<String, String> videoInfo = getVideoInfo(fileExt.path);
                    float tempCompWidth = 0;
                    float tempCompHeight = 0;
                    if (videoInfo.get("width") != null) {
                        // Assumes a height is present whenever a width is.
                        float tempWidth = Float.valueOf(videoInfo.get("width"));
                        float tempHeight = Float.valueOf(videoInfo.get("height"));
                        Map<String, Float> wh = genCompressWH(tempWidth, tempHeight);
                        tempCompWidth = wh.get("width");
                        tempCompHeight = wh.get("height");
                    }
                    final float compWidth = tempCompWidth;
                    final float compHeight = tempCompHeight;
                    // 视频压缩处理
                    new Thread(new Runnable() {
                        public void run() {
                            boolean processSuccess = false;
                            try {
                                long startTime = System.currentTimeMillis();
                                // A positive width selects an explicit output size. Otherwise only
                                // bitrate (512000 bits per second) and frame rate (20) are set,
                                // and the output size is left to the library.
                                if (compWidth > 0) {
                                    VideoProcessor.processor(getApplicationContext())
                                            .input(fileExt.path)
                                            .output(outputPath)
                                            .outWidth((int) compWidth)
                                            .outHeight((int) compHeight)
                                            .bitrate(512000)
                                            .frameRate(20)
                                            .process();
                                } else {
                                    VideoProcessor.processor(getApplicationContext())
                                            .input(fileExt.path)
                                            .output(outputPath)
                                            .bitrate(512000)
                                            .frameRate(20)
                                            .process();
                                }
                                float seconds = (System.currentTimeMillis() - startTime) / 1000f;
                                Log.e("compress-log", "视频压缩已完成，耗时:"
                                        + seconds
                                        + "s 文件压缩后大小为: "
                                        + getFileOrFilesSize(outputPath) / 1024.00 / 1024.00);
                                processSuccess = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // If compression failed, the original path is sent instead, so the
                            // receiver still gets a playable file. Both cases post type "video"
                            // and finish from the worker thread.
                            if (processSuccess) {
                                imageList.add(outputPath);
                                EventBus.getDefault().post(new WorkPushAssetsEvent(imageList, "video"));
                                finish();
                            } else {
                                // 如果压缩失败，使用原视频文件
                                imageList.add(fileExt.path);
                                EventBus.getDefault().post(new WorkPushAssetsEvent(imageList, "video"));
                                finish();
                            }
                        }
                    }).start();
                } else {
                    // Each output file sits in the app's cache directory and is named after the
                    // item's position counter i.
                    String compressImagePath = new File(getCacheDir(), "compress_tmp" + i + ".jpg").getAbsolutePath();
                    //压缩配置与压缩操作
                    try {
                        GDConfig config = new GDConfig()
                                .setmPath(fileExt.path)
                                .setSavePath(compressImagePath)
                                .setChangeWH(true).setWidth(1280).setHeight(720);
                        new GDCompressC(this, config, new GDCompressImageListener() {
                            @Override
                            public void OnSuccess(String path) {
                                // The success path adds to imageList and checks its size on the UI
                                // thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageList.add(compressImagePath);
                                        // The event is posted on the callback that makes the count
                                        // reach the selection size. For three images this is the
                                        // third callback, and the paths are listed in callback
                                        // order.
                                        if (imageList.size() >= selectList.size()) {
                                            if (Constants.isDEBUG()) MyToastUtil.showToast("压缩图片完成！");
                                            EventBus.getDefault().post(new WorkPushAssetsEvent(imageList, "image"));
                                            finish();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void OnError(int errorCode, String msg) {
                                // A failed compression keeps the original file, so the count still
                                // reaches the selection size and the event is posted.
                                imageList.add(fileExt.path);
                                if (imageList.size() >= selectList.size()) {
                                    EventBus.getDefault().post(new WorkPushAssetsEvent(imageList, "image"));
                                    finish();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If the compressor cannot be set up, the original path is used in the
                        // same way as on a callback error.
                        imageList.add(fileExt.path);
                        if (imageList.size() >= selectList.size()) {
                            EventBus.getDefault().post(new WorkPushAssetsEvent(imageList, "image"));
                            finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates cache/movie when needed; an existing directory is returned as it is.
     */
    private File getTempMovieDir() {
        File file = new File(getCacheDir(), "movie");
        file.mkdirs();
        return file;
    }

    /**
     * The size comes from available(), which returns an int, so it can never exceed
     * Integer.MAX_VALUE. A missing file counts as 0.
     */
    private static long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis;
            fis = new FileInputStream(file);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        }
        return size;
    }

    /**
     * Adds up the sizes of all files below f, recursing into subdirectories. It is only reached
     * for paths that isDirectory() reported as directories.
     */
    private static long getFileSizes(File f) throws Exception {
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSizes(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    /**
     * Returns the byte count as a double. If any read throws, the exception is logged and 0 is
     * returned, because blockSize is only assigned after a call succeeds.
     */
    public static double getFileOrFilesSize(String filePath) {
        File file = new File(filePath);
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getFileSizes(file);
            } else {
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return blockSize;
    }

    /**
     * Returns the duration in milliseconds and the width and height in pixels, all as strings, and
     * any of them may be null. The entries are put only after all three reads succeed, so an
     * exception leaves the map empty. The retriever is released in every case.
     */
    private Map<String, String> getVideoInfo(String mUri) {
        Map<String, String> map = new HashMap<String, String>();
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            if (mUri != null) {
                mediaMetadataRetriever.setDataSource(mUri);
            }
            String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            map.put("duration", duration);
            map.put("width", width);
            map.put("height", height);
            Log.e("compress-log", "获取原始视频时长： "+duration+" :: 分辨率=> 宽: "+width+" 高："+height);
        } catch (Exception ex) {
            Log.e("TAG", "MediaMetadataRetriever exception " + ex);
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return map;
    }

    // 超出1280x720时按比例缩小视频宽高
    public Map<String, Float> genCompressWH(float oWidth, float oHeight) {
        Map<String, Float> map = new HashMap<String, Float>();
        float res = oWidth / oHeight;
        float t = 1280f / 720f;
        float nWidth = 1280f;
        float nHeight = 720f;
        float beW = 1.00f, beH = 1.00f;
        // Scaling starts when either side exceeds its limit, not only when both do.
        if (oWidth > nWidth || oHeight > nHeight) {
            if (res > t) {
                beW = nWidth / oWidth;
                nWidth = oWidth * beW;
                nHeight = oHeight * beW;
            } else {
                beH = nHeight / oHeight;
                nWidth = oWidth * beH;
                nHeight = oHeight * beH;
            }
        } else {
            map.put("width", oWidth);
            map.put("height", oHeight);
            return map;
        }
        map.put("width", nWidth);
        map.put("height", nHeight);
        return map;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void nextClick(SelectPictureNumEvent selectPictureNumEvent) {
        // Enables the finish button exactly when the event's select flag is true.
        activity_select_picture_bottom_finish_tv.setEnabled(selectPictureNumEvent.select);
    }

    @Override
    public void onRightTextClick() {
        super.onRightTextClick();
        // Posts nulls after the base handling so the receiver learns nothing was picked.
        EventBus.getDefault().post(new WorkPushAssetsEvent(null, null));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData, so this activity stops getting MediaEvent and
        // SelectPictureNumEvent after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The null event is posted before the base back handling closes the screen.
        EventBus.getDefault().post(new WorkPushAssetsEvent(null, null));
        super.onBackPressed();
        activity_select_picture_bottom_finish_tv.setEnabled(true);
    }
}
