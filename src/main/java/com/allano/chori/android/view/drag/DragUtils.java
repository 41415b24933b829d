/*
 * Builds the views of a drag-and-fill exercise: option tiles laid out four per row in a
 * RelativeLayout, and title views made from JSON entries of type text, video, image or audio.
 * Tiles are placed relative to one another by their ids, so callers are expected to pass
 * consecutive ids starting at OPTION_ID. Video titles are also appended to a caller-supplied list.
 * Tapping a media element opens a video activity, an image preview or a shared audio player, and
 * clearMedia releases that player.
 */
package com.allano.chori.android.view.drag;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.media.VideoPlayActivity;
import com.allano.chori.android.utils.AudioPlayerutils;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.view.ImagePreview;
import com.allano.chori.android.view.exam.VideoImage;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DragUtils {

    /**
     * Number of tiles per row, used both for tile width and for row breaks.
     */
    private static final int ITEM_NUM = 4;
    /**
     * Id of the first tile; because 2000 is divisible by 4, it starts the first row.
     */
    private static final int OPTION_ID = 2000;
    /**
     * One player shared by every audio title view, created lazily on the first tap.
     */
    private static AudioPlayerutils playerutils;

    /**
     * 渲染拖拽选项View
     *
     * @return view
     */
    public static RelativeLayout renderDragItemView(final Context context, final DragOption option, int id) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the layout parameters are set explicitly below.
        RelativeLayout optionLayout = (RelativeLayout) inflater.inflate(R.layout.drag_option_tv_layout, null);
        TextView optionTv = optionLayout.findViewById(R.id.drag_option_tv_layout_tv);
        ImageView optioniv = optionLayout.findViewById(R.id.drag_option_tv_layout_iv);
        optionTv.setText(option.getText());
        optionLayout.setId(id);
        // Example: on a 1080 px screen where 80 dp is 240 px, each tile is (1080 - 240) / 4 = 210
        // px wide, with 8 dp side margins on top of that.
        RelativeLayout.LayoutParams textParm = new RelativeLayout.LayoutParams((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(80)) / ITEM_NUM, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParm.setMargins(SizeUtils.dp2px(8), SizeUtils.dp2px(10), SizeUtils.dp2px(8), 0);
        // Ids 2000, 2004, 2008 and so on begin a row at the left edge; every other tile sits to
        // the right of the tile whose id is one lower.
        if (id % ITEM_NUM == 0) {
            textParm.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            textParm.addRule(RelativeLayout.RIGHT_OF, (id - 1));
        }
        // Ids 2000 to 2003 form the first row under drag_layout_end_ll; later tiles sit below the
        // tile four ids earlier, so 2005 goes under 2001.
        if (OPTION_ID + ITEM_NUM > id) {
            textParm.addRule(RelativeLayout.BELOW, R.id.drag_layout_end_ll);
        } else {
            textParm.addRule(RelativeLayout.BELOW, (id - ITEM_NUM));
        }
        optionLayout.setLayoutParams(textParm);
        // Types other than text and video leave the icon as inflated and attach no click handler.
        if (StringUtils.equals(option.getType(), "text")) {
            optioniv.setVisibility(View.GONE);
        } else if (StringUtils.equals(option.getType(), "video")) { //视频类型右侧有图表
            optioniv.setVisibility(View.VISIBLE);
            optionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoPlayActivity.class);
                    intent.putExtra("videoUrl", option.getUrl());
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                }
            });
        }
        // The option keeps a reference to its own tile view.
        option.setView(optionLayout);
        // INVISIBLE rather than GONE keeps the hidden tile's slot, so tiles anchored to it by
        // RIGHT_OF or BELOW stay in place.
        if (option.isShow()) {
            optionLayout.setVisibility(View.VISIBLE);
        } else {
            optionLayout.setVisibility(View.INVISIBLE);
        }
        return optionLayout;
    }

    /**
     * 渲染拖拽填入View
     */
    public static View renderDragTitleView(final Context context, JSONObject titleObj, List<View> views, JSONArray titleArray, int titleIndex) throws JSONException {
        // "type" is required, so getString throws JSONException when it is absent; an unrecognised
        // type falls through and the method returns null.
        if (StringUtils.equals("text", titleObj.getString("type"))) {
            String text = titleObj.getString("text");
            LinearLayout.LayoutParams textParm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            textParm.gravity = Gravity.CENTER;
            // Weight 1 on each title view lets sibling title views share the parent's spare space
            // equally.
            textParm.weight = 1.0f;
            textParm.setMargins(SizeUtils.dp2px(7), SizeUtils.dp2px(15), SizeUtils.dp2px(7), SizeUtils.dp2px(15));
            TextView fillView = new TextView(context);
            fillView.setLayoutParams(textParm);
            fillView.setText(text);
            fillView.setGravity(Gravity.CENTER);
            fillView.setTextColor(context.getResources().getColor(R.color.color_text_important));
            fillView.setBackgroundResource(R.drawable.dragtitlebg);
            fillView.setTextSize(15.0f);
            fillView.setPadding(0, SizeUtils.dp2px(5), 0, SizeUtils.dp2px(5));
            return fillView;
        } else if (StringUtils.equals("video", titleObj.getString("type"))) {
            final String url = titleObj.getString("url");
            final VideoImage videoImage = new VideoImage(context);
            LinearLayout.LayoutParams imageParm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(100));
            imageParm.gravity = Gravity.CENTER;
            imageParm.weight = 1.0f;
            imageParm.setMargins(SizeUtils.dp2px(7), SizeUtils.dp2px(15), SizeUtils.dp2px(7), SizeUtils.dp2px(15));
            videoImage.setLayoutParams(imageParm);
            videoImage.setImageSrc(url);
            videoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoPlayActivity.class);
                    intent.putExtra("videoUrl", url);
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                }
            });
            // Only video title views are added to the caller's list; the other types are returned
            // without being recorded there.
            views.add(videoImage);
            return videoImage;
        } else if (StringUtils.equals("image", titleObj.getString("type"))) {
            final String url = titleObj.getString("url");
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams imageParm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageParm.gravity = Gravity.CENTER;
            imageParm.weight = 1.0f;
            imageParm.setMargins(SizeUtils.dp2px(7), SizeUtils.dp2px(15), SizeUtils.dp2px(7), SizeUtils.dp2px(15));
            imageView.setLayoutParams(imageParm);
            Glide.with(context).load(CDNUtils.getCdnUrl(url)).into(imageView);
            // Holds the url of every entry in titleArray, with optString giving an empty string
            // where an entry has none, so position titleIndex in this list matches this entry.
            final List<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < titleArray.length(); i++) {
                JSONObject titleUrlObj = titleArray.optJSONObject(i);
                imageUrls.add(titleUrlObj.optString("url"));
            }
            imageView.setEnabled(true);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImagePreview preview = new ImagePreview(context, titleIndex, imageUrls);
                    preview.setType(1);
                    preview.show();
                }
            });
            return imageView;
        } else if (StringUtils.equals("audio", titleObj.getString("type"))) {
            final String url = titleObj.getString("url");
            final ImageView iv = new ImageView(context);
            LinearLayout.LayoutParams imageParm = new LinearLayout.LayoutParams(SizeUtils.dp2px(30), SizeUtils.dp2px(30));
            imageParm.gravity = Gravity.CENTER;
            imageParm.weight = 1.0f;
            imageParm.setMargins(SizeUtils.dp2px(7), SizeUtils.dp2px(15), SizeUtils.dp2px(7), SizeUtils.dp2px(15));
            iv.setLayoutParams(imageParm);
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.audioplay));
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared player is fetched only on the first tap of any audio icon and
                    // reused afterwards.
                    if (playerutils == null) {
                        playerutils = AudioPlayerutils.getInstance();
                    }
                    // Each tap passes this entry's url and icon to the shared player.
                    playerutils.initMediaPlayer(url, context, iv);
                }
            });
            return iv;
        }
        return null;
    }

    /**
     * Does nothing if no audio icon was ever tapped; the player reference is kept afterwards, so a
     * later tap reuses it.
     */
    public static void clearMedia() {
        if (playerutils != null) {
            playerutils.cleanMediaPlay();
        }
    }
}
