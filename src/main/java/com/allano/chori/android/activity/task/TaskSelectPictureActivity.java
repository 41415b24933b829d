/*
 * Lets the user pick images or videos from the device in a four-column grid and passes the chosen
 * paths on. The media list arrives by EventBus after initData starts the query. renderView then
 * builds the adapter, and the adapter's selection feeds next and preview. next either returns the
 * paths to a calling send screen as a result or opens a new send screen, and closes the picker in
 * both cases; the back icon instead goes back to the image list screen with the same task extras.
 */
package com.allano.chori.android.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.association.detail.FileItem;
import com.allano.chori.android.activity.association.detail.LocalMediaUtils;
import com.allano.chori.android.activity.association.detail.MediaEvent;
import com.allano.chori.android.activity.association.detail.SelectPictureAdapter;
import com.allano.chori.android.event.SelectPictureNumEvent;
import com.allano.chori.android.media.VideoPlayActivity;
import com.blankj.utilcode.util.StringUtils;
import com.readystatesoftware.chuck.internal.support.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskSelectPictureActivity extends BaseActivity {

    @BindView(R.id.activity_select_picture_rv)
    public RecyclerView activity_select_picture_rv;
    @BindView(R.id.activity_select_picture_bottom_finish_tv)
    public TextView activity_select_picture_bottom_finish_tv;

    private SelectPictureAdapter adapter;
    /**
     * Task and publish ids copied from the intent and passed to whichever screen comes next.
     */
    String tid =null;
    String pid = null;
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_select_picture;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle(R.string.album);
        hideRightIcon();
        getRightText().setVisibility(View.VISIBLE);
        setRightText(getString(R.string.cancel));
        initView();
        initData();
    }


    /**
     * The back icon does not simply close: it reopens the image list with the same limits and ids.
     * An open send screen is finished first, and the intent then carries isClose "0".
     */
    @Override
    public void onLeftIconClick() {
        Intent intent = new Intent(this, TaskImageListActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("pid", pid);
        intent.putExtra("max", getIntent().getIntExtra("max",0));
        intent.putExtra("type", getIntent().getStringExtra("type"));
        intent.putExtra("sidType",getIntent().getStringExtra("sidType"));
        if(TaskSendContentActivity.instance != null){
            TaskSendContentActivity.instance .finish();
            intent.putExtra("isClose","0");
        }
        startActivity(intent);
        finish();
    }

    /**
     * The right-hand text reads cancel, so it closes the picker without passing anything on.
     */
    @Override
    public void onRightTextClick() {
        finish();
    }

    private void initView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        activity_select_picture_rv.setLayoutManager(layoutManager);
        activity_select_picture_rv.setItemAnimator(new DefaultItemAnimator());
        // Horizontal dividers between grid rows.
        activity_select_picture_rv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL_LIST));
    }

    private void initData() {
        // The media list arrives later as a MediaEvent in renderView, not as a return value.
        // Subscribed before the query starts (until onDestroy), so a fast answer is not lost.
        EventBus.getDefault().register(this);
        // A folder chosen in the folder list limits the grid to that folder.
        LocalMediaUtils.getMedia(this, getIntent().getStringExtra("dir"));
        tid = getIntent().getStringExtra("tid");
        pid = getIntent().getStringExtra("pid");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void renderView(final MediaEvent event) {
        // A new adapter is built for each MediaEvent, which drops any earlier selection.
        adapter = new SelectPictureAdapter(this, R.layout.item_select_picture, event.mediaList);
        int getmax  = getIntent().getIntExtra("max",0);
        // A max of 0 is the intent default and means no limit was passed, so the adapter keeps its
        // own default.
        if (getmax != 0) {
            adapter.setMax(getmax);
        }
        String string = getIntent().getStringExtra("type");
        if(!StringUtils.isEmpty(string)){
            adapter.setSelectType(string);
        }
        activity_select_picture_rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.activity_select_picture_bottom_finish_tv)
    public void next() {
        // Before the media event arrives there is no adapter, and the tap does nothing.
        if (adapter != null) {
            List<FileItem> list = adapter.getSelectList();
            ArrayList<String> arrayList = new ArrayList<>();
            String type = "image";
            for(FileItem item : list) {
                // One video in the selection makes the whole batch "video"; otherwise it stays
                // "image".
                if (FileItem.Type.Video == item.type) {
                    type = "video";
                }
                arrayList.add(item.path);
            }
            // When the send screen called the picker, result code 100 carries the paths back to it
            // instead of opening a second send screen.
            if (StringUtils.equals("SendContentActivity", getIntent().getStringExtra("from"))) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("assets", arrayList);
                setResult(100, intent);
            } else {
                Intent intent = new Intent(this, TaskSendContentActivity.class);
                intent.putExtra("from",getIntent().getStringExtra("from"));
                intent.putExtra("tid", tid);
                intent.putExtra("type", type);
                intent.putExtra("pid", pid);
                intent.putExtra("sidType",getIntent().getStringExtra("sidType"));
                intent.putStringArrayListExtra("assets", arrayList);
                startActivity(intent);
            }
            finish();
        }
    }

    @OnClick(R.id.activity_select_picture_bottom_preview_tv)
    public void preview() {
        if (adapter != null) {
            List<FileItem> list = adapter.getSelectList();
            ArrayList<String> arrayList = new ArrayList<>();
            String type = "image";
            for(FileItem item : list) {
                if (FileItem.Type.Video == item.type) {
                    type = "video";
                }
                arrayList.add(item.path);
            }
            if (StringUtils.equals("image", type)) {
                // Images open in the large photo viewer at the first selected one.
                new LargePhotoView(this, 0, arrayList).show();
            } else {
                // Plays the picked video; the picker's own finish leads on to the send screen.
                Intent intent = new Intent(this, VideoPlayActivity.class);
                intent.putExtra("videoUrl", arrayList.get(0));
                startActivity(intent);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void nextClick(SelectPictureNumEvent event) {
        // Enables the finish button when the adapter reports a selection and disables it
        // otherwise.
        activity_select_picture_bottom_finish_tv.setEnabled(event.select);
    }


    @Override
    protected void onDestroy() {
        // Ends the subscription started in initData, so later events reach no destroyed screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
