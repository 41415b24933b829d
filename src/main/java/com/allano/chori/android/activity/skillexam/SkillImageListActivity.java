/*
 * Shows the device's picture folders as a vertical list, as the first step of picking media.
 * initBindView sets up the title bar and RecyclerView, then subscribes to EventBus and starts the
 * folder query through LocalMediaUtils. The result arrives as an ImageListEvent on the main
 * thread, and renderView builds the adapter from it. Tapping a folder opens SkillPhotoActivity for
 * that folder and closes this screen. The subscription lasts until onDestroy.
 */
package com.allano.chori.android.activity.skillexam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.association.detail.ImageListEvent;
import com.allano.chori.android.activity.association.detail.ImgFolderBean;
import com.allano.chori.android.activity.association.detail.LocalMediaUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.readystatesoftware.chuck.internal.support.DividerItemDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SkillImageListActivity extends BaseActivity {
    /**
     * Assigned by the binding class; it stays null until binding has run.
     */
    public RecyclerView activity_image_list_rv;

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle(R.string.album);
        hideLeftIcon();
        hideRightIcon();
        setRightText(getString(R.string.cancel));
        // initView runs first because a main-thread event posted from the main thread can be
        // delivered during initData, and renderView needs the layout manager already in place.
        initView();
        initData();
    }

    @Override
    public void onRightTextClick() {
        // The right-hand "cancel" text simply closes the list and returns nothing.
        finish();
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        activity_image_list_rv.setLayoutManager(linearLayoutManager);
        activity_image_list_rv.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration divider = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL_LIST);
        activity_image_list_rv.addItemDecoration(divider);
    }

    private void initData() {
        // Subscribed before the query starts (until onDestroy), so a fast answer is not lost.
        EventBus.getDefault().register(this);
        LocalMediaUtils.getImageList(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void renderView(final ImageListEvent event) {
        CommonAdapter<ImgFolderBean> adapter = new CommonAdapter<ImgFolderBean>(this,R.layout.item_image_list,event.list) {
            @Override
            protected void convert(ViewHolder holder, final ImgFolderBean bean, int position) {
                Glide.with(SkillImageListActivity.this)
                        .load(bean.fistImgPath)
                        .apply(RequestOptions.centerCropTransform())
                        .into((ImageView) holder.getView(R.id.item_image_list_iv));
                holder.setText(R.id.item_image_list_name_tv,bean.name);
                // The count comes from the folder's file list, so a folder holding 12 files shows
                // "(12)".
                holder.setText(R.id.item_image_list_count_tv,"(" + String.valueOf(bean.fileItems.size()) + ")");
            }
        };
        activity_image_list_rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(SkillImageListActivity.this,SkillPhotoActivity.class);
                // Passes on this screen's own max (0 when absent) and type, so the photo grid
                // keeps the caller's selection limits, and the tapped folder (none for the
                // all-pictures entry at 0).
                intent.putExtra("max", getIntent().getIntExtra("max", 0));
                intent.putExtra("type",getIntent().getStringExtra("type"));
                // Index 0 sends a null dir, which is how the photo grid loads media without a
                // folder filter.
                intent.putExtra("dir", position > 0 ? event.list.get(position).name : null);
                startActivity(intent);
                // Finishing here keeps this list off the back stack; the grid's left icon starts a
                // new copy when the user goes back.
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy stops later events from reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_image_list;
    }
}
