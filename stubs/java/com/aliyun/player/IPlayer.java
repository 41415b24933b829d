// Stand-in for com.aliyun.player.IPlayer (the Aliyun player SDK, not served; a video decoder and
// renderer that is not rebuilt here): the player calls that media.VideoPlayActivity makes.
package com.aliyun.player;

import android.view.SurfaceHolder;

public interface IPlayer {

    void setDisplay(SurfaceHolder holder);

    void redraw();

    void prepare();

    void start();

    void pause();

    void stop();

    void release();

    void setOnPreparedListener(OnPreparedListener listener);

    interface OnPreparedListener {
        void onPrepared();
    }
}
