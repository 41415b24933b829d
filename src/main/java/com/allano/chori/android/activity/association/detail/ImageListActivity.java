/*
 * Shows the device's pictures and videos grouped by folder and lets the user pick one folder.
 * During setup it registers on EventBus and asks LocalMediaUtils.getImageList to scan media on a
 * background thread. The resulting ImageListEvent reaches renderView on the main thread, which
 * fills the RecyclerView with one row per folder. Tapping a row opens SelectPictureActivity for
 * that folder and closes this screen. The cancel text also closes it, first reopening
 * SendContentActivity when the isClose extra is "0".
 */
package com.allano.chori.android.activity.association.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.readystatesoftware.chuck.internal.support.DividerItemDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageListActivity extends BaseActivity {

    //recyclerview
    @BindView(R.id.activity_image_list_rv)
    public RecyclerView activity_image_list_rv;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_image_list;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        // The title bar keeps only the title and the cancel text, and the list is configured
        // before the scan is started.
        setTitle("相册");
        hideLeftIcon();
        hideRightIcon();
        setRightText("取消");
        initView();
        initData();
    }

    @Override
    public void onRightTextClick() {
        // Only the exact string "0" reopens the composing screen, passing tId and type through and
        // marking it as coming from here. A missing extra or any other value just closes, and this
        // activity finishes either way.
        if (getIntent().getStringExtra("isClose") != null
                && "0".equals(getIntent().getStringExtra("isClose"))) {
            Intent intent = new Intent(ImageListActivity.this, SendContentActivity.class);
            intent.putExtra("tId", getIntent().getStringExtra("tId"));
            intent.putExtra("type", getIntent().getStringExtra("type"));
            intent.putExtra("from", "ImageListActivity");
            startActivity(intent);
        }
        finish();
    }

    private void initView() {
        // A vertical list with default item animations and a divider between folder rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(ImageListActivity.this);
        activity_image_list_rv.setLayoutManager(layoutManager);
        activity_image_list_rv.setItemAnimator(new DefaultItemAnimator());
        activity_image_list_rv.addItemDecoration(new DividerItemDecoration(ImageListActivity.this, DividerItemDecoration.VERTICAL_LIST));
    }

    private void initData() {
        // Returns at once. The folder list arrives later through renderView, subscribed before the
        // query starts (until onDestroy), so a fast answer is not lost.
        EventBus.getDefault().register(this);
        LocalMediaUtils.getImageList(ImageListActivity.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void renderView(final ImageListEvent event) {
        // A new adapter is built for every event, so it replaces any earlier list rather than
        // merging into it. Each row shows the folder's first file as a centre-cropped thumbnail,
        // its name, and its file count in brackets; a folder with 12 files shows "(12)". fileItems
        // is non-null for every folder getImageList emits.
        CommonAdapter<ImgFolderBean> adapter = new CommonAdapter<ImgFolderBean>(ImageListActivity.this,
                R.layout.item_image_list, event.list) {
            @Override
            protected void convert(ViewHolder holder, ImgFolderBean imgFolderBean, int position) {
                Glide.with(ImageListActivity.this)
                        .load(imgFolderBean.fistImgPath)
                        .apply(RequestOptions.centerCropTransform())
                        .into((ImageView) holder.getView(R.id.item_image_list_iv));
                holder.setText(R.id.item_image_list_name_tv, imgFolderBean.name);
                holder.setText(R.id.item_image_list_count_tv, "(" + String.valueOf(imgFolderBean.fileItems.size()) + ")");
            }
        };
        activity_image_list_rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // tId, from and the tapped folder go on to SelectPictureActivity; the
                // all-pictures entry at 0 names no folder.
                Intent intent = new Intent(ImageListActivity.this, SelectPictureActivity.class);
                intent.putExtra("tId", getIntent().getStringExtra("tId"));
                intent.putExtra("from", "ImageListActivity");
                // Adapter positions match event.list one to one because the adapter has no header,
                // so position 3 sends the name of the fourth folder.
                intent.putExtra("dir", position > 0 ? event.list.get(position).name : null);
                startActivity(intent);
                // Because this screen finishes here, leaving SelectPictureActivity does not return
                // to the folder list.
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initData, so events posted after this are no longer delivered
        // here.
        EventBus.getDefault().unregister(this);
    }
}
