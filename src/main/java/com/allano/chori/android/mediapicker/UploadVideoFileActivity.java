/*
 * Submits one chosen video and an optional note as a task commit, after uploading a cover frame
 * and a compressed copy of the video. The steps run as a chain: uploadMediaFile grabs a frame, and
 * saveBitmap writes it to thumbPic and uploads it. thumbHandler stores the returned URL in
 * thumbUrl and starts VideoAsynTask, which compresses the video off the main thread and uploads
 * the result. mHandler then posts the video URL with thumbUrl as cover, plus user and task fields,
 * to /v2/taskcommits. The config and thumbUrl fields carry state between steps, and only the first
 * entry of videos is used.
 */
package com.allano.chori.android.mediapicker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.media.VideoPlayActivity;
import com.allano.chori.android.utils.ExitAlertUtils;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.utils.NetworkUtils;
import com.allano.chori.android.view.CustomDialog;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.mabeijianxi.smallvideorecord2.LocalMediaCompress;
import com.mabeijianxi.smallvideorecord2.model.AutoVBRMode;
import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadVideoFileActivity extends BaseActivity {
    private EditText etNote;
    private TextView tvUploadCancel;
    private TextView tvUploadMedia;
    private String noteInf;
    /**
     * Fixed path under external storage where the cover frame is written before upload; each run
     * replaces the previous file.
     */
    private String thumbPic;
    public ImageView iv_video_cover;

    /**
     * Opens VideoPlayActivity with the first local video path, so videos must hold at least one
     * entry.
     */
    public void playVideo() {
        Intent intent = new Intent(UploadVideoFileActivity.this, VideoPlayActivity.class);
        intent.putExtra("videoUrl", videos.get(0));
        startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.picker_uploadvideo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleLayoutVisible(View.GONE);
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        // The video list, tid and pid come from the launching Intent; initView reads
        // videos.get(0), so at least one path is expected.
        videos = getIntent().getStringArrayListExtra("videoPath");
        tid = getIntent().getExtras().getString("tid");
        pid = getIntent().getExtras().getString("pid");
        thumbPic = Environment.getExternalStorageDirectory() + "/thumbPic.png";
        initView();
    }

    private void initView() {
        tvUploadCancel = (TextView) findViewById(R.id.upload_video_cancel);
        tvUploadCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitAlertUtils.showExitAlert(dialog, getString(R.string.reminder), getString(R.string.are_you_sure_give_up_edit), yesOnclickListener);
            }
        });
        tvUploadMedia = (TextView) findViewById(R.id.upload_video);
        tvUploadMedia.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload starts only when a video was passed; otherwise the tap does nothing.
                if (videos.size() > 0) {
                    uploadMediaFile(videos);
                }
            }
        });
        etNote = (EditText) findViewById(R.id.et_video_note);
        dialog = new CustomDialog(this);
        // The cover preview is loaded from the first video's local file.
        File file = new File(videos.get(0));
        Glide.with(this).load(Uri.fromFile(file)).into(iv_video_cover);
        yesOnclickListener = new CustomDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                UploadVideoFileActivity.this.finish();
                dialog.dismiss();
            }
        };
    }

    /**放弃编辑的dialog*/
    CustomDialog dialog;
    CustomDialog.onYesOnclickListener yesOnclickListener;

    List<String> videos = null;
    private String userId = null;
    /**
     * Token taken from user_info and passed to the thumbnail, video and commit requests; it keeps
     * its previous value if a later read finds no Authorization key.
     */
    String authorization = null;
    String tid = null;
    String pid = null;

    //媒体文件上传
    public void uploadMediaFile(List<String> mediaVideo) {
        // Refreshes credentials from user_info. With the network available, it stores the
        // compression settings in config for thumbHandler and starts the cover step. The compress
        // progress opened here stays up until VideoAsynTask finishes or the thumbnail step fails.
        noteInf = etNote.getText().toString().trim();
        String userInfo = SPUtils.getInstance().getString("user_info");
        if (userInfo != null) {
            try {
                JSONObject dataJsonObj = new JSONObject(userInfo);
                if (!dataJsonObj.isNull("_id")) {
                    userId = dataJsonObj.getString("_id");
                }
                if (!dataJsonObj.isNull("Authorization")) {
                    authorization = dataJsonObj.getString("Authorization");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (mediaVideo != null) {
            if (NetworkUtils.isNetworkAvailable(UploadVideoFileActivity.this)) {
                showProgress(getString(R.string.wait_for_compress));
                // Settings: first video, thumbnail capture time 1, H.264 with automatic variable
                // bit rate, 15 frames per second. They are kept in the config field because
                // compression only starts later, from thumbHandler.
                config = new LocalMediaConfig.Buidler()
                        .setVideoPath(mediaVideo.get(0))
                        .captureThumbnailsTime(1)
                        .doH264Compress(new AutoVBRMode())
                        .setFramerate(15)
                        .build();

                //压缩之前生成选中Video的封面图
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(new File(config.getVideoPath()).getAbsolutePath());
                // getFrameAtTime() with no time argument returns a frame the retriever chooses;
                // the retriever is released before the bitmap is saved and uploaded.
                Bitmap bitmap = media.getFrameAtTime();
                try {
                    media.release();
                    saveBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                MyToastUtil.showToast(getString(R.string.no_net));
            }
        }
    }

    /**
     * Runs LocalMediaCompress on a background thread. On the main thread it then replaces the
     * compress progress with the upload progress and uploads the compressed file to /v1/assets,
     * reporting to mHandler.
     */
    public class VideoAsynTask extends AsyncTask<Void, Integer, OnlyCompressOverBean> {
        LocalMediaConfig config;

        public VideoAsynTask(LocalMediaConfig config) {
            this.config = config;
        }

        @Override
        protected OnlyCompressOverBean doInBackground(Void... params) {
            OnlyCompressOverBean onlyCompressOverBean = new LocalMediaCompress(config).startCompress();
            return onlyCompressOverBean;
        }

        @Override
        protected void onPostExecute(OnlyCompressOverBean onlyCompressOverBean) {
            super.onPostExecute(onlyCompressOverBean);
            dismissProgress();

            showProgress(getString(R.string.wait_for_upload));
            List<String> compressVideolist = new ArrayList<>();
            // Only the compressed output path is uploaded, not the original video.
            compressVideolist.add(onlyCompressOverBean.getVideoPath());
            NetworkUtils.uploadMediaFile(UploadVideoFileActivity.this.getApplicationContext(),
                    Constants.URL("/v1/assets"), compressVideolist, 3, authorization, mHandler);
        }
    }

    /**
     * Handles the video upload result: flag 0 shows the no-network toast, 8 the upload-failure
     * toast, and 7 builds the commit from "mediaArray". The progress is closed after every
     * message.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            int flag = bundle.getInt("flag");
            Log.i("lsw", "接受消息 中flag:" + flag);
            if (flag == 0) {
                MyToastUtil.showToast(UploadVideoFileActivity.this.getString(R.string.no_net));
            } else if (flag == 8) {
                MyToastUtil.showToast(getString(R.string.upload_source_material_fail));
            } else if (flag == 7) {

                String mediaArray = bundle.getString("mediaArray");
                if (mediaArray != null) {
                    try {
                        //封装关联创意作业的taskCommit接口数据
                        JSONObject taskCommitJsonObject = new JSONObject();
                        // User fields are copied as in the photo flow: _id becomes sId, grade and
                        // klass are read as ints, and absent keys are skipped.
                        String userInfo = SPUtils.getInstance().getString("user_info");
                        if (userInfo != null) {
                            JSONObject dataJsonObj = new JSONObject(userInfo);
                            if (!dataJsonObj.isNull("aId")) {
                                taskCommitJsonObject.put("aId", dataJsonObj.getString("aId"));
                            }
                            if (!dataJsonObj.isNull("_id")) {
                                taskCommitJsonObject.put("sId", dataJsonObj.getString("_id"));
                            }
                            if (!dataJsonObj.isNull("grade")) {
                                taskCommitJsonObject.put("grade", dataJsonObj.getInt("grade"));
                            }
                            if (!dataJsonObj.isNull("klass")) {
                                taskCommitJsonObject.put("klass", dataJsonObj.getInt("klass"));
                            }
                            if (!dataJsonObj.isNull("Authorization")) {
                                authorization = dataJsonObj.getString("Authorization");
                            }
                        }
                        if (UploadVideoFileActivity.this.tid != null) {
                            taskCommitJsonObject.put("tId", tid);
                        }
                        if (UploadVideoFileActivity.this.pid != null) {
                            taskCommitJsonObject.put("pId", pid);
                        }
                        // A single video asset is built from the returned "url", with its cover
                        // set to thumbUrl from the earlier thumbnail upload; if thumbUrl is still
                        // null, JSONObject.put removes the cover key instead of storing a null.
                        JSONObject mediaItem = new JSONObject(mediaArray);
                        JSONArray videoAssets = new JSONArray();
                        JSONObject assetsvideo = new JSONObject();
                        assetsvideo.put("type", "video");
                        assetsvideo.put("url", mediaItem.get("url"));
                        assetsvideo.put("cover", thumbUrl);
                        videoAssets.put(assetsvideo);
                        if (videoAssets.length() > 0) {
                            taskCommitJsonObject.put("assets", videoAssets);
                        }
                        if (noteInf != null) {
                            taskCommitJsonObject.put("info", noteInf);
                        }
                        // The year comes from the device calendar at the moment the upload reply
                        // is handled.
                        Calendar calendar = Calendar.getInstance();
                        int year = calendar.get(Calendar.YEAR);
                        taskCommitJsonObject.put("year", year);

                        if (taskCommitJsonObject.length() > 0) {
                            if (NetworkUtils.isNetworkAvailable(UploadVideoFileActivity.this)) {
                                NetworkUtils.postTaskContent(UploadVideoFileActivity.this,
                                        Constants.URL("/v2/taskcommits"),
                                        taskCommitJsonObject.toString(),
                                        authorization,
                                        UploadVideoFileActivity.this);
                            } else {
                                MyToastUtil.showToast(getString(R.string.no_net));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                MyToastUtil.showToast(getString(R.string.upload_source_material_success));
            }
            dismissProgress();
        }
    };
    /**
     * URL of the uploaded cover frame, written by thumbHandler and read by mHandler; it stays null
     * when the thumbnail reply cannot be parsed.
     */
    private String thumbUrl;
    /**
     * Compression settings handed from uploadMediaFile to thumbHandler; VideoAsynTask is started
     * only when this is set.
     */
    private LocalMediaConfig config;
    /**
     * Handles the cover upload result. Flags 0 and 8 close the progress, show a toast and end the
     * chain. Flag 7 leaves the compress progress open, records thumbUrl and starts compression, so
     * the video is uploaded only after the cover step reports flag 7.
     */
    private Handler thumbHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            int flag = bundle.getInt("flag");
            if (flag == 0) {
                dismissProgress();
                MyToastUtil.showToast(getString(R.string.no_net));
            } else if (flag == 8) {
                dismissProgress();
                MyToastUtil.showToast(getString(R.string.create_thumbnail_fail));
            } else if (flag == 7) {
                String mediaArray = bundle.getString("mediaArray");
                if (mediaArray != null) {
                    try {
                        JSONObject mediaItem = new JSONObject(mediaArray);
                        thumbUrl = mediaItem.getString("url");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (config != null) {
                    new VideoAsynTask(config).execute();
                } else {
                    MyToastUtil.showToast(getString(R.string.upload_fail));
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a first, non-repeated back press opens the give-up dialog; the method returns false
        // in every case.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            ExitAlertUtils.showExitAlert(dialog, getString(R.string.reminder), getString(R.string.are_you_sure_give_up_edit), yesOnclickListener);
        }
        return false;
    }

    //保存bitmap到本地
    private void saveBitmap(final Bitmap bitmap) throws IOException {
        // Deletes any old thumbPic file, then, once write permission is granted, recreates it,
        // writes the frame as PNG and uploads it. Bitmap.compress ignores the quality value 90 for
        // PNG. A denied permission only closes the progress.
        final File file = new File(thumbPic);
        if (file.exists()) {
            file.delete();
        }
        AndPermission.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        FileUtils.createFileByDeleteOldFile(file);
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(file);
                            // The finally block closes the stream on every path, including when
                            // compress returns false; the thumbnail upload below runs either way.
                            if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                                out.flush();
                                out.close();
                            }
                            List<String> thumbPics = new ArrayList<>();
                            thumbPics.add(thumbPic);
                            // The cover is uploaded with the same kind value 1 as photos but
                            // reports to thumbHandler rather than mHandler, which keeps the two
                            // replies apart.
                            NetworkUtils.uploadMediaFile(UploadVideoFileActivity.this.getApplicationContext(),
                                    Constants.URL("/v1/assets"), thumbPics, 1, authorization, thumbHandler);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        dismissProgress();
                    }
                })
                .start();
    }
}
