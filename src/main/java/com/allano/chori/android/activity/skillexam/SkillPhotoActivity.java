/*
 * Grid screen for choosing local pictures or videos from one folder, or from all of them, and
 * handing the choice back. initData subscribes to EventBus and asks LocalMediaUtils for media. The
 * MediaEvent that comes back builds a SelectPictureAdapter, which takes the max count and type
 * passed in the intent. SelectPictureNumEvent toggles the finish button. preview and next both
 * read the adapter's selection and do nothing before the first MediaEvent arrives. next posts a
 * SkillCameraEvent with the chosen paths and closes the grid.
 */
package com.allano.chori.android.activity.skillexam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.association.detail.FileItem;
import com.allano.chori.android.activity.association.detail.LocalMediaUtils;
import com.allano.chori.android.activity.association.detail.MediaEvent;
import com.allano.chori.android.activity.association.detail.SelectPictureAdapter;
import com.allano.chori.android.event.SelectPictureNumEvent;
import com.allano.chori.android.event.SkillCameraEvent;
import com.allano.chori.android.view.ImagePreview;
import com.blankj.utilcode.util.StringUtils;
import com.readystatesoftware.chuck.internal.support.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SkillPhotoActivity extends BaseActivity {
    /**
     * These view fields are filled in by SkillPhotoActivity_ViewBinding.
     */
    RecyclerView activitySelectPictureRv;
    TextView activitySelectPictureBottomPreviewTv;
    CheckBox activitySelectPictureBottomCb;
    TextView activitySelectPictureBottomFinishTv;
    RelativeLayout activitySelectPictureBottomRl;
    /**
     * Null until the first MediaEvent; each later event replaces it.
     */
    private SelectPictureAdapter adapter;

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle(R.string.album);
        hideRightIcon();
        getRightText().setVisibility(View.VISIBLE);
        setRightText(R.string.cancel);
        initView();
        initData();
    }

    @Override
    public void onLeftIconClick() {
        Intent intent = new Intent(this, SkillImageListActivity.class);
        // The folder list hands max and type back, so the limits survive the round trip.
        intent.putExtra("max", getIntent().getIntExtra("max", 0));
        intent.putExtra("type", getIntent().getStringExtra("type"));
        startActivity(intent);
        finish();
    }

    /**
     * Builds the path list in selection order. A selection such as image, video, image sends all
     * three paths with type "video".
     */
    public void preview() {
        if (adapter != null) {
            List<FileItem> select = adapter.getSelectList();
            ArrayList<String> selectPathList = new ArrayList<>();
            // A single selected video switches the preview to video mode
            String type = "image";
            for(FileItem fi:select) {
                if(FileItem.Type.Video==fi.type)
                {
                    type = "video";
                }
                selectPathList.add(fi.path);
            }
            if(StringUtils.equals("image",type))
            {
                // The image preview opens on index 0 of the selected paths.
                ImagePreview preview = new ImagePreview(this, 0, selectPathList);
                preview.show();
            }
            else {
                Intent intent = new Intent(this, SkillVideoPreviewActivity.class);
                // tId is only passed through from this screen's intent; it is null if the caller
                // gave none.
                intent.putExtra("tId",getIntent().getStringExtra("tId"));
                intent.putExtra("type",type);
                intent.putStringArrayListExtra("assets",selectPathList);
                startActivity(intent);
            }
        }
    }

    /**
     * Uses the same rule as preview: one video anywhere marks the whole list "video". With an
     * empty selection the event still carries an empty list and type "image".
     */
    public void next() {
        if (adapter != null) {
            List<FileItem> select = adapter.getSelectList();
            ArrayList<String> selectPathList = new ArrayList<>();
            String type = "image";
            for(FileItem fi:select) {
                if(FileItem.Type.Video==fi.type)
                {
                    type = "video";
                }
                selectPathList.add(fi.path);
            }
            SkillCameraEvent event = new SkillCameraEvent();
            event.setList(selectPathList);
            event.setType(type);
            EventBus.getDefault().post(event);
            // Closes only after posting, so subscribers get the list before this screen leaves.
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void nextClick(SelectPictureNumEvent event)
    {
        // The flag in the event decides whether the finish button, and so next, can be used.
        activitySelectPictureBottomFinishTv.setEnabled(event.select);
    }

    @Override
    public void onRightTextClick() {
        finish();
    }

    private void initView() {
        // Four items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        activitySelectPictureRv.setLayoutManager(gridLayoutManager);
        activitySelectPictureRv.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration divider = new DividerItemDecoration(this,DividerItemDecoration.HORIZONTAL_LIST);
        activitySelectPictureRv.addItemDecoration(divider);
    }

    private void initData() {
        // Subscribed before the query starts (until onDestroy), so a fast MediaEvent is not lost.
        EventBus.getDefault().register(this);
        // A folder chosen in the folder list limits the grid to that folder.
        LocalMediaUtils.getMedia(this, getIntent().getStringExtra("dir"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void renderView(MediaEvent event) {
        adapter = new SelectPictureAdapter(this, R.layout.item_select_picture, event.mediaList);
        // A missing or zero max leaves the adapter's own limit unchanged.
        int max = getIntent().getIntExtra("max", 0);
        if(max!=0) {
            adapter.setMax(max);
        }
        String type = getIntent().getStringExtra("type");
        // A null or empty type leaves the adapter's default selection type.
        if(!StringUtils.isEmpty(type)) {
            adapter.setSelectType(type);
        }
        // Setting a new adapter discards any selection made on the previous one.
        activitySelectPictureRv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_skill_photo;
    }
}
