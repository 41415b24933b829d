/*
 * Drives AudioEditLayout's play and delete buttons. Play is checked through the resource id the
 * button's drawable was created from, and the clip's length comes from registered media info.
 * Delete goes through a MaterialDialog whose positive action must remove the file and report
 * success once.
 */
package com.allano.chori.android.view;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.allano.chori.android.R;
import com.allano.chori.android.testsupport.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Play and delete a recorded clip in edit state. */
@RunWith(RobolectricTestRunner.class)
public class AudioEditLayoutTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void playsUntilTheEndThenDeletesOnConfirm() throws Exception {
        File clip = File.createTempFile("clip", ".wav");
        // This gives the temp file a 1000 ms clip, so the player shadow can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioEditLayout layout = new AudioEditLayout(backend.topActivity);
        layout.setAudioPath(clip.getPath());
        final int[] deleted = new int[1];
        layout.setDeleteListener(new AudioEditLayout.DeleteFileListener() {
            public void onCancel() {
            }

            public void onSuccess() {
                deleted[0]++;
            }

            public void onFail() {
            }
        });

        ImageView play = layout.findViewById(R.id.audio_edit_layout_play_iv);
        play.performClick();
        assertEquals(R.drawable.image_edit_stop, shadowOf(play.getDrawable()).getCreatedFromResId());
        // 1100 ms is past the 1000 ms end, so completion puts the play icon back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(R.drawable.image_edit_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        layout.findViewById(R.id.audio_edit_layout_delete_iv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(clip.exists());
        assertEquals(1, deleted[0]);
    }

    @Test
    public void aFileThatCannotBePlayedRestoresThePlayIcon() {
        AudioEditLayout layout = new AudioEditLayout(backend.topActivity);
        // No media info is registered for this path, so playing it fails. After the looper idles,
        // the icon must show play again.
        layout.setAudioPath("/nowhere/none.wav");
        ImageView play = layout.findViewById(R.id.audio_edit_layout_play_iv);
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.image_edit_play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }
}
