// Stand-in for com.aliyun.player.AliPlayerFactory (the Aliyun player SDK, not served). The player
// it makes is a plain stand-in for a device decoder: it decodes and draws nothing. prepare()
// reports prepared on the main thread once a source is set (after the caller has returned, so a
// listener set right after prepare() hears it).
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.aliyun.player.source.UrlSource;

public class AliPlayerFactory {

    public static AliPlayer createAliPlayer(Context context) {
        return new StandInPlayer();
    }

    private static class StandInPlayer implements AliPlayer {
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private UrlSource mSource;
        private OnPreparedListener mOnPreparedListener;

        @Override
        public void setDataSource(UrlSource urlSource) {
            mSource = urlSource;
        }

        @Override
        public void setDisplay(SurfaceHolder holder) {
        }

        @Override
        public void redraw() {
        }

        @Override
        public void prepare() {
            if (mSource == null) {
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared();
                    }
                }
            });
        }

        @Override
        public void start() {
        }

        @Override
        public void pause() {
        }

        /** A player stopped or released before it was prepared reports nothing. */
        @Override
        public void stop() {
            mHandler.removeCallbacksAndMessages(null);
        }

        @Override
        public void release() {
            mOnPreparedListener = null;
            mHandler.removeCallbacksAndMessages(null);
        }

        @Override
        public void setOnPreparedListener(OnPreparedListener listener) {
            mOnPreparedListener = listener;
        }
    }
}
