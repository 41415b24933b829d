/*
 * Audio variant of CircleViewHolder: the base constructor calls initSubView, which replaces the
 * shared ViewStub with the audio body layout and keeps its play icon, play area and duration text.
 */
package com.allano.chori.android.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allano.chori.android.R;

public class AudioViewHolder extends CircleViewHolder {

    /**
     * These fields are set by initSubView during the super constructor, before this class's field
     * initializers would run, so adding initializers would wipe those values.
     */
    public ImageView ivAudio;
    public RelativeLayout auidoBody;
    public TextView tv_audio_time;

    public AudioViewHolder(View itemView) {
        super(itemView, TYPE_AUDIO);
    }

    @Override
    public void initSubView(int type, ViewStub viewStub) {
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStub.setLayoutResource(R.layout.viewstub_auidobody);
        View inflatedView = viewStub.inflate();

        ImageView audio = (ImageView) inflatedView.findViewById(R.id.iv_audio_play);
        RelativeLayout audioRl = (RelativeLayout) inflatedView.findViewById(R.id.rl_audio_play);
        TextView time = (TextView) inflatedView.findViewById(R.id.tv_audio_time);

        // All three fields are kept only when both the icon and the play area are found; the time
        // view may still be null.
        if (audio != null && audioRl != null) {
            ivAudio = audio;
            auidoBody = audioRl;
            tv_audio_time = time;
        }

    }
}
