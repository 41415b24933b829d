/*
 * Sends the user back into the task-answer flow from the album folder list. Cancel and folder taps
 * each build an intent that copies the task's tid, pid, type and sidType extras and adds "from"
 * set to "TaskImageListActivity". renderView replaces the list's item click handler each time the
 * parent renders a folder event.
 */
package com.allano.chori.android.activity.task;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.allano.chori.android.activity.association.detail.ImageListActivity;
import com.allano.chori.android.activity.association.detail.ImageListEvent;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Album folders of the task picker (reached from TaskSelectPictureActivity's left icon): the club's
 * folder list, whose folder tap and cancel hand on the task's extras. A folder opens the picker
 * again; cancel reopens the send screen the picker closed (isClose "0").
 */
public class TaskImageListActivity extends ImageListActivity {

    /**
     * Each of the four task extras is copied from the launching intent. If a key is absent,
     * getStringExtra gives null, and that null is passed on as is.
     */
    private Intent taskIntent(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("tid", getIntent().getStringExtra("tid"));
        intent.putExtra("pid", getIntent().getStringExtra("pid"));
        intent.putExtra("type", getIntent().getStringExtra("type"));
        intent.putExtra("sidType", getIntent().getStringExtra("sidType"));
        intent.putExtra("from", "TaskImageListActivity");
        return intent;
    }

    @Override
    public void onRightTextClick() {
        // The literal comes first, so a missing isClose (null) skips the restart and the screen
        // only finishes.
        if ("0".equals(getIntent().getStringExtra("isClose"))) {
            startActivity(taskIntent(TaskSendContentActivity.class));
        }
        finish();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void renderView(final ImageListEvent event) {
        // The parent renders first so that the adapter cast below is the one built for this event.
        // The listener is attached afterwards, so taps use the task routing.
        super.renderView(event);
        ((MultiItemTypeAdapter<?>) activity_image_list_rv.getAdapter()).setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = taskIntent(TaskSelectPictureActivity.class);
                // max is forwarded with 0 as the fallback when the caller gave none.
                intent.putExtra("max", getIntent().getIntExtra("max", 0));
                // Position 0 passes a null dir. Any other position passes that folder's name; for
                // example, tapping position 2 sends event.list.get(2).name.
                intent.putExtra("dir", position > 0 ? event.list.get(position).name : null);
                startActivity(intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }
}
