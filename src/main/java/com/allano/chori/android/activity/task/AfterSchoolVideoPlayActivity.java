/*
 * Plays one video full screen in portrait, its address taken from the "videoUrl" extra and passed
 * through CDNUtils.getCdnUrl before playback starts. The player is paused in onPause, and it is
 * stopped, destroyed and set to null either on back press or in onDestroy. The null checks in
 * onPause and onDestroy keep them from touching a player that back press has already released.
 */
package com.allano.chori.android.activity.task;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.allano.chori.android.R;
import com.allano.chori.android.media.PlayerView;
import com.allano.chori.android.utils.CDNUtils;

public class AfterSchoolVideoPlayActivity extends Activity{

    private PlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_after_school_video);

        Bundle bundle = getIntent().getExtras();
        String videoUrl = bundle.getString("videoUrl");
        // Builds the player with back, menu, stream and fullscreen controls hidden, leaves the
        // center play button visible, and starts playback at once.
        playerView = new PlayerView(this).setProcessDurationOrientation(0)
                .setScaleType(1).forbidTouch(false)
                .hideBack(true).hideMenu(true).hideSteam(true)
                .hideFullscreen(true).hideCenterPlayer(false)
                .setForbidDoulbeUp(true).clickFinish(true)
                .setNetWorkTypeTie(false).setPlaySource(CDNUtils.getCdnUrl(videoUrl))
                .startPlay();
    }

    @Override
    public void onBackPressed() {
        // Releases the player here instead of waiting for onDestroy; setting the field to null
        // makes the later onDestroy skip a second stop and destroy.
        super.onBackPressed();
        playerView.stopPlay();
        playerView.onDestroy();
        playerView = null;
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerView != null){
            playerView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerView != null){
            playerView.stopPlay();
            playerView.onDestroy();
            playerView = null;
        }
    }
}
