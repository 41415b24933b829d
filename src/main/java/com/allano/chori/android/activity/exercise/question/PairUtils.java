/*
 * Builds and runs a two-column line-matching question, in which the user links options in a left
 * column to options in a right column. initLineData turns JSON cue and response arrays into
 * LineOption lists, and renderLineOptions inflates one row view per left/right pair into a
 * RelativeLayout. makeLines can restore saved links before rendering. Taps then go through
 * setSelectState, which moves options between status 0 (free), 1 (picked and waiting for a partner
 * on the other side) and 2 (linked), and adds or removes Line objects on the DrawLineView. The
 * DrawLineView's option lists and lines list are the shared state that every step reads and
 * changes.
 */
package com.allano.chori.android.activity.exercise.question;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.event.ExamEvent;
import com.allano.chori.android.event.ShowExamEvent;
import com.allano.chori.android.media.VideoPlayActivity;
import com.allano.chori.android.utils.AudioPlayerutils;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.DensityUtil;
import com.allano.chori.android.utils.GlideOpitionUtils;
import com.allano.chori.android.view.ImagePreview;
import com.allano.chori.android.view.line.DrawLineView;
import com.allano.chori.android.view.line.Line;
import com.allano.chori.android.view.line.LineOption;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PairUtils {

    /**
     * Audio player shared by every rendered option; it is created on the first audio tap, and
     * clearMedia releases it.
     */
    private static AudioPlayerutils player;

    /**
     * Clears both lists, then reads the cue and the response at the same index i, so row i of the
     * left list lines up with row i of the right list. cueOptions sets the row count.
     */
    public static void initLineData(List<LineOption> left, List<LineOption> right, JSONArray cueOptions, JSONArray responses) {
        left.clear();
        right.clear();
        Object object = null;
        for (int i = 0; i < cueOptions.length(); i++) {
            try {
                object = cueOptions.get(i);
                initLineDataItem(left, right, true, i, (JSONObject) object);
                // If responses is shorter than cueOptions, this get throws a JSONException. The
                // left item for that row is already added, the right one is skipped, and the loop
                // goes on.
                object = responses.get(i);
                initLineDataItem(left, right, false, i, (JSONObject) object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds at most one option per call, chosen by the item's "type". If "type" is missing, type
     * stays null, the equals call throws and the catch skips the item. An unknown type, or a
     * missing url/text field, also adds nothing.
     */
    private static void initLineDataItem(List<LineOption> left, List<LineOption> right, boolean leftsource, int row, JSONObject item) {
        try {
            String type = null;
            if (!item.isNull("type")) {
                type = item.getString("type");
            }
            if (type.equals("image")) {
                if (!item.isNull("url")) {
                    if (leftsource) {
                        // Left ids are row + 3000 and right ids are row + 3010, so for row 2 the
                        // left id is 3002 and the right id is 3012. The id is what getLineById and
                        // getLineOptionById match on.
                        left.add(new LineOption(row + 3000, 0, item.getString("url"), "", "", type, row));
                    } else {
                        right.add(new LineOption(row + 3010, 0, item.getString("url"), "", "", type, row));
                    }
                }
            } else if (type.equals("text")) {
                if (!item.isNull("text")) {
                    if (leftsource) {
                        left.add(new LineOption(row + 3000, 0, "", item.getString("text"), "", type, row));
                    } else {
                        right.add(new LineOption(row + 3010, 0, "", item.getString("text"), "", type, row));
                    }
                }
            } else if (type.equals("video")) {
                if (!item.isNull("url")) {
                    if (leftsource) {
                        // Video and audio both put their url in the fifth constructor argument.
                        // The render methods read it back as videoUrl for thumbnails, playback and
                        // audio.
                        left.add(new LineOption(row + 3000, 0, "", "", item.getString("url"), type, row));
                    } else {
                        right.add(new LineOption(row + 3010, 0, "", "", item.getString("url"), type, row));
                    }
                }
            } else if (type.equals("audio")) {
                if (!item.isNull("url")) {
                    if (leftsource) {
                        left.add(new LineOption(row + 3000, 0, "", "", item.getString("url"), type, row));
                    } else {
                        right.add(new LineOption(row + 3010, 0, "", "", item.getString("url"), type, row));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 渲染左侧选项
     *
     * @param layout      左侧渲染容器
     * @param item_width  每项宽度
     * @param item_height 每项高度
     * @param option      选项相关参数
     */
    private static void renderLeftLineItem(Context context, RelativeLayout layout, int item_width, int item_height, final LineOption option, final DrawLineView draw_line_view, final String from) {
        // Every left item is pinned to the container's left edge with a fixed size, and its
        // vertical place depends on the row.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(item_width, item_height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        if (option.row == 0) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            // Sits below the last child added, which is the previous row's right item, or its left
            // item if that row had no right item. Items must therefore be added in row order.
            layoutParams.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount() - 1).getId());
        }
        //item布局
        final RelativeLayout item_layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_left_line_view, null);
        item_layout.setLayoutParams(layoutParams);
        //背景
        final RelativeLayout item_left_line_rl = (RelativeLayout) item_layout.findViewById(R.id.item_left_line_rl);
        //图  音频
        final ImageView item_left_line_iv = (ImageView) item_layout.findViewById(R.id.item_left_line_iv);
        final View item_left_line_alpha = (View) item_layout.findViewById(R.id.item_left_line_alpha);
        final ImageView item_left_line_icon = (ImageView) item_layout.findViewById(R.id.item_left_line_icon);
        final TextView item_left_line_tv = (TextView) item_layout.findViewById(R.id.item_left_line_tv);
        final ImageView item_left_line_cb = (ImageView) item_layout.findViewById(R.id.item_left_line_cb);
        if (StringUtils.equals("text", option.optionType)) {
            item_left_line_rl.setVisibility(View.GONE);
            item_left_line_tv.setVisibility(View.VISIBLE);
            item_left_line_tv.setText(option.optionText);
        } else if (StringUtils.equals("image", option.optionType)) {
            item_left_line_rl.setVisibility(View.VISIBLE);
            item_left_line_tv.setVisibility(View.GONE);
            Glide.with(context)
                    .load(CDNUtils.getCdnUrl(option.img))
                    .apply(GlideOpitionUtils.getCenterOptions())
                    .into(item_left_line_iv);
            item_left_line_alpha.setVisibility(View.GONE);
            item_left_line_icon.setVisibility(View.GONE);

        } else if (StringUtils.equals("video", option.optionType)) {
            item_left_line_rl.setVisibility(View.VISIBLE);
            item_left_line_tv.setVisibility(View.GONE);
            // The thumbnail url comes from replacing every "mp4" in the video url with "jpg", so
            // "a/b.mp4" becomes "a/b.jpg".
            Glide.with(context)
                    .load(CDNUtils.getCdnUrl(option.videoUrl.replace("mp4", "jpg")))
                    .apply(GlideOpitionUtils.getCenterOptions())
                    .into(item_left_line_iv);

            item_left_line_alpha.setVisibility(View.VISIBLE);
            item_left_line_icon.setVisibility(View.VISIBLE);
        } else if (StringUtils.equals("audio", option.optionType)) {
            item_left_line_rl.setVisibility(View.VISIBLE);
            item_left_line_tv.setVisibility(View.GONE);
            // Audio options show a fixed 30dp play icon centred in the item instead of a full-size
            // image.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 30),
                    DensityUtil.dip2px(context, 30));
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            item_left_line_iv.setLayoutParams(lp);
            item_left_line_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.audioplay));
            item_left_line_iv.setScaleType(ImageView.ScaleType.FIT_XY);
            item_left_line_alpha.setVisibility(View.GONE);
            item_left_line_icon.setVisibility(View.GONE);
        }
        // The view id is a random int from 0 to 99999. The next row's BELOW rule, or the right
        // item's ALIGN_TOP rule, refers to this id.
        item_layout.setId((int) (100000 * Math.random()));
        //记录这些view
        option.layout = item_layout;
        // Keeping the views on the option lets renderItemBg and setSelectState restyle this item
        // later without searching the layout.
        option.rl = item_left_line_rl;
        option.iv = item_left_line_iv;
        option.tv = item_left_line_tv;
        option.cb = item_left_line_cb;
        //添加到容器
        layout.addView(item_layout);
        // Options already linked or pending, for example by makeLines, are drawn selected from the
        // start.
        renderItemBg(context,option, option.status != 0);
        //图  音频 播放
        item_left_line_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An image tap opens a one-image preview. An audio tap plays the option's url
                // through the shared player, whose icon view is option.iv.
                if (StringUtils.equals(option.optionType, "image")) {//选项是图片，查看大图
                    List<String> imgs = new ArrayList<>();
                    imgs.add(option.img);
                    ImagePreview previewDialog = new ImagePreview(context, 0, imgs);
                    previewDialog.setType(1);
                    previewDialog.show();
                } else if (StringUtils.equals(option.optionType, "audio")) {//选项是音频，播放声音
                    if (player== null){
                        player = AudioPlayerutils.getInstance();
                    }
                    player.initMediaPlayer(option.videoUrl,context,option.iv);
                }
            }
        });
        //视频播放
        item_left_line_alpha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay and the play icon both open the video player with the option's url
                // and type 1.
                Intent intent = new Intent(context, VideoPlayActivity.class);
                intent.putExtra("videoUrl", option.videoUrl);
                intent.putExtra("type",1);
                context.startActivity(intent);
            }
        });
        item_left_line_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoPlayActivity.class);
                intent.putExtra("videoUrl", option.videoUrl);
                intent.putExtra("type",1);
                context.startActivity(intent);
            }
        });

        //点击item 选中相应选项
        if (!(StringUtils.equals("ExerciseShowResultActivity",from))&&(!(StringUtils.equals("EvalutionDetailActivity",from)))){
            // The two named result screens get no item click, so their links are shown but cannot
            // be changed.
            item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After any change to the selection, one event is posted: ExamEvent when from
                    // is "exercise", otherwise ShowExamEvent.
                    setSelectState(context,draw_line_view, option, true);
                    if (StringUtils.equals("exercise", from)){
                        EventBus.getDefault().post(new ExamEvent());
                    }else {
                        EventBus.getDefault().post(new ShowExamEvent());
                    }

                }
            });
        }
    }


    /**
     * 渲染右侧选项
     *
     * @param layout      右侧渲染容器
     * @param item_width  每项宽度
     * @param item_height 每项高度
     * @param option      选项相关参数
     */
    private static void renderRightLineItem(Context context, RelativeLayout layout, int item_width, int item_height, final LineOption option, final DrawLineView draw_line_view,final String from) {
        // Same as the left item, but pinned to the right edge, and it differs in its vertical
        // rule.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(item_width, item_height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Aligns its top with the last child, which must be this row's left item. That is why
        // renderLineOptions renders left before right.
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, layout.getChildAt(layout.getChildCount() - 1).getId());
        //item布局
        final RelativeLayout item_layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_right_line_view, null);
        item_layout.setLayoutParams(layoutParams);
        //背景
        final RelativeLayout item_right_line_rl = (RelativeLayout) item_layout.findViewById(R.id.item_right_line_rl);
        //图  音频
        final ImageView item_right_line_iv = (ImageView) item_layout.findViewById(R.id.item_right_line_iv);
        final View item_right_line_alpha = (View) item_layout.findViewById(R.id.item_right_line_alpha);
        final ImageView item_right_line_icon = (ImageView) item_layout.findViewById(R.id.item_right_line_icon);
        final TextView item_right_line_tv = (TextView) item_layout.findViewById(R.id.item_right_line_tv);
        final ImageView item_right_line_cb = (ImageView) item_layout.findViewById(R.id.item_right_line_cb);
        if (StringUtils.equals("text", option.optionType)) {
            item_right_line_rl.setVisibility(View.GONE);
            item_right_line_tv.setVisibility(View.VISIBLE);
            item_right_line_tv.setText(option.optionText);
        } else if (StringUtils.equals("image", option.optionType)) {
            item_right_line_rl.setVisibility(View.VISIBLE);
            item_right_line_tv.setVisibility(View.GONE);
            Glide.with(context)
                    .load(CDNUtils.getCdnUrl(option.img))
                    .apply(GlideOpitionUtils.getCenterOptions())
                    .into(item_right_line_iv);
            item_right_line_alpha.setVisibility(View.GONE);
            item_right_line_icon.setVisibility(View.GONE);
        } else if (StringUtils.equals("video", option.optionType)){
            item_right_line_rl.setVisibility(View.VISIBLE);
            item_right_line_tv.setVisibility(View.GONE);

            Glide.with(context)
                    .load(CDNUtils.getCdnUrl(option.videoUrl.replace("mp4", "jpg")))
                    .apply(GlideOpitionUtils.getCenterOptions())
                    .into(item_right_line_iv);

            item_right_line_alpha.setVisibility(View.VISIBLE);
            item_right_line_icon.setVisibility(View.VISIBLE);
        } else if (StringUtils.equals("audio", option.optionType)){
            item_right_line_rl.setVisibility(View.VISIBLE);
            item_right_line_tv.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 30),
                    DensityUtil.dip2px(context, 30));
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            item_right_line_iv.setLayoutParams(lp);
            item_right_line_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.audioplay));
            item_right_line_iv.setScaleType(ImageView.ScaleType.FIT_XY);
            item_right_line_alpha.setVisibility(View.GONE);
            item_right_line_icon.setVisibility(View.GONE);
        }
        // Same random id scheme as the left item.
        item_layout.setId((int) (100000 * Math.random()));
        //记录这些view
        option.layout = item_layout;
        option.rl = item_right_line_rl;
        option.iv = item_right_line_iv;
        option.tv = item_right_line_tv;
        option.cb = item_right_line_cb;
        //添加到容器
        layout.addView(item_layout);
        renderItemBg(context, option, option.status != 0);
        //图  音频 播放
        item_right_line_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.equals(option.optionType, "image")) {//选项是图片，查看大图
                    List<String> imgs = new ArrayList<>();
                    imgs.add(option.img);
                    ImagePreview previewDialog = new ImagePreview(context, 0, imgs);
                    previewDialog.setType(1);
                    previewDialog.show();
                } else if (StringUtils.equals(option.optionType, "audio")) {//选项是音频，播放声音
                    if (player== null){
                        player = AudioPlayerutils.getInstance();
                    }
                    player.initMediaPlayer(option.videoUrl,context,option.iv);
                }
            }
        });
        //视频播放
        item_right_line_alpha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoPlayActivity.class);
                intent.putExtra("videoUrl", option.videoUrl);
                intent.putExtra("type",1);
                context.startActivity(intent);
            }
        });
        item_right_line_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoPlayActivity.class);
                intent.putExtra("videoUrl", option.videoUrl);
                intent.putExtra("type",1);
                context.startActivity(intent);
            }
        });

        //点击item 选中相应选项
        if (!(StringUtils.equals("ExerciseShowResultActivity",from))&&(!(StringUtils.equals("EvalutionDetailActivity",from)))){
            item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes false so setSelectState treats this option as a right-side option
                    // when it looks for partners and lines.
                    setSelectState(context,draw_line_view, option, false);
                    if (StringUtils.equals("exercise", from)){
                        EventBus.getDefault().post(new ExamEvent());
                    }else {
                        EventBus.getDefault().post(new ShowExamEvent());
                    }
                }
            });
        }

    }


    /**
     * 点击选中(或取消选中)选项
     *
     * @param draw_line_view 画线
     * @param option         点击到的选项
     * @param left           是否是左侧选项
     */
    public static void setSelectState(Context context,DrawLineView draw_line_view, LineOption option, boolean left) {
        // Status 0 is free, 1 is picked and waiting, and 2 is linked. Left tells which list the
        // option belongs to, so the partner is always looked for in the other list.
        switch (option.status) {
            case 0:
                // Looks for a waiting option on the opposite side. Example: tapping left A while
                // right X has status 1 links A and X, and both become status 2.
                LineOption new_selected = getSelectionReadySelect(left ? draw_line_view.rightOptins : draw_line_view.leftOptins);
                if (new_selected != null) {
                    option.status = 2;
                    new_selected.status = 2;
                    renderItemBg(context,new_selected, true);
                    // The Line is always built as (left option, right option), whichever side was
                    // tapped.
                    draw_line_view.lines.add(new Line(left ? option : new_selected, !left ? option : new_selected));
                    draw_line_view.invalidate();
                } else {
                    // With no partner waiting, any other waiting option on this side is reset
                    // first, so each side has at most one waiting option.
                    setOptionsUnSelected(context,left ? draw_line_view.leftOptins : draw_line_view.rightOptins);
                    option.status = 1;
                }
                // Runs in both branches, because the tapped option is now either waiting or linked
                // and is drawn as selected.
                renderItemBg(context,option, true);
                break;
            case 1:
                // Tapping a waiting option again cancels the pick.
                option.status = 0;
                renderItemBg(context,option, false);
                break;
            case 2:
                //删除线
                Line line = getLineById(draw_line_view.lines, option.id, left);
                // Tapping a linked option finds its Line by this option's id on its own side. It
                // then finds the partner by id in the other list, frees both, and removes the
                // line. If no line matches, nothing changes.
                if (line != null) {
                    LineOption line_target_item = getLineOptionById((left ? draw_line_view.rightOptins : draw_line_view.leftOptins), (left ? line.rightOption : line.leftOption).id);
                    option.status = 0;
                    renderItemBg(context,option, false);
                    line_target_item.status = 0;
                    renderItemBg(context,line_target_item, false);
                    draw_line_view.lines.remove(line);
                    draw_line_view.invalidate();
                }
                break;
        }
    }

    /**
     * 按选中状态渲染选项背景
     */
    private static void renderItemBg(Context context,LineOption optionItem, boolean isSelected) {
        // Selected means a main-colour background, main-colour text and a filled circle.
        // Unselected means a transparent background, Grey_700 text and a plain circle. Each view
        // is null-checked, so options that have not been rendered yet can be passed in.
        if (optionItem == null) return;
        if (null != optionItem.rl) {
            if (isSelected) {
                optionItem.rl.setBackgroundColor(ContextCompat.getColor(context,R.color.main_color));
            } else {
                optionItem.rl.setBackgroundColor(ContextCompat.getColor(context,R.color.transparent));
            }
        }
        if (null != optionItem.tv) {
            optionItem.tv.setTextColor(ContextCompat.getColor(context,(isSelected?R.color.main_color: R.color.Grey_700)));
        }
        if (null != optionItem.cb) {
            optionItem.cb.setImageResource(isSelected ? R.drawable.item_line_circle_select : R.drawable.item_line_circle);
        }
    }

    //清理音频播放
    public static void clearMedia(){
        // Does nothing if no audio option was ever tapped.
        if (player!=null){
            player.cleanMediaPlay();
        }
    }

    /**
     * Returns the first line whose left end (when left is true) or right end has the given id, or
     * null.
     */
    private static Line getLineById(List<Line> lines, int opt_id, boolean left) {
        for (Line line : lines) {
            if (opt_id == (left ? line.leftOption : line.rightOption).id) return line;
        }
        return null;
    }

    /**
     * Linear search by id; returns null if no option has that id.
     */
    private static LineOption getLineOptionById(List<LineOption> optionItems, int opt_id) {
        for (LineOption optionItem : optionItems) {
            if (opt_id == optionItem.id) return optionItem;
        }
        return null;
    }

    /**
     * Returns the first option with status 1 (waiting), or null.
     */
    private static LineOption getSelectionReadySelect(List<LineOption> optionItems) {
        for (LineOption optionItem : optionItems) {
            if (1 == optionItem.status) return optionItem;
        }
        return null;
    }

    /**
     * Resets every waiting option in the list to free and redraws it unselected.
     */
    private static void setOptionsUnSelected(Context context,List<LineOption> optionItems) {
        for (LineOption optionItem : optionItems) {
            if (1 == optionItem.status) {
                optionItem.status = 0;
                renderItemBg(context,optionItem, false);
            }
        }
    }


    /**
     * 渲染选项
     *
     * @param draw_line_view 包含左右两侧选项
     * @param item_container 选项渲染容器
     * @param from           调用来源
     */
    public static void renderLineOptions(DrawLineView draw_line_view, JSONObject leftData, JSONObject rightData, Context context, RelativeLayout item_container, String from) {
        //渲染在容器
        int item_width = ScreenUtils.getScreenWidth() / 3;//item宽度是屏幕的1/3
        // Example: on a screen 1080 px wide, each item is 360 x 240 px.
        int item_height = item_width * 2 / 3;//默认宽高比是3/2
        // Removing all views first matters because the layout rules refer to the ids of children
        // added earlier in the same pass.
        item_container.removeAllViews();
        // Renders row by row from the left list. A right option with an index at or past the left
        // list's size is not rendered.
        for (int i = 0; i < draw_line_view.leftOptins.size(); i++) {
            renderLeftLineItem(context, item_container, item_width, item_height, draw_line_view.leftOptins.get(i), draw_line_view,from);
            if (i < draw_line_view.rightOptins.size()) {
                renderRightLineItem(context, item_container, item_width, item_height, draw_line_view.rightOptins.get(i), draw_line_view,from);
            }
        }
    }


    /**
     * 连线
     *
     * @param juxiao         包含所有选项及关联信息
     * @param draw_line_view
     */
    public static void makeLines(JSONObject juxiao, DrawLineView draw_line_view) {
        // Each key is a left index as a string and its int value is a right index, so {"0": 2}
        // links left[0] to right[2] and sets both to status 2. Existing lines are cleared first.
        // The view is not invalidated here.
        try {
            if (null != draw_line_view.lines)
                draw_line_view.lines.clear();
            if (null == juxiao || null == draw_line_view.leftOptins || null == draw_line_view.rightOptins)
                return;
            // Keys are handled in whatever order the JSONObject gives them.
            Iterator<String> keys = juxiao.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                int value = juxiao.getInt(key);
                LineOption leftOption = draw_line_view.leftOptins.get(Integer.parseInt(key));
                LineOption rightOption = draw_line_view.rightOptins.get(value);
                leftOption.status = 2;
                rightOption.status = 2;
                draw_line_view.lines.add(new Line(leftOption, rightOption));
            }
        } catch (Exception e) {
            // A non-numeric key or an out-of-range index stops the loop, and the lines added up to
            // that point stay.
            e.printStackTrace();
        }
    }


    /**
     * 清除所有连线
     *
     * @param draw_line_view
     */
    public static void clearLines(DrawLineView draw_line_view) {
        // Removes every line and redraws. Option statuses and their selected styling are left as
        // they are.
        draw_line_view.lines.clear();
        draw_line_view.invalidate();
    }


}
