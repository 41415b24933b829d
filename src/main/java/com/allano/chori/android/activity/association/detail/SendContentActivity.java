/*
 * Lets the user write a post made of text, images, one video or one audio clip, and sends it to
 * the server under the team id given in the intent. initData reads the intent and any saved
 * comma-joined image list, sorts the attachment paths by file extension into imageList, videoList
 * and audioList, and then shows the image grid, the video thumbnail or the audio player according
 * to type. onRightTextClick gathers the attachment paths that exist as files and passes them to
 * ZipPicUtil.zipPic. onZipEvent runs on the main thread for each ZipEvent delivered by EventBus:
 * it uploads the event's files, turns the response's url keys into an assets array, and calls
 * postNews with the typed text. A text-only post, or one with no existing files, goes straight to
 * postNews.
 */
package com.allano.chori.android.activity.association.detail;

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
import com.allano.chori.android.event.AssociationDetailEvent;
import com.allano.chori.android.event.ZipEvent;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.media.VideoPlayActivity;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.ComPressUtils;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.utils.ViewUtils;
import com.allano.chori.android.utils.ZipPicUtil;
import com.allano.chori.android.view.ImagePreview;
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
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发动态
 */

public class SendContentActivity extends BaseActivity{
    /**
     * These views are assigned by SendContentActivity_ViewBinding, which is in the same package,
     * so the fields cannot be private.
     */
    public EditText  activity_send_content_et;
    public ExpandableGridView   activity_send_content_gv;
    public ImageView activity_send_content_audio_play_iv;
    public RelativeLayout  activity_send_content_audio_ll;
    public TextView  activity_send_content_audio_time_tv;
    ImageView   activitySendContentDeleteIv;
    ImageView   activityUploadSkillVideoIv;
    ImageView   activityUploadSkillVideoDeleteIv;
    RelativeLayout  activityUploadSkillVideoRl;

    /**
     * Created only when type is "audio" and null otherwise, which is why playAudio, onViewClicked
     * and onDestroy check it for null first.
     */
    private MediaPlayer player;
    /**
     * Team id from the intent. It is appended to the post URL and passed on to
     * SelectPictureActivity.
     */
    private String       tId      = "";
    /**
     * Decides which list initData shows and which upload code onRightTextClick uses: "image" uses
     * 1, "audio" 2 and "video" 3.
     */
    private String       type     = "";
    /**
     * Replaced by the intent's "assets" extra unless type is "text". The audio case plays its
     * first element.
     */
    private ArrayList<String> assets   = new ArrayList<>();
    /**
     * While the grid is in image mode, this list ends with a "" placeholder for the add tile
     * whenever it holds fewer than 9 entries. The add tile, the delete button and onActivityResult
     * each remove the placeholder before counting or appending.
     */
    private List<String> imageList      = new ArrayList<>();
    private List<String> videoList      = new ArrayList<>();
    private List<String> audioList      = new ArrayList<>();
    /**
     * Request code for SelectPictureActivity, matched in onActivityResult.
     */
    private static final int    CODE_ALBUM_SELECT = 100;

    /**
     * Set in initBindView and cleared in onDestroy, so it is non-null only while this screen is
     * alive.
     */
    public static SendContentActivity instance;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_send_content;
    }


    @Override
    public void initBindView(Bundle savedInstanceState) {
        instance = this;
        // Registering before initData lets onZipEvent receive ZipEvents for as long as the screen
        // lives.
        EventBus.getDefault().register(this);
        setTitle("发动态");
        hideRightIcon();
        setRightText("发送");
        initData();
    }


    @Override
    protected void onDestroy() {
        // Cancels the network requests tagged with this activity, so their callbacks do not touch
        // a destroyed screen.
        ENet.cancelRequest(this);
        super.onDestroy();
        // The player is paused and stopped if it is playing at this point, and is always released.
        if (null != player) {
            if (player.isPlaying()) {
                player.pause();
                player.stop();
            }
            player.release();
        }
        // The isRegistered guard avoids the error EventBus raises when it unregisters a subscriber
        // that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        instance = null;
    }

    private void initData() {

        // Both extras may be missing from the intent. tId is only appended to the URL, but type
        // feeds the switch below.
        tId = getIntent().getStringExtra("tId");
        type = getIntent().getStringExtra("type");

        imageList.clear();
        videoList.clear();
        audioList.clear();

        //图片列表
        if (getIntent().getStringExtra("from") != null && "ImageListActivity".equals(getIntent().getStringExtra("from"))
                && SPUtils.getInstance().getString("imageList") != null && !"".equals(SPUtils.getInstance().getString("imageList"))) {
            // The saved value is split on commas, so "a.jpg,b.jpg" becomes [a.jpg, b.jpg]. The add
            // tile writes the same key through listToSting.
            List<String> tmp = Arrays.asList(SPUtils.getInstance().getString("imageList").split(","));
            if (tmp != null && tmp.size() > 0) {
                imageList.addAll(tmp);
            }
        }
        // Each path is classified by its suffix, checking only the listed spellings. For example,
        // "clip.MP4" goes to videoList, while ".Jpg" or ".WAV" match no list and are dropped.
        if (!StringUtils.equals("text",type)){
            assets = getIntent().getStringArrayListExtra("assets");
            if (assets != null && assets.size() > 0) {
                for (String mAssets : assets) {
                    if (mAssets.endsWith(".jpg") || mAssets.endsWith(".JPG") || mAssets.endsWith(".jpeg") || mAssets.endsWith(".JPEG") ||
                            mAssets.endsWith(".png") || mAssets.endsWith(".PNG")) {
                        imageList.add(mAssets);
                    } else if (mAssets.endsWith(".mp4") || mAssets.endsWith(".MP4") ||
                            mAssets.endsWith(".avi") || mAssets.endsWith(".AVI")) {
                        videoList.add(mAssets);
                    } else if (mAssets.endsWith(".wav") || mAssets.endsWith(".mp3") || mAssets.endsWith(".MP3")) {
                        audioList.add(mAssets);
                    }
                }
            }
        }

        // For "text" nothing is rendered, so only the edit box is used.
        switch (type) {
            case "text":
                break;
            case "image":
                //渲染图片列表
                renderGridViews(imageList,"image");
                break;
            case "video":
                renderGridViews(videoList,"video");
                break;
            case "audio":
                //音频列表
                activity_send_content_audio_ll.setVisibility(View.VISIBLE);
                // The player is prepared asynchronously, and the duration label is filled in later
                // by onPrepared.
                player = new MediaPlayer();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The duration in milliseconds becomes whole seconds, then zero-padded
                        // minutes and seconds. For example, 125000 ms gives 125 s, m=2, s=5 and
                        // the label "02'05\"".
                        int duration = player.getDuration() / 1000;
                        int m = duration / 60;
                        String minutes = m < 10 ? "0" + m : m + "";
                        int s = duration % 60;
                        String second = s < 10 ? "0" + s : s + "";
                        activity_send_content_audio_time_tv.setText(minutes + "'" + second + "\"");
                    }
                });
                // Resets the icon to the play image. Because isPlaying is false after completion,
                // the next playAudio call starts the clip again.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        activity_send_content_audio_play_iv.setImageDrawable(getResources().getDrawable(R.drawable.click_play));
                    }
                });
                try {
                    // The source is the first element of assets mapped through CDNUtils.getCdnUrl.
                    // An IOException is only printed and leaves the time label empty.
                    player.setDataSource(CDNUtils.getCdnUrl(assets.get(0)));
                    player.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * 渲染照片或者视频列表
     * @param list
     * @param type
     */
    private void renderGridViews(final List<String> list, final String type) {

        // Video mode shows only the first entry as a thumbnail in activityUploadSkillVideoRl and
        // hides the grid. Tapping the thumbnail opens VideoPlayActivity with that path.
        if (StringUtils.equals("video",type)){
            Glide.with(this)
                    .load(CDNUtils.getCdnUrl(list.get(0)))
                    .into(activityUploadSkillVideoIv);
            activityUploadSkillVideoRl.setVisibility(View.VISIBLE);
            activityUploadSkillVideoRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent videoIntent = new Intent(SendContentActivity.this, VideoPlayActivity.class);
                    videoIntent.putExtra("videoUrl", list.get(0));
                    startActivity(videoIntent);
                }
            });
            activityUploadSkillVideoDeleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the caller's list in place, which is videoList itself. It then
                    // re-renders with an empty type, which hides the video box and shows an empty
                    // grid with no add tile. A later send then finds no video and falls back to
                    // text.
                    list.clear();
                    renderGridViews(list,"");
                }
            });

        } else {
            activityUploadSkillVideoRl.setVisibility(View.GONE);
            if (list != null){
                // Only image mode with fewer than 9 entries gets the add-tile placeholder. For
                // example, 3 images give 4 cells, while 9 images give 9 cells and no add tile.
                if (StringUtils.equals("image",type) && list.size() < 9) {
                    list.add("");
                }
            }
            // The adapter wraps the same list object, so the click handlers' changes to imageList
            // appear after notifyDataSetChanged.
            CommonAdapter<String> adapter = new CommonAdapter<String>(this, R.layout.item_association_gv, list) {
                @Override
                protected void convert(ViewHolder holder, final String item, final int position) {
                    // An empty item is the add tile, shown without a delete icon.
                    if (StringUtils.isEmpty(item)) {
                        holder.getView(R.id.item_association_gv_delete_iv).setVisibility(View.GONE);
                        holder.setImageResource(R.id.item_association_gv_iv, R.drawable.addnew);

                        RelativeLayout.LayoutParams params;
                        // Tiles are 180dp high on tablets and 90dp otherwise. The add tile has
                        // 10dp margins on the left, top and right.
                        if(ViewUtils.isPad()){
                            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(180));
                        }else{
                            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(90));
                        }
                        params.setMargins(SizeUtils.dp2px(10),SizeUtils.dp2px(10),SizeUtils.dp2px(10),0);
                        holder.getView(R.id.item_association_gv_iv).setLayoutParams(params);
                        holder.setOnClickListener(R.id.item_association_gv_iv, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The placeholder is dropped before saving and counting, so the
                                // picker's limit counts only real images. For example, 4 images
                                // give max 5.
                                imageList.remove("");
                                SPUtils.getInstance().put("imageList", listToSting(imageList));
                                Intent intent = new Intent(SendContentActivity.this, SelectPictureActivity.class);
                                intent.putExtra("max", 9 - imageList.size());
                                intent.putExtra("from", "SendContentActivity");
                                intent.putExtra("type", "image");
                                intent.putExtra("tId", tId);
                                startActivityForResult(intent, CODE_ALBUM_SELECT);
                            }
                        });
                    } else {
                        // The delete icon is shown only in image mode.
                        holder.getView(R.id.item_association_gv_delete_iv).setVisibility(StringUtils.equals("image",type) ? View.VISIBLE : View.GONE);
                        RelativeLayout.LayoutParams params;
                        if(ViewUtils.isPad()){
                            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(180));
                        }else{
                            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(90));
                        }
                        params.setMargins(0,SizeUtils.dp2px(10),SizeUtils.dp2px(10),0);
                        holder.getView(R.id.item_association_gv_iv).setLayoutParams(params);
                        Glide.with(SendContentActivity.this)
                                .load(CDNUtils.getCdnUrl(item))
                                .apply(RequestOptions.centerCropTransform())
                                .into((ImageView) holder.getView(R.id.item_association_gv_iv));
                        holder.setOnClickListener(R.id.item_association_gv_iv, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (StringUtils.equals("video",type)){
                                    Intent videoIntent = new Intent(SendContentActivity.this, VideoPlayActivity.class);
                                    videoIntent.putExtra("videoUrl", item);
                                    startActivity(videoIntent);
                                }else {
                                    // The preview copy drops the placeholder. Because the
                                    // placeholder is always last, position still indexes the same
                                    // image.
                                    List<String> previewList = new ArrayList<>();
                                    previewList.addAll(list);
                                    previewList.remove("");
                                    new ImagePreview(SendContentActivity.this, position, previewList).show();
                                }
                            }
                        });
                        holder.setOnClickListener(R.id.item_association_gv_delete_iv, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // position is an int, so this removes by index from imageList,
                                // which is the grid's list in image mode. The placeholder is then
                                // taken out and added back at the end if fewer than 9 remain. For
                                // example, deleting one of 9 images leaves 8 plus the add tile.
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
            // The adapter is rebuilt on every render, so it always reflects the list passed in.
            activity_send_content_gv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CODE_ALBUM_SELECT:
                // resultCode is not checked and data may be null. In both cases the grid is still
                // re-rendered below, which restores the placeholder that was removed when the
                // picker opened.
                if (data != null) {
                    ArrayList<String> assets = data.getStringArrayListExtra("assets");
                    if (assets != null && assets.size() > 0) {
                        // The placeholder is removed first so that new images come before it. Only
                        // image suffixes are kept.
                        imageList.remove("");
                        for (String mAssets : assets) {
                            if (mAssets.endsWith(".jpg") || mAssets.endsWith(".JPG") || mAssets.endsWith(".jpeg") || mAssets.endsWith(".JPEG") ||
                                    mAssets.endsWith(".png") || mAssets.endsWith(".PNG")) {
                                imageList.add(mAssets);
                            }
                        }
                    }
                }
                //渲染图片列表
                renderGridViews(imageList,"image");
                break;
            default:
                break;
        }
    }


    @Override
    public void onRightTextClick() {

        // A missing or empty type makes the send action do nothing.
        if (StringUtils.isEmpty(type)){
            return;
        }
        switch (type) {
            case "text":
                // A text post needs non-empty text, otherwise the enter_wrong message is shown and
                // nothing is sent.
                if (activity_send_content_et ==null || StringUtils.isEmpty(activity_send_content_et.getText())){
                    MyToastUtil.showToast(getString(R.string.enter_wrong));
                    return;
                }
                showProgress();
                postNews(activity_send_content_et.getText().toString(), null);
                break;
            case "image":
                // Only paths with a file behind them are uploaded. The "" placeholder and any path
                // whose file does not exist are skipped.
                List<File> files = new ArrayList<>();
                if (imageList != null && imageList.size() > 0){
                    for (String path : imageList){
                        if (FileUtils.isFileExists(path)){
                            files.add(FileUtils.getFileByPath(path));
                        }
                    }
                }
                // The codes 1, 3 and 2 travel with the files and are mapped back to "image",
                // "video" and "audio" in onZipEvent.
                uploadFile(1,files);
                break;
            case "video":
                List<File> videos = new ArrayList<>();
                if (videoList != null && videoList.size() > 0){
                    for (String path : videoList){
                        if (FileUtils.isFileExists(path)){
                            videos.add(FileUtils.getFileByPath(path));
                        }
                    }
                }
                uploadFile(3,videos);
                break;
            case "audio":
                List<File> audios = new ArrayList<>();
                if (audioList != null && audioList.size() > 0){
                    for (String path : audioList){
                        if (FileUtils.isFileExists(path)){
                            audios.add(FileUtils.getFileByPath(path));
                        }
                    }
                }
                uploadFile(2,audios);
                break;
        }
    }

    private void uploadFile(int type,List<File> fileList) {
        // The progress indicator is dismissed later, by the empty-content return here, by
        // onZipEvent's onFinish, or by postNews's callbacks.
        showProgress();
        if (fileList != null && fileList.size() != 0) {
            if (fileList.size() > 0) {
                // The files go to ZipPicUtil.zipPic with their type code, and the upload itself
                // happens in onZipEvent.
                ZipPicUtil.zipPic(fileList, type, null);
            }
        } else {

            // With no files, the post goes out as text only. Empty text shows content_not_empty
            // and stops here.
            String content = "";
            if (activity_send_content_et !=null ||  !StringUtils.isEmpty(activity_send_content_et.getText())){
                content = activity_send_content_et.getText().toString();
            }
            if ("".equals(content)){
                showToast(getString(R.string.content_not_empty));
                dismissProgress();
                return;
            }
            // An empty array makes postNews leave out the assets key.
            postNews(content, new JSONArray());
        }
    }

    /**
     * MAIN delivery runs this handler on the UI thread, so the toasts and views in its callbacks
     * are touched from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZipEvent(ZipEvent event) {
        // An event that carries no files uploads nothing.
        if (event.getFileList().size() > 0) {
            ENet.post(event.getType(), "-1", event.getFileList(), this, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {

                    String content = "";
                    if (activity_send_content_et !=null ||  !StringUtils.isEmpty(activity_send_content_et.getText())){
                        content = activity_send_content_et.getText().toString();
                    }

                    try {
                        // Each response key that starts with "url" becomes one asset object
                        // holding the url and a type string. For example, {"url0":"a","url1":"b"}
                        // with type 1 gives two "image" assets, in the order JSONObject iterates
                        // its keys.
                        JSONObject obj = new JSONObject(response.body().toString());
                        Iterator keys = obj.keys();
                        JSONArray assets = new JSONArray();
                        while (keys.hasNext()) {
                            Object key = keys.next();
                            if (((String) key).startsWith("url")) {
                                JSONObject assetsItem = new JSONObject();
                                assetsItem.put("url", obj.getString((String) key));

                                if (1 == event.getType()) {
                                    assetsItem.put("type", "image");

                                } else if (2 == event.getType()) {
                                    assetsItem.put("type", "audio");
                                } else if (3 == event.getType()) {
                                    assetsItem.put("type", "video");

                                    // Only video assets take the response's "cover" value, when it
                                    // is present.
                                    if (obj.has("cover"))
                                        assetsItem.put("cover", obj.optString("cover"));
                                }
                                assets.put(assetsItem);
                            }

                        }
                        // The assets are posted together with whatever text is currently in the
                        // edit box.
                        postNews(content, assets);
                    } catch (JSONException e) {
                        // On a parse failure the error is logged and shown, and nothing is posted.
                        // onFinish still hides progress.
                        e.printStackTrace();
                        ToastUtils.showLong("上传文件报错原因:" + e.getMessage());
                    }

                }

                @Override
                public void onError(Response<String> response) {
                    // Shows the exception message when there is one, or a no-response message when
                    // response is null.
                    if (response != null){
                        Throwable error = response.getException();
                        if(error != null){
                            ToastUtils.showLong("上传文件报错原因:" + error.getMessage());
                        }
                    }else{
                        ToastUtils.showLong("上传文件报错无响应");
                    }

                    super.onError(response);
                }

                @Override
                public void onFinish() {
                    // Runs after both success and error, hiding progress and deleting the
                    // compressed-file directory from ComPressUtils.getZipPicPath.
                    super.onFinish();
                    dismissProgress();
                    FileUtils.deleteDir(ComPressUtils.getZipPicPath());
                }
            });

        }
    }

    /**
     * Builds the body {info?, assets?, type: 2}. info is left out when empty, and assets is left
     * out when null or empty. The body is posted to /v2/teamnews/ followed by tId.
     */
    private void postNews(String info, JSONArray assets) {
        try {
            JSONObject obj = new JSONObject();
            if (!StringUtils.isEmpty(info)) {
                obj.put("info", info);
            }
            if (assets != null && assets.length() > 0) {
                obj.put("assets", assets);
            }
            obj.put("type", 2);
            ENet.post(Constants.URL("/v2/teamnews/") + tId, this, obj, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {

                    // Only HTTP 200 counts as success. Any other code is shown in a toast and the
                    // screen stays open.
                    if (200 == response.code()){
                        MyToastUtil.showToast(getString(R.string.dynamic_send_success));
                        dismissProgress();

                        // The events are posted sticky, so subscribers that register later still
                        // receive them. The screen then closes.
                        EventBus.getDefault().postSticky(new AssociationDetailEvent());
                        EventBus.getDefault().postSticky(new ContentRefreshStickyEvent());
                        finish();
                    } else {
                        dismissProgress();
                        ToastUtils.showLong("发送失败:" + response.code());
                    }

                }

                @Override
                public void onError(Response<String> response) {
                    dismissProgress();
                    ToastUtils.showLong("发送失败");
                    super.onError(response);
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Bound to the play icon. It toggles between pause and start and swaps the icon to match.
     */
    public void playAudio() {
        if (null != player) {
            if (player.isPlaying()) {
                player.pause();
                activity_send_content_audio_play_iv.setImageDrawable(getResources().getDrawable(R.drawable.click_play));
            } else {
                player.start();
                activity_send_content_audio_play_iv.setImageDrawable(getResources().getDrawable(R.drawable.click_stop));
            }
        }
    }

    /**
     * Joins the entries with commas and drops the trailing one, so ["a","b"] gives "a,b" and an
     * empty list gives "".
     */
    private String listToSting(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String e : list) {
            sb.append(e + ",");
        }
        String str = sb.toString();
        if (str.length() > 0) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Bound to the audio delete icon. It pauses playback but keeps the player until onDestroy.
     */
    public void onViewClicked() {
        if (null != player) {
            if (player.isPlaying()) {
                player.pause();
            }
        }
        // Once audioList is empty, sending an "audio" post finds no files and falls back to a
        // text-only post.
        audioList.clear();
        activity_send_content_audio_ll.setVisibility(View.GONE);
    }

}
