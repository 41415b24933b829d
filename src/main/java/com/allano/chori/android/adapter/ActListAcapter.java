/*
 * Fills list rows from the asset entries of an ArtListModel: title text, a friendly timestamp, and
 * a grid built from the entry's images or, when it has none, its videos. Each grid cell loads its
 * URL through CDNUtils with Glide, is sized taller on pads, and shows a play mark when the entry
 * has videos. Tapping a cell plays the entry's first video or opens an image preview at the tapped
 * position. deletePhtoto sends the item's index in the adapter data to the server for the record
 * id given at construction and, on a 200 reply, replaces the list with the returned assets.
 */
package com.allano.chori.android.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.media.VideoPlayActivity;
import com.allano.chori.android.model.ArtListModel;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.FriendlyTime;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.utils.ViewUtils;
import com.allano.chori.android.view.ImagePreview;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActListAcapter extends BaseQuickAdapter<ArtListModel.AssetsBean, BaseViewHolder> {
    /**
     * Record id appended to the update URL in deletePhtoto; fixed at construction.
     */
    private String id;

    public ActListAcapter(int layoutResId, String id) {
        super(layoutResId);
        this.id = id;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ArtListModel.AssetsBean item) {
        // Every bind resets the entry's pos to 0 before the row is filled.
        item.setPos(0);
        // Local, so a row with neither images nor videos gets an empty grid.
        List<String> strings = new ArrayList<>();
        helper.setText(R.id.act_title_tv, item.getText());
        // Images take precedence: an entry holding both shows only its images in the grid, while
        // the play mark and tap handling below still check videos alone.
        if (item.getImages() != null && item.getImages().size() > 0) {
            strings = item.getImages();
        } else if (item.getVideos() != null && item.getVideos().size() > 0) {
            strings = item.getVideos();
        }
        helper.setText(R.id.time_tv, FriendlyTime.getFriendlytime(String.valueOf(item.getC())));
        // A new grid adapter is built on every bind, over this row's list.
        CommonAdapter imageAdapter = new CommonAdapter<String>(mContext, R.layout.item_push_gv, strings) {
            @Override
            protected void convert(ViewHolder vh, String url, int position) {
                ImageView imageView = vh.getView(R.id.item_association_gv_iv);
                // Pad cells are 180dp tall, others 90dp; both get 10dp margins on the left, top
                // and right and none at the bottom.
                if (ViewUtils.isPad()) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(180));
                    lp.setMargins(SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10), 0);
                    imageView.setLayoutParams(lp);

                } else {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(90));
                    lp.setMargins(SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10), 0);
                    imageView.setLayoutParams(lp);
                }
                Glide.with(mContext).load(CDNUtils.getCdnUrl(url)).into(imageView);
                // Decided by the whole entry, not by this cell's URL, so every cell of a video
                // entry shows the play mark.
                if (item.getVideos() != null && item.getVideos().size() > 0) {
                    vh.setVisible(R.id.item_play, true);
                } else {
                    vh.setVisible(R.id.item_play, false);
                }
            }
        };
        GridView grideview = helper.getView(R.id.image_list);
        grideview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any tapped cell of a video entry plays video 0 whatever the position; image
                // entries open the preview starting at the tapped position.
                if (item.getVideos() != null && item.getVideos().size() > 0) {
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("videoUrl", item.getVideos().get(0));
                    mContext.startActivity(intent);
                } else {
                    new ImagePreview(mContext, position, item.getImages()).show();
                }
            }
        });
        // Both the listener and the adapter are replaced on each bind, since the row's GridView is
        // reused for other entries.
        grideview.setAdapter(imageAdapter);
    }

    /**
     * Returns -1 for a null item or empty data; otherwise indexOf, which compares with the bean's
     * equals and also gives -1 when the item is absent.
     */
    private int getItemPosition(ArtListModel.AssetsBean item) {
        if (item == null || mData == null || mData.isEmpty()) {
            return -1;
        }
        return mData.indexOf(item);
    }


    public void deletePhtoto(ArtListModel.AssetsBean item) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The index is sent as a string shaped like a one-element array, e.g. an item at index
            // 2 gives "[2]"; a JSONException is only logged and the request still goes out.
            jsonObject.put("assets_drop", "[" + getItemPosition(item) + "]");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ENet.put(Constants.URL("/v2/artperformance/") + id, mContext, jsonObject, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // On 200 the body is parsed as a whole ArtListModel and its assets replace the
                    // adapter data, so the list shows the server's state rather than a local
                    // removal.
                    if (200 == response.code()) {
                        MyToastUtil.showToast(mContext.getText(R.string.chuck_yes).toString());
                        ArtListModel artListModel = JSON.parseObject(response.body(), ArtListModel.class);
                        setNewData(artListModel.getAssets());
                    } else if (400 == response.code()) {
                        JSONObject data = new JSONObject(response.body());
                        if (300007 == data.getInt("error_code")) {
                            MyToastUtil.showToast(mContext.getString(R.string.enter_verification_code_wrong));
                        }
                    }

                } catch (Exception e) {
                    // Any parse or lookup failure is only logged, leaving the list unchanged.
                    e.printStackTrace();
                }
            }
        });
    }
}
