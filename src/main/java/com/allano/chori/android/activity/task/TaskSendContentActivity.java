/*
 * Screen for sending a piece of content whose kind ("text", "image", "video" or "audio") comes
 * from the intent's "type" extra. initData sorts the incoming "assets" paths by file extension
 * into image, video and audio lists and shows the matching one: an image grid, a single video
 * preview, or an audio panel backed by a MediaPlayer. Tapping the right-hand text runs
 * onRightTextClick, which collects the listed paths that exist as local files and passes them to
 * uploadFile, which hands them to ZipPicUtil.zipPic. The upload itself happens in onZipEvent,
 * which turns the server's response into a JSON assets array for postNews. postNews builds the
 * commit from the text, assets, stored user info and intent ids, and finishes the screen on HTTP
 * 200; EventBus registration spans initBindView to onDestroy.
 */
package com.allano.chori.android.activity.task;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.association.ExpandableGridView;
import com.allano.chori.android.event.TaskFreshEvent;
import com.allano.chori.android.event.ZipEvent;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.media.VideoPlayActivity;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.ComPressUtils;
import com.allano.chori.android.utils.ViewUtils;
import com.allano.chori.android.utils.ZipPicUtil;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskSendContentActivity extends BaseActivity {

    /**
     * Set in initBindView and cleared in onDestroy, so it is null whenever no instance of this
     * screen is bound.
     */
    public static TaskSendContentActivity instance;
    /**
     * Request code passed to startActivityForResult for the picture picker and matched again in
     * onActivityResult.
     */
    private final static int CODE_ALBUM_SELECT = 100;
    /**
     * Read from the intent; the switches in initData and onRightTextClick branch on "text",
     * "image", "video" and "audio".
     */
    private String type = "";
    /**
     * Created only for the "audio" type, which is why every use below checks it for null first.
     */
    private MediaPlayer player;
    /**
     * Image paths shown in the grid; while fewer than nine are listed an empty string sits at the
     * end as the add-picture cell, and code that counts images removes it first.
     */
    private List<String> imageList = new ArrayList<>();
    private List<String> videoList = new ArrayList<>();
    private List<String> audioList = new ArrayList<>();
    /**
     * Reassigned in initData from the intent's "assets" extra for non-text types, so it can become
     * null when that extra is absent.
     */
    private ArrayList<String> assets = new ArrayList<>();
    public EditText activity_send_content_et;
    public ExpandableGridView activity_send_content_gv;
    public RelativeLayout activity_send_content_audio_ll;
    public ImageView activity_send_content_audio_play_iv;
    public TextView activity_send_content_audio_time_tv;
    ImageView activityUploadSkillVideoIv;
    ImageView activityUploadSkillVideoDeleteIv;
    RelativeLayout activityUploadSkillVideoRl;
    ImageView activitySendContentDeleteIv;
    /**
     * Both are raw intent extras, forwarded to child screens and put into the commit as tId and
     * pId only when not null.
     */
    String tid = null;
    String pid = null;
    private String authorization;
    /**
     * Sent with every file upload in onZipEvent; falls back to "-1" when the intent carries no
     * "sidType" extra.
     */
    private String sidType = "-1";

    @Override
    public void initBindView(Bundle savedInstanceState) {
        instance = this;
        // Registering here is what lets onZipEvent receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        hideRightIcon();
        // The right-side text acts as the send button; taps arrive in onRightTextClick.
        setRightText(getString(R.string.send));
        setTitle(R.string.upload);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Requests in this class are posted with this activity passed in, and the same object is
        // handed to cancelRequest here.
        ENet.cancelRequest(this);
        super.onDestroy();
        // The player exists only for audio; it is paused and stopped only while playing, but
        // released in every case.
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                player.stop();
            }
            player.release();
        }
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        instance = null;
    }

    /**
     * 初始化页面数据
     */
    private void initData() {
        tid = getIntent().getStringExtra("tid");
        pid = getIntent().getStringExtra("pid");
        type = getIntent().getStringExtra("type");
        sidType = getIntent().getStringExtra("sidType");
        if (sidType == null) {
            sidType = "-1";
        }
        imageList.clear();
        videoList.clear();
        audioList.clear();
        // When opened from TaskImageListActivity, earlier picks are restored from the comma-joined
        // "imageList" preference written by listToSting, e.g. "a.jpg,b.jpg" yields two entries.
        if (getIntent().getStringExtra("from") != null) {
            if ("TaskImageListActivity".equals(getIntent().getStringExtra("from"))) {
                if (SPUtils.getInstance().getString("imageList") != null && !"".equals(SPUtils.getInstance().getString("imageList"))) {
                    List<String> list = Arrays.asList(SPUtils.getInstance().getString("imageList").split(","));

                    if (list != null && list.size() > 0) {
                        imageList.addAll(list);
                    }
                }
            }
        }
        // Sorting is by suffix with case variants listed one by one: "clip.MP4" goes to videoList
        // and "note.wav" to audioList, while "x.gif" or "a.Jpg" matches nothing and is dropped.
        if (!StringUtils.equals("text", type)) {
            assets = getIntent().getStringArrayListExtra("assets");
            if (assets != null) {
                for (String url : assets) {
                    if (url.endsWith(".jpg") || url.endsWith(".JPG")
                                    || url.endsWith(".jpeg") || url.endsWith(".JPEG")
                                    || url.endsWith(".png") || url.endsWith(".PNG")) {
                        imageList.add(url);
                    } else if (url.endsWith(".mp4") || url.endsWith(".MP4")
                                    || url.endsWith(".avi") || url.endsWith(".AVI")) {
                        videoList.add(url);
                    } else if (url.endsWith(".wav") || url.endsWith(".mp3")
                                    || url.endsWith(".MP3")) {
                        audioList.add(url);
                    }
                }
            }
        }
        // Only the list matching the type is rendered; "text" shows no media at all.
        switch (type) {
            case "text":
                break;
            case "image":
                renderGridViews(imageList, "image");
                break;
            case "video":
                renderGridViews(videoList, "video");
                break;
            case "audio":
                activity_send_content_audio_ll.setVisibility(View.VISIBLE);
                player = new MediaPlayer();
                /**
                 * 设置异步准备监听
                 */
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Worked example: 125000 ms gives end 125, min 2 shown as "02", sec 5
                        // shown as "05", label 02'05"; minutes above 99 print with three digits.
                        int  end = player.getDuration()/1000; //总播放的时间 ,   1000 == 1s
                        int min = end / 60;
                        String min_s;
                        String sec_s;
                        if(min<10){

                            min_s = "0"+min;
                        }else{
                            min_s = min+"";
                        }
                        int sec = end % 60;
                        if(sec<10){
                            sec_s = "0"+sec;
                        }else{
                            sec_s = sec+"";
                        }
                        activity_send_content_audio_time_tv.setText(min_s+"'"+sec_s+"\"");
                    }

                });
                // Resets the icon to play when the track ends, so the icon matches what the next
                // playAudio tap will do.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        activity_send_content_audio_play_iv.setImageDrawable(getResources().getDrawable(R.drawable.click_play));
                    }
                });
                try {
                    // Plays the first entry of assets through its CDN URL; an IOException from
                    // setDataSource is only logged, leaving the time label empty.
                    player.setDataSource(CDNUtils.getCdnUrl(assets.get(0)));
                    player.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 渲染图片与视频
     *
     * @param list
     */
    private void renderGridViews(final List<String> list, final String type) {
        // Video shows only the first entry, as a single preview loaded by Glide from its CDN URL
        // instead of a grid.
        if (StringUtils.equals("video", type)) {
            Glide.with(this).load(CDNUtils.getCdnUrl(list.get(0))).into(activityUploadSkillVideoIv);
            activityUploadSkillVideoRl.setVisibility(View.VISIBLE);
            activityUploadSkillVideoRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(TaskSendContentActivity.this, VideoPlayActivity.class);
                    intent.putExtra("videoUrl", list.get(0));
                    intent.putExtra("tid", tid);
                    intent.putExtra("pid", pid);
                    startActivity(intent);
                }
            });
            activityUploadSkillVideoDeleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the list in place (videoList itself when reached from initData) and
                    // re-renders with an empty type, whose else branch hides the preview and sets
                    // an empty grid.
                    list.clear();
                    renderGridViews(list, "");
                }
            });
        } else {
            activityUploadSkillVideoRl.setVisibility(View.GONE);
            CommonAdapter<String> commonAdapter;
            // For images an empty string is appended as the add cell while fewer than nine images
            // are listed: 3 images give 4 cells, 9 images give 9 cells and no add cell.
            if (list != null) {
                if (StringUtils.equals("image", type)) {
                    if (list.size() < 9) {
                        list.add("");
                    }
                }
            }
            commonAdapter = new CommonAdapter<String>(this, R.layout.item_association_gv, list) {

                @Override
                protected void convert(ViewHolder holder, final String item, final int position) {
                    // An empty item is the add-picture placeholder; any other item is a real path.
                    if (StringUtils.isEmpty(item)) {
                        holder.getView(R.id.item_association_gv_delete_iv).setVisibility(View.GONE);
                        holder.setImageResource(R.id.item_association_gv_iv, R.drawable.addnew);
                        RelativeLayout.LayoutParams ps;
                        // Cells are 180dp tall on pads and 90dp otherwise, with 10dp top and right
                        // margins; image cells below repeat the same sizing.
                        if (ViewUtils.isPad()) {
                            ps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(180));
                        } else {
                            ps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(90));
                        }

                        ps.setMargins(0, SizeUtils.dp2px(10), SizeUtils.dp2px(10), 0);
                        ((ImageView) holder.getView(R.id.item_association_gv_iv)).setLayoutParams(ps);

                        holder.setOnClickListener(R.id.item_association_gv_iv, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The placeholder is dropped before counting, so with 4 real
                                // images the picker gets max 5; the current list is also saved to
                                // preferences so initData can restore it.
                                imageList.remove("");
                                SPUtils.getInstance().put("imageList", listToSting(imageList));
                                Intent intent = new Intent(TaskSendContentActivity.this, TaskSelectPictureActivity.class);
                                intent.putExtra("max", 9 - imageList.size());
                                intent.putExtra("from", "SendContentActivity");
                                intent.putExtra("tid", tid);
                                intent.putExtra("pid", pid);
                                intent.putExtra("type", "image");
                                startActivityForResult(intent, CODE_ALBUM_SELECT);
                            }
                        });
                    } else {
                        // Only image cells get a delete icon; video cells in the grid open the
                        // player instead.
                        holder.getView(R.id.item_association_gv_delete_iv).setVisibility(StringUtils.equals("image", type) ? View.VISIBLE : View.GONE);
                        Glide.with(TaskSendContentActivity.this).load(CDNUtils.getCdnUrl(item)).apply(RequestOptions.centerCropTransform()).into((ImageView) holder.getView(R.id.item_association_gv_iv));
                        RelativeLayout.LayoutParams ps;
                        if (ViewUtils.isPad()) {
                            ps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(180));
                        } else {
                            ps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(90));
                        }

                        ps.setMargins(0, SizeUtils.dp2px(10), SizeUtils.dp2px(10), 0);
                        ((ImageView) holder.getView(R.id.item_association_gv_iv)).setLayoutParams(ps);
                        holder.setOnClickListener(R.id.item_association_gv_iv, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (StringUtils.equals("video", type)) {
                                    Intent intent = new Intent(TaskSendContentActivity.this, VideoPlayActivity.class);
                                    intent.putExtra("videoUrl", item);
                                    intent.putExtra("tid", tid);
                                    intent.putExtra("pid", pid);
                                    startActivity(intent);
                                } else {
                                    // The placeholder is last, so removing it before opening
                                    // LargePhotoView leaves the tapped position pointing at the
                                    // same image.
                                    list.remove("");
                                    LargePhotoView tipDialog = new LargePhotoView(TaskSendContentActivity.this, position, list);
                                    tipDialog.show();
                                }
                            }
                        });
                        holder.setOnClickListener(R.id.item_association_gv_delete_iv, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Removes by position, then drops and re-adds the placeholder so
                                // it stays last and appears only below nine: deleting one of nine
                                // images leaves eight plus the add cell.
                                imageList.remove(position);
                                imageList.remove("");
                                if (imageList.size() < 9) {
                                    imageList.add("");
                                }
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
            };

            // Each render builds a new adapter over the given list, so later edits to that list
            // show after notifyDataSetChanged.
            activity_send_content_gv.setAdapter(commonAdapter);
            commonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The add cell's click removed the placeholder before starting the picker, so both
        // branches re-render to put it back; image paths from the result are appended by
        // extension.
        if (requestCode == CODE_ALBUM_SELECT) {
            if (data != null) {
                ArrayList<String> list = data.getStringArrayListExtra("assets");
                if (list != null && list.size() > 0) {
                    imageList.remove("");
                    for (String url : list) {
                        if (url.endsWith(".jpg") || url.endsWith(".JPG") || url.endsWith(".jpeg")
                                        || url.endsWith(".JPEG") || url.endsWith(".png") || url.endsWith(".PNG")) {
                            imageList.add(url);
                        }
                    }
                    renderGridViews(imageList, "image");
                }
            } else {
                renderGridViews(imageList, "image");
            }
        }
    }

    @Override
    public void onRightTextClick() {
        // With no type there is nothing to send, so the tap is ignored.
        if (StringUtils.isEmpty(type)) {
            return;
        }
        switch (type) {
            case "text":
                // Text needs non-empty input; it is posted with no assets and skips the upload
                // step.
                if (activity_send_content_et == null || StringUtils.isEmpty(activity_send_content_et.getText())) {
                    ToastUtils.showShort(getString(R.string.enter_wrong));
                    return;
                } else {
                    showProgress();
                    postNews(activity_send_content_et.getText().toString(), null);
                }
                break;
            case "video":
                // For file types only paths that exist as local files are collected; the numeric
                // codes 1 image, 2 audio, 3 video are mapped back to type strings in onZipEvent.
                List<File> videoFiles = new ArrayList<>();
                if (videoList != null && videoList.size() > 0) {
                    for (String path : videoList) {
                        if (FileUtils.isFileExists(path)) {
                            File file = FileUtils.getFileByPath(path);
                            videoFiles.add(file);
                        }
                    }
                }
                uploadFile(3, videoFiles);
                break;
            case "image":
                List<File> filelist = new ArrayList<>();
                if (imageList != null && imageList.size() > 0) {
                    for (String path : imageList) {
                        if (FileUtils.isFileExists(path)) {
                            File file = FileUtils.getFileByPath(path);
                            filelist.add(file);
                        }
                    }
                }
                uploadFile(1, filelist);
                break;
            case "audio":
                List<File> audioFiles = new ArrayList<>();
                if (audioList != null && audioList.size() > 0) {
                    for (String path : audioList) {
                        if (FileUtils.isFileExists(path)) {
                            File file = FileUtils.getFileByPath(path);
                            audioFiles.add(file);
                        }
                    }
                }
                uploadFile(2, audioFiles);
                break;

        }
    }

    /**
     * 上传附件
     *
     * @param fileList
     */
    private void uploadFile(int type, List<File> fileList) {
        // Pauses playback so audio does not keep playing during the upload.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        showProgress();
        // Files go to ZipPicUtil.zipPic; the upload continues in onZipEvent, whose onFinish
        // dismisses the progress shown here.
        if (fileList != null && fileList.size() != 0) {
            if (fileList.size() > 0) {
                ZipPicUtil.zipPic(fileList, type, null);
            }
        } else {
            // With no files the text alone must be non-empty; otherwise a toast is shown and
            // progress dismissed, else postNews gets an empty array, which it leaves out of the
            // body.
            String emailbody = (activity_send_content_et == null && StringUtils.isEmpty(activity_send_content_et.getText())) ? "" : activity_send_content_et.getText().toString();
            if ("".equals(emailbody)) {
                showToast(getString(R.string.content_not_empty));
                dismissProgress();
                return;
            }
            postNews(emailbody, new JSONArray());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZipEvent(final ZipEvent event) {
        // Runs on the main thread; an event with no files posts nothing.
        if (event.getFileList().size() > 0) {
            // Sends the type code, sidType and the file list, passing this activity in as for the
            // other requests.
            ENet.post(event.getType(), sidType, event.getFileList(), this, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    String emailbody = (activity_send_content_et == null && StringUtils.isEmpty(activity_send_content_et.getText())) ? "" : activity_send_content_et.getText().toString();
                    try {
                        // Every response key starting with "url" becomes one asset:
                        // {"url0":"a","url1":"b","cover":"c"} with type 3 gives two video assets,
                        // each with cover "c", ordered by the JSONObject's key iteration.
                        JSONObject obj = new JSONObject(response.body().toString());
                        Iterator<String> it = obj.keys();
                        JSONArray assets = new JSONArray();
                        while (it.hasNext()) {
                            String key = it.next();
                            if (key.startsWith("url")) {
                                JSONObject asset = new JSONObject();
                                asset.put("url", obj.getString(key));

                                if (1 == event.getType()) {
                                    asset.put("type", "image");
                                } else if (2 == event.getType()) {
                                    asset.put("type", "audio");
                                } else if (3 == event.getType()) {
                                    asset.put("type", "video");
                                    if (obj.has("cover")) {
                                        asset.put("cover", obj.optString("cover"));
                                    }
                                }
                                assets.put(asset);
                            }
                        }
                        // Called even when no "url" keys were found, in which case only the text
                        // and user fields are committed.
                        postNews(emailbody, assets);
                    } catch (JSONException e) {
                        // A response that is not valid JSON shows the parser message and no commit
                        // is posted.
                        e.printStackTrace();
                        ToastUtils.showLong("上传文件报错原因:" + e.getMessage());
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    if (response != null) {
                        if (response.getException() != null) {
                            Throwable throwable = response.getException();
                            ToastUtils.showLong("上传文件报错原因:" + throwable.getMessage());
                        }
                    } else {
                        ToastUtils.showLong("上传文件报错无响应");
                    }
                    // The error message is shown before the superclass handler runs; a null
                    // response gets its own message.
                    super.onError(response);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissProgress();
                    // onFinish follows both success and error, so the directory at
                    // ComPressUtils.getZipPicPath() is deleted either way.
                    com.blankj.utilcode.util.FileUtils.deleteDir(ComPressUtils.getZipPicPath());
                }
            });
        }
    }

    /**
     * 提交作业内容
     *
     * @param info
     * @param assets
     */
    private void postNews(String info, JSONArray assets) {
        // Fields are added only when present: info when non-empty, assets when the array has
        // entries, and user fields when the stored JSON holds a non-null value.
        JSONObject param = new JSONObject();
        try {
            if (!StringUtils.isEmpty(info)) {
                param.put("info", info);
            }
            if (assets != null && assets.length() > 0) {
                param.put("assets", assets);
            }
            // The "user_info" preference is parsed as JSON; its "_id" is sent as sId, while grade
            // and klass are read as ints.
            String userInfo = SPUtils.getInstance().getString("user_info");
            if (userInfo != null) {
                JSONObject userObject = new JSONObject(userInfo);
                if (!userObject.isNull("aId")) {
                    param.put("aId", userObject.getString("aId"));
                }
                if (!userObject.isNull("_id")) {
                    param.put("sId", userObject.getString("_id"));
                }
                if (!userObject.isNull("grade")) {
                    param.put("grade", userObject.getInt("grade"));
                }
                if (!userObject.isNull("klass")) {
                    param.put("klass", userObject.getInt("klass"));
                }
                if (!userObject.isNull("Authorization")) {
                    // Kept in a field only; it is not put into the request body.
                    authorization = userObject.getString("Authorization");
                }
            }
            if (tid != null) param.put("tId", tid);
            if (pid != null) param.put("pId", pid);
            // The current calendar year from the device clock is always included.
            param.put("year", Calendar.getInstance().get(Calendar.YEAR));
            if (param.length() > 0) {
                // The commit goes to the path "/v2/taskcommits" resolved by Constants.URL.
                ENet.post(Constants.URL("/v2/taskcommits"), this, param, new StringCallback() {

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        // Only HTTP 200 counts as success; the sticky TaskFreshEvent is kept by
                        // EventBus, so a subscriber that registers later still receives it.
                        if (response.code() == 200) {
                            EventBus.getDefault().postSticky(new TaskFreshEvent());
                            dismissProgress();
                            finish();
                        } else {
                            dismissProgress();
                            // Any other status leaves the screen open and shows the code.
                            ToastUtils.showLong("提交失败:" + response.code());
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        dismissProgress();
                        ToastUtils.showLong("提交失败");
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles playback; the icon shows click_stop while playing and click_play while paused, and
     * nothing happens for types without a player.
     */
    public void playAudio() {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                activity_send_content_audio_play_iv.setImageDrawable(getResources().getDrawable(R.drawable.click_play));
            } else {
                player.start();
                activity_send_content_audio_play_iv.setImageDrawable(getResources().getDrawable(R.drawable.click_stop));
            }
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_send_content;
    }

    /**
     * Joins with commas and cuts the trailing comma: ["a","b"] gives "a,b", an empty list gives
     * ""; initData splits on the same comma, so a path containing a comma comes back as two
     * entries.
     */
    private String listToSting(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            sb.append(s + ",");
        }
        String result = sb.toString();
        if (result.isEmpty()) {
            return result;
        }
        return result.substring(0, result.length() - 1);
    }

    /**
     * Removes the recording: pauses playback, clears audioList so onRightTextClick finds no audio
     * files and posts the text alone, and hides the panel; the player itself is released only in
     * onDestroy.
     */
    public void onViewClicked() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        audioList.clear();
        activity_send_content_audio_ll.setVisibility(View.GONE);
    }
}
