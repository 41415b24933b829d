/*
 * Builds the dynamic views of one news item's detail. contentFragmentImages lays assets out in
 * rows of three: images open a tap-to-preview gallery, videos show a thumbnail that opens a player
 * activity, and audio shows a play button with a duration label that posts an audio event.
 * contentFragmentComments renders each comment as an HTML-styled line. Tapping your own comment
 * offers deletion, and tapping anyone else's posts a KeyboardEvent to start a reply. comments
 * sends a new comment or reply, appends it to the item's comment list on success, posts a refresh
 * event and then forwards the response to the caller's callback.
 */
package com.allano.chori.android.activity.association.detail;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.event.AssociationAudioEvent;
import com.allano.chori.android.event.AssociationRefreshEvent;
import com.allano.chori.android.event.KeyboardEvent;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.media.VideoPlayActivity;
import com.allano.chori.android.model.AssociationDetail;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.HttpUtils;
import com.allano.chori.android.view.ImagePreview;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 内容helper类
 */

public class AssociationHelper {
    private int currentPlayPosion = -1;

    /**
     * Rebuilds the container from scratch. When the container is null, or the list is null or
     * empty, it does nothing and leaves the old views in place. playPosion is used only to forward
     * into each AssociationAudioEvent.
     */
    public static void contentFragmentImages(Context context, LinearLayout fragment_association_content_iv, List<AssociationDetail.AssetsEntity> assetsEntityList, int playPosion) {
        // if 语句条件满足 ，再去remove
        if (fragment_association_content_iv != null && assetsEntityList !=null && assetsEntityList.size()>0){
            fragment_association_content_iv.removeAllViews();
            List<String> images = new ArrayList<>();
            Map<Integer, LinearLayout> layoutMap = new HashMap<>();
            //当前行数 / 列数 （从0开始）
            for (int i = 0; i < assetsEntityList.size(); i++){
                // Assets fill rows of COLUMN: with COLUMN 3, index 4 goes to row 1 and index 2 to
                // row 0. A new horizontal row layout is created and added the first time a row
                // index is seen.
                int currentRow  = i/COLUMN;
                if (!layoutMap.containsKey(currentRow) || layoutMap.get(currentRow) == null){
                    LinearLayout layout1 = new LinearLayout(context);
                    layout1.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layout1.setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(10),SizeUtils.dp2px(5),0);
                    layout1.setLayoutParams(layoutParams1);
                    fragment_association_content_iv.addView(layout1);
                    layoutMap.put(currentRow, layout1);
                }
                LinearLayout linearLayout = layoutMap.get(currentRow);
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The square side is a third of the screen width minus 30dp. On a 1080px-wide
                // screen at density 3 that is 360 - 90 = 270px.
                int itemHeight = ScreenUtils.getScreenWidth()/3- SizeUtils.dp2px(30);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemHeight, itemHeight);
                layoutParams.setMargins(SizeUtils.dp2px(12),0,0,0);
                imageView.setLayoutParams(layoutParams);
                AssociationDetail.AssetsEntity assetsEntity = assetsEntityList.get(i);
                // Index this asset takes in the image list, captured for the preview listener.
                final int position = images.size();
                // Only images are added to images, so position counts the images before this one,
                // not all assets. A tap opens the preview at that index over the shared list,
                // which by then holds every image of the item.
                if (StringUtils.equals("image",assetsEntity.type)){
                    Glide.with(context).load(CDNUtils.getCdnUrl(assetsEntity.url)).apply(RequestOptions.centerCropTransform()).into(imageView);
                    images.add(assetsEntity.url);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ImagePreview(context,position,images).show();
                        }
                    });
                } else if (StringUtils.equals("video",assetsEntity.type)){
                    // The video tile stands in for the square ImageView, which is hidden. The
                    // thumbnail and a 40dp play icon are centred over each other, and tapping the
                    // thumbnail starts VideoPlayActivity with the raw asset URL under videoUrl.
                    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                    RelativeLayout relativeLayout = new RelativeLayout(context);
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ImageView playView = new ImageView(context);
                    ImageView thumbView = new ImageView(context);
                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(SizeUtils.dp2px(40),SizeUtils.dp2px(40));
                    relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
                    playView.setLayoutParams(layoutParams2);
                    thumbView.setLayoutParams(relativeParams);
                    thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(context).load(CDNUtils.getCdnUrl(assetsEntity.url)).apply(RequestOptions.fitCenterTransform()).into(thumbView);
                    playView.setImageDrawable(context.getResources().getDrawable(R.drawable.click_play));
                    thumbView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, VideoPlayActivity.class);
                            intent.putExtra("videoUrl", assetsEntity.url);
                            context.startActivity(intent);
                        }
                    });
                    relativeLayout.addView(thumbView);
                    relativeLayout.addView(playView);
                    imageView.setVisibility(View.GONE);
                    relativeLayout.setLayoutParams(linearParams);
                    linearLayout.setLayoutParams(linearParams);
                    linearLayout.addView(relativeLayout);
                } else if (StringUtils.equals("audio",assetsEntity.type)){
                    // Audio shows a play icon and a time label on a background drawable. The icon
                    // gets a fixed id so the label can be placed RIGHT_OF it.
                    RelativeLayout audioLayout = new RelativeLayout(context);
                    audioLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                    audioLayout.setGravity(RelativeLayout.CENTER_HORIZONTAL);
                    audioLayout.setBackground(context.getResources().getDrawable(R.drawable.audiobg));
                    ImageView ivPlay = new ImageView(context);
                    RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    playParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    playParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    playParams.setMargins(SizeUtils.dp2px(15),0,0,0);
                    ivPlay.setLayoutParams(playParams);
                    ivPlay.setImageDrawable(context.getResources().getDrawable(R.drawable.click_play));
                    audioLayout.addView(ivPlay);
                    ivPlay.setId(Integer.MAX_VALUE-1000);
                    TextView tvTime = new TextView(context);
                    RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    timeParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    timeParams.addRule(RelativeLayout.RIGHT_OF,ivPlay.getId());
                    timeParams.setMargins(SizeUtils.dp2px(5),0,0,0);
                    tvTime.setLayoutParams(timeParams);
                    tvTime.setTextColor(context.getResources().getColor(R.color.white));
                    // This MediaPlayer is prepared asynchronously only to read the duration. It is
                    // released in onPrepared, in onError, or when setDataSource throws
                    // IOException.
                    MediaPlayer player = new MediaPlayer();
                    try {
                        player.setDataSource(CDNUtils.getCdnUrl(assetsEntity.url));
                        player.prepareAsync();
                        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // Formats milliseconds as minutes'seconds": 125000 ms gives 125 s,
                                // so minutes 2 is padded to 02 and seconds 5 to 05, shown as
                                // 02'05".
                                int seconds = player.getDuration() / 1000;
                                String minutes = (seconds/60)<10?("0"+(seconds/60)+""):((seconds/60)+"");
                                String leftSecond = (seconds%60)<10?("0"+(seconds%60)):((seconds%60)+"");
                                tvTime.setText(minutes + "'" + leftSecond + "\"");
                                mp.release();
                            }
                        });
                        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                mp.release();
                                // Returning true marks the error as handled after the player is
                                // released.
                                return true;
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        player.release();
                    }
                    audioLayout.addView(tvTime);
                    linearLayout.addView(audioLayout,timeParams);
                    imageView.setVisibility(View.GONE);
                    ivPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Playback is left to the event subscriber. The event carries the icon
                            // view, its hash code, the raw URL and the item position.
                            EventBus.getDefault().post(new AssociationAudioEvent(ivPlay,ivPlay.hashCode(), assetsEntity.url,playPosion));
                        }
                    });
                }
                // The square ImageView is added for every asset. For video and audio it is GONE,
                // so it takes no space in the row.
                linearLayout.addView(imageView);
            }
        }
    }

    /**
     * Assets per row; used to group asset indices into row layouts.
     */
    public static final int COLUMN = 3;

    /**
     * Returns early on null inputs and hides the container when there are no comments. Every line
     * is rebuilt from the current list, so calling this again after a change redraws the whole
     * list.
     */
    public static void contentFragmentComments(Context context, final LinearLayout fragment_association_content_comments, final AssociationDetail associationDetail){
        if (fragment_association_content_comments == null || associationDetail==null){
            return;
        }
        if (associationDetail.comments!=null && associationDetail.comments.size() > 0){
            fragment_association_content_comments.removeAllViews();
            for(int i=0;i<associationDetail.comments.size(); i++){
                fragment_association_content_comments.setVisibility(View.VISIBLE);
                final AssociationDetail.CommentsEntity entity = associationDetail.comments.get(i);
                final int index = i;
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, SizeUtils.dp2px(4),0,SizeUtils.dp2px(4));
                textView.setLayoutParams(lp);
                // Names and content are HTML-escaped before going into the font markup, so
                // characters like < in user text show literally instead of being parsed as tags.
                String text = "";
                if (!StringUtils.isEmpty(entity.toId) && !StringUtils.isEmpty(entity.toName)){
                    //回复某人的评论
                    text = String.format("<font color='#71C171'>%s</font> 回复 <font color='#71C171'>%s</font>：%s",htmlText(entity.name),htmlText(entity.toName),htmlText(entity.content));
                } else{
                    text = String.format("<font color='#71C171'>%s</font>：%s",htmlText(entity.name),htmlText(entity.content));
                }
                Spanned spanned = Html.fromHtml(text);
                textView.setText(spanned);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A comment counts as your own when its id equals the current user's id,
                        // which is the id comments() stores when posting.
                        if (StringUtils.equals(HttpUtils.getId(),entity.id)){
                            //自己的评论，点击后可删除
                            new MaterialDialog.Builder(context).items(R.array.comment).itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                    dialog.dismiss();
                                    // Menu item 0 deletes. The request addresses the comment by
                                    // its list index; on HTTP 200 the entity is removed locally
                                    // and the list redrawn, which re-captures fresh indices now
                                    // that later comments have shifted down.
                                    if (position==0){
                                        ENet.delete(Constants.URL("/v2/teamnews/")+associationDetail.id+"/comments/"+index, context, new StringCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                if (200==response.code()){
                                                    associationDetail.comments.remove(entity);
                                                    contentFragmentComments(context,fragment_association_content_comments, associationDetail);
                                                }
                                            }
                                        });
                                    }
                                }
                            }).build().show();
                        }else{
                            // The event carries the container and the item, plus the tapped
                            // comment as the reply target.
                            KeyboardEvent keyboardEvent = new KeyboardEvent(fragment_association_content_comments, associationDetail);
                            keyboardEvent.entity = entity;
                            EventBus.getDefault().post(keyboardEvent);
                        }
                    }
                });
                fragment_association_content_comments.addView(textView);
            }
        }else{
            fragment_association_content_comments.setVisibility(View.GONE);
        }
    }


    /**
     * Escapes HTML special characters, so a<b becomes a&lt;b. A null value becomes the literal
     * text null instead of throwing.
     */
    private static String htmlText(String value) {
        return value == null ? "null" : TextUtils.htmlEncode(value);
    }

    /**
     * Sends the comment as JSON with the current user's id and name and type 2. When the event
     * names a target comment with a non-empty id, toId, toName and toType turn it into a reply. On
     * success the same JSON object becomes the local comment entity, so the shown comment matches
     * what was sent.
     */
    public static void comments(final KeyboardEvent event, String text, final Context context, final StringCallback callback) {
        try {
            final JSONObject object = new JSONObject();
            object.put("id", HttpUtils.getId());
            object.put("name", HttpUtils.getUserStringParam("name"));
            object.put("type",2);
            object.put("content",text);
            if (event.entity !=null && !StringUtils.isEmpty(event.entity.id)){
                object.put("toId",event.entity.id);
                object.put("toName",event.entity.name);
                object.put("toType",event.entity.type);
            }
            ENet.post(Constants.URL("/v2/teamnews/")+event.associationDetail.id+"/comments",context,object, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    if (200 == response.code()){
                        // Creates the list on demand so the first comment on an item can be
                        // appended.
                        if (event.associationDetail.comments == null){
                            event.associationDetail.comments = new ArrayList<>();
                        }
                        event.associationDetail.comments.add(AssociationDetail.CommentsEntity.objectFromData(object.toString()));
                        //更新item内容，发送通知
                        EventBus.getDefault().post(new AssociationRefreshEvent());
                    }
                    // The caller's callback runs for every successful response, including non-200
                    // codes, after any local update.
                    callback.onSuccess(response);
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    callback.onError(response);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
