/*
 * Plays one video full screen: the "videoUrl" extra is rewritten by CDNUtils, given to an
 * AliPlayer, and playback starts once the player reports it is prepared. A surface callback
 * attaches and detaches the player's display, while the lifecycle methods share the player and a
 * pause flag to pause, resume and finally stop and release it.
 */
package com.allano.chori.android.media;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.allano.chori.android.R;
import com.allano.chori.android.utils.CDNUtils;

public class VideoPlayActivity extends Activity {
    SurfaceView svPlay;
    ImageView ivCancelPlay;
    RelativeLayout rlVideoPlay;


    AliPlayer player;
    /**
     * Set only when onPause paused the player, so onResume restarts playback after a real pause
     * and not on the first resume after onCreate.
     */
    private boolean pausedInBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        player = AliPlayerFactory.createAliPlayer(this);
        // Fills svPlay, ivCancelPlay and rlVideoPlay through the binding class; it must run after
        // setContentView and before those fields are used below.
        ButterKnife.bind(this);
        String videoUrl = getIntent().getExtras().getString("videoUrl");
        videoUrl = CDNUtils.getCdnUrl(videoUrl);
        ivCancelPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The close button is wired before this check, so the user can still leave when the URL is
        // missing.
        if (videoUrl == null) {
            return;
        }

        svPlay.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // The player draws only while it holds a live surface; surfaceDestroyed clears it
                // again.
                player.setDisplay(surfaceHolder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                player.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                player.setDisplay(null);
            }


        });

        // 创建UrlSource实例
        UrlSource urlSource=new UrlSource();
// 设置播放源地址
        urlSource.setUri(videoUrl);
//通过setDataSource函数为播放器配置播放源
        player.setDataSource(urlSource);
//播放器准备
        player.prepare();
        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                //播放
                player.start();
            }
        });




    }

    @Override
    protected void onPause() {
        super.onPause();

        if (player != null) {
            player.pause();
            pausedInBackground = true;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (player != null && pausedInBackground) {
            // Cleared first so a later resume without a pause in between does not start playback
            // again.
            pausedInBackground = false;
            player.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (player != null) {
            player.stop();
            player.release();
        }
    }
}
