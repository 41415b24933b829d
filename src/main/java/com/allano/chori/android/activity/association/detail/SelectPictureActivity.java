/*
 * Lets the user pick photos or a video from local media in a four-column grid and pass them on.
 * initBindView sets up the title bar and the grid, subscribes to EventBus and starts
 * LocalMediaUtils.getMedia. renderView then builds a SelectPictureAdapter from the delivered
 * MediaEvent, with limits taken from intent extras. The adapter posts SelectPictureNumEvent on
 * each selection change, which enables or disables the finish text. next hands the chosen paths to
 * SendContentActivity, either as a result or by starting it, and preview shows them in
 * ImagePreview or VideoPreviewActivity.
 */
package com.allano.chori.android.activity.association.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;
import com.allano.chori.android.event.SelectPictureNumEvent;
import com.allano.chori.android.view.ImagePreview;
import com.blankj.utilcode.util.StringUtils;
import com.readystatesoftware.chuck.internal.support.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//选择照片
public class SelectPictureActivity extends BaseActivity {

    public RecyclerView activity_select_picture_rv;
    public TextView activity_select_picture_bottom_finish_tv;
    private SelectPictureAdapter adapter;

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle(R.string.album);
        hideRightIcon();
        // The right text is shown with the cancel label, and tapping it only finishes this screen.
        getRightText().setVisibility(View.VISIBLE);
        setRightText(R.string.cancel);
        initView();
        initData();

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_select_picture;
    }

    @Override
    public void onLeftIconClick() {
        // The left icon leads to ImageListActivity with tId and type forwarded; an open
        // SendContentActivity is closed first and isClose "0" is added.
        Intent intent = new Intent(this,ImageListActivity.class);
        intent.putExtra("tId",getIntent().getStringExtra("tId"));
        intent.putExtra("type",getIntent().getStringExtra("type"));
        if (SendContentActivity.instance!=null){
            SendContentActivity.instance.finish();
            intent.putExtra("isClose","0");
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onRightTextClick() {
        finish();
    }

    private void initView() {
        // Four columns match the adapter's cell width of a quarter of the screen width.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        activity_select_picture_rv.setLayoutManager(manager);
        activity_select_picture_rv.setItemAnimator(new DefaultItemAnimator());
        activity_select_picture_rv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL_LIST));
    }

    private void initData() {
        // Subscribed before the query starts (until onDestroy), so a fast MediaEvent is not lost.
        EventBus.getDefault().register(this);
        // A folder chosen in the folder list limits the grid to that folder.
        LocalMediaUtils.getMedia(this, getIntent().getStringExtra("dir"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void renderView(MediaEvent event) {
        // A new adapter, with an empty selection, is made for every MediaEvent received.
        adapter = new SelectPictureAdapter(this, R.layout.item_select_picture, event.mediaList);
        // A missing extra reads as 0, which leaves the adapter's default of 9 in place.
        int max = getIntent().getIntExtra("max",0);
        if (max!=0){
            adapter.setMax(max);
        }
        String selectType = getIntent().getStringExtra("type");
        // A preset type keeps the adapter to that kind of media even before the first pick.
        if (!StringUtils.isEmpty(selectType)){
            adapter.setSelectType(selectType);
        }
        activity_select_picture_rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void preview(){
        // Until the first MediaEvent arrives, adapter is null and the tap does nothing.
        if (adapter!=null){
            List<FileItem> fileItemS = adapter.getSelectList();
            ArrayList<String> assets = new ArrayList<>();
            // The adapter keeps a selection to one kind, so one video makes the whole batch
            // "video"; with nothing selected, type stays "image" and ImagePreview gets an empty
            // list.
            String type = "image";
            for (FileItem fileItem : fileItemS) {
                if (FileItem.Type.Video == fileItem.type){
                    type = "video";
                }
                assets.add(fileItem.path);
            }
            if (StringUtils.equals("image",type)){
                // The preview opens at index 0 of assets.
                new ImagePreview(this,0,assets).show();
            }else if (StringUtils.equals("video",type)){
                Intent intent = new Intent(this,VideoPreviewActivity.class);
                intent.putExtra("tId",getIntent().getStringExtra("tId"));
                intent.putExtra("type",type);
                intent.putStringArrayListExtra("assets",assets);
                startActivity(intent);
            }
        }
    }

    public void next() {
        if (adapter!=null){
            List<FileItem> fileItemS = adapter.getSelectList();
            ArrayList<String> assets = new ArrayList<>();
            String type = "image";
            for (FileItem fileItem : fileItemS) {
                if (FileItem.Type.Video == fileItem.type){
                    type = "video";
                }
                assets.add(fileItem.path);
            }
            // When opened from SendContentActivity, the paths return as result code 100; otherwise
            // a new SendContentActivity starts with tId, type, assets and, if present, the from
            // extra.
            if (StringUtils.equals("SendContentActivity",getIntent().getStringExtra("from"))){
                Intent intent = new Intent();
                intent.putStringArrayListExtra("assets",assets);
                setResult(100,intent);
            }else {
                Intent intent = new Intent(this, SendContentActivity.class);
                intent.putExtra("tId",getIntent().getStringExtra("tId"));
                intent.putExtra("type",type);
                intent.putStringArrayListExtra("assets",assets);
                if (getIntent().getStringExtra("from")!=null && !"".equals(getIntent().getStringExtra("from")))
                    intent.putExtra("from",getIntent().getStringExtra("from"));
                startActivity(intent);
            }
            // Runs in both branches, so the picker closes once the choice is handed on.
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void nextClick(SelectPictureNumEvent event) {
        // event.select is true while the adapter's selection is non-empty.
        activity_select_picture_bottom_finish_tv.setEnabled(event.select);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData.
        EventBus.getDefault().unregister(this);
    }
}
