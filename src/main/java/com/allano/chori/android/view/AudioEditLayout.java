/*
 * Compound view for an audio clip in edit mode: it inflates audio_edit_layout and wires its two
 * buttons. The delete button asks for confirmation in a MaterialDialog; on confirm it deletes the
 * file at audioPath and reports success or failure to a DeleteFileListener. The play button, wired
 * by setAudioPath, toggles playback of that file through the shared AudioPlayer instance and swaps
 * its icon between play and stop. The delete handler reads audioPath when tapped, so the two
 * setters can be called in either order.
 */
package com.allano.chori.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.task.audio.AudioPlayer;
import com.blankj.utilcode.util.FileUtils;

/**
 * 功能简要陈述: 编辑状态下的音频试图
 */
public class AudioEditLayout extends RelativeLayout {

    private Context mContext;
    private ImageView audio_edit_layout_delete_iv;
    private ImageView audio_edit_layout_play_iv;

    public AudioEditLayout(Context context) {
        super(context);
        initView(context);
    }

    public AudioEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AudioEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.audio_edit_layout, this, true);
        audio_edit_layout_delete_iv = (ImageView)findViewById(R.id.audio_edit_layout_delete_iv);
        audio_edit_layout_play_iv = (ImageView)findViewById(R.id.audio_edit_layout_play_iv);
    }

    public void setDeleteListener(final DeleteFileListener listener){
        audio_edit_layout_delete_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(mContext)
                        .content(mContext.getString(R.string.delete_evaluate_of_record))
                        .negativeText(mContext.getString(R.string.cancel))
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Declining leaves the file untouched and only tells the listener.
                                dialog.dismiss();
                                listener.onCancel();
                            }
                        })
                        .positiveText(mContext.getString(R.string.confirm))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                                // FileUtils.deleteFile reports whether the deletion succeeded, and
                                // that result alone chooses between onSuccess and onFail.
                                if(FileUtils.deleteFile(audioPath)){
                                    listener.onSuccess();
                                }else {
                                    listener.onFail();
                                }
                            }
                        })
                        .show();
            }
        });
    }

    private String audioPath = "";
    /**
     * Play state of this view only. AudioPlayer is a shared instance, so stopping here calls
     * destory() on it whatever it is playing.
     */
    private boolean isPlaying = false;

    public void setAudioPath(String audioPath){
        this.audioPath = audioPath;
        // Each call replaces the click listener, and the new listener captures the path passed to
        // this call.
        audio_edit_layout_play_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               if(isPlaying){
                   AudioPlayer.getInstance().destory();
                   isPlaying = false;
                   audio_edit_layout_play_iv.setImageResource(R.drawable.image_edit_play);
               }else {
                   AudioPlayer.getInstance().play(audioPath, new AudioPlayer.AudioPlayCallback() {
                       @Override
                       public void onCompletion() {
                           isPlaying = false;
                           audio_edit_layout_play_iv.setImageResource(R.drawable.image_edit_play);
                       }

                       @Override
                       public void onError() {
                           isPlaying = false;
                           audio_edit_layout_play_iv.setImageResource(R.drawable.image_edit_play);
                       }
                   });
                   // The flag and the stop icon are set as soon as play() is requested;
                   // onCompletion or onError switch both back.
                   isPlaying = true;
                   audio_edit_layout_play_iv.setImageResource(R.drawable.image_edit_stop);
               }
            }
        });
    }

    public void setDeleteVisible(boolean visible){
        // GONE also frees the button's space in the layout.
        audio_edit_layout_delete_iv.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * onCancel follows a declined dialog; onSuccess and onFail follow a confirmed deletion
     * attempt.
     */
    public interface DeleteFileListener{

        void onCancel();

        void onSuccess();

        void onFail();

    }

}
