// Stand-in for com.aliyun.player.AliPlayerFactory (the Aliyun player SDK, not served). The player
// it makes is a plain stand-in for a device decoder: it decodes and draws nothing. prepare()
// reports prepared on the main thread once a source is set (after the caller has returned, so a
// listener set right after prepare() hears it); start, pause, stop and release move its state.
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
        private enum State { IDLE, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, RELEASED }

        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private State mState = State.IDLE;
        private UrlSource mSource;
        private SurfaceHolder mDisplay;
        private OnPreparedListener mOnPreparedListener;

        @Override
        public void setDataSource(UrlSource urlSource) {
            mSource = urlSource;
        }

        @Override
        public void setDisplay(SurfaceHolder holder) {
            mDisplay = holder;
        }

        @Override
        public void redraw() {
        }

        @Override
        public void prepare() {
            if (mSource == null || mState == State.RELEASED) {
                return;
            }
            mState = State.PREPARING;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mState == State.PREPARING) {
                        mState = State.PREPARED;
                        if (mOnPreparedListener != null) {
                            mOnPreparedListener.onPrepared();
                        }
                    }
                }
            });
        }

        @Override
        public void start() {
            if (mState == State.PREPARED || mState == State.PAUSED) {
                mState = State.STARTED;
            }
        }

        @Override
        public void pause() {
            if (mState == State.STARTED) {
                mState = State.PAUSED;
            }
        }

        @Override
        public void stop() {
            if (mState != State.RELEASED) {
                mState = State.STOPPED;
            }
        }

        @Override
        public void release() {
            mState = State.RELEASED;
            mDisplay = null;
            mOnPreparedListener = null;
            mHandler.removeCallbacksAndMessages(null);
        }

        @Override
        public void setOnPreparedListener(OnPreparedListener listener) {
            mOnPreparedListener = listener;
        }
    }
}
