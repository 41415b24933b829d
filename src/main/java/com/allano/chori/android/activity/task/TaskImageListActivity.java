package com.allano.chori.android.activity.task;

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

/**
 * Album folders of the task picker (reached from TaskSelectPictureActivity's left icon). A folder
 * opens the picker again; cancel reopens the send screen the picker closed (isClose "0").
 */
public class TaskImageListActivity extends BaseActivity {

    private RecyclerView activity_image_list_rv;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_image_list;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle(R.string.album);
        hideLeftIcon();
        hideRightIcon();
        setRightText(getString(R.string.cancel));
        activity_image_list_rv = findViewById(R.id.activity_image_list_rv);
        activity_image_list_rv.setLayoutManager(new LinearLayoutManager(this));
        activity_image_list_rv.setItemAnimator(new DefaultItemAnimator());
        activity_image_list_rv.addItemDecoration(new DividerItemDecoration(this, 0));
        // registered before the query starts, so a fast answer is not lost
        EventBus.getDefault().register(this);
        LocalMediaUtils.getImageList(this);
    }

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
        if ("0".equals(getIntent().getStringExtra("isClose"))) {
            startActivity(taskIntent(TaskSendContentActivity.class));
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void renderView(ImageListEvent event) {
        CommonAdapter<ImgFolderBean> adapter = new CommonAdapter<ImgFolderBean>(this, R.layout.item_image_list, event.list) {
            @Override
            protected void convert(ViewHolder holder, ImgFolderBean imgFolderBean, int position) {
                Glide.with(TaskImageListActivity.this)
                        .load(imgFolderBean.fistImgPath)
                        .apply(RequestOptions.centerCropTransform())
                        .into((ImageView) holder.getView(R.id.item_image_list_iv));
                holder.setText(R.id.item_image_list_name_tv, imgFolderBean.name);
                holder.setText(R.id.item_image_list_count_tv, "(" + imgFolderBean.fileItems.size() + ")");
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = taskIntent(TaskSelectPictureActivity.class);
                intent.putExtra("max", getIntent().getIntExtra("max", 0));
                startActivity(intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        activity_image_list_rv.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
