package com.allano.chori.android.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.allano.chori.android.R;
import com.allano.chori.android.model.AudioComment;
import com.allano.chori.android.utils.CDNUtils;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;

/**
 * A picture of a task submission with the teacher's voice remarks of that page placed on it as
 * markers at their x/y position (px); a tap on a marker plays the remark. Remarks of type 1 (a
 * replacement picture) are shown by the feed instead.
 */
public class AudioImage extends FrameLayout {

    private final ImageView imageView;
    private MediaPlayer mediaPlayer;

    public AudioImage(Context context) {
        this(context, null);
    }

    public AudioImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Places the markers of the remarks whose index is this page; remarks may be null.
     */
    public void setImageResource(int index, JSONArray remarks) {
        removeViews(1, getChildCount() - 1);
        if (remarks == null) return;
        List<AudioComment> comments = AudioComment.arrayAudioCommentFromData(remarks.toString());
        if (comments == null) return;
        for (final AudioComment comment : comments) {
            if (comment.index != index || comment.type == 1) continue;
            ImageView marker = new ImageView(getContext());
            marker.setImageResource(R.drawable.task_media_play);
            marker.setTranslationX(comment.x);
            marker.setTranslationY(comment.y);
            marker.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    play(comment.content);
                }
            });
            addView(marker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setImageUrl(String url) {
        Glide.with(getContext()).load(CDNUtils.getCdnUrl(url)).into(imageView);
    }

    private void play(String url) {
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(CDNUtils.getCdnUrl(url));
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
