/*
 * Each row is bound in convert, which turns null bean fields into empty text and picks one of
 * three review labels. It also joins the teachers' comments into one text block and gives the
 * photo grid a fresh nested adapter over the asset URLs. notifyDataSetChanged is overridden so the
 * empty callback runs after every refresh that leaves zero rows.
 */
package com.allano.chori.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.allano.chori.android.R;
import com.allano.chori.android.activity.outside.CreateAlbumActivity;
import com.allano.chori.android.bean.ActivitiesDisplayItemBean;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.CodeUtils;
import com.allano.chori.android.utils.GlideOpitionUtils;
import com.allano.chori.android.view.AlbumGridView;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rows of the student's outside activities (moments): author, subject, date, place, theme,
 * summary, photos, review state and teachers' comments. A row tap opens the moment in
 * CreateAlbumActivity for editing. The adapter shows the list it was given, so the screen changes
 * that list and calls notifyDataSetChanged; an empty list is reported through
 * EmptyActivitiesListener.
 */
public class ActivityDisplayAdapter extends CommonAdapter<ActivitiesDisplayItemBean> {

    /**
     * Called only from notifyDataSetChanged. An adapter built on an empty list reports nothing
     * until the first refresh.
     */
    public interface EmptyActivitiesListener {
        void emptyData();
    }

    private EmptyActivitiesListener emptyActivitiesListener;

    public ActivityDisplayAdapter(Context context, List<ActivitiesDisplayItemBean> list) {
        super(context, R.layout.item_activity_display, list);
    }

    /**
     * Can be replaced at any time; passing null stops the empty reports.
     */
    public void setNoActivityCallBack(EmptyActivitiesListener listener) {
        this.emptyActivitiesListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // getCount is read after super, so it reflects the list as it is now.
        if (getCount() == 0 && emptyActivitiesListener != null) {
            emptyActivitiesListener.emptyData();
        }
    }

    @Override
    protected void convert(ViewHolder holder, final ActivitiesDisplayItemBean bean, int position) {
        holder.setText(R.id.item_activity_display_author_tv, bean.userInfs == null ? "" : bean.userInfs.name);
        holder.setText(R.id.item_activity_display_subject_tv, bean.subject == null ? "" : CodeUtils.subject(bean.subject));
        // when is taken as epoch milliseconds. Month and day are zero-padded to two digits.
        holder.setText(R.id.item_activity_display_time_tv, bean.when == null ? "" : TimeUtils.date2String(new Date(bean.when), new SimpleDateFormat("yyyy年MM月dd日")));
        // The place label is always shown; a null place leaves only the label and the colon.
        holder.setText(R.id.item_activity_display_where_tv, mContext.getString(R.string.place) + "：" + (bean.where == null ? "" : bean.where));
        holder.setText(R.id.item_activity_display_content_tv, bean.content);
        holder.setText(R.id.item_activity_display_summary_tv, bean.summary);

        String state;
        // Review state is decided in order. checked 0 means "checking" whatever passed holds.
        // Otherwise passed 1 means "passed", and any other value means "unpassed".
        if (bean.checked == 0) {
            state = mContext.getString(R.string.outside_state_checking);
        } else if (bean.passed == 1) {
            state = mContext.getString(R.string.outside_state_passed);
        } else {
            state = mContext.getString(R.string.outside_state_unpassed);
            if (bean.reason != null && bean.reason.size() > 0) {
                // Reasons are appended after the label; for example, reasons ["a","b"] give
                // "…：a，b".
                state += "：" + String.join("，", bean.reason);
            }
        }
        holder.setText(R.id.item_activity_display_state_tv, state);

        // Each comment becomes "name：comment" on its own line, with a newline only between
        // entries. The text view is hidden when there are no comments.
        StringBuilder comments = new StringBuilder();
        if (bean.comments != null) {
            for (ActivitiesDisplayItemBean.OutsideCommentBean comment : bean.comments) {
                if (comments.length() > 0) comments.append("\n");
                comments.append(comment.name).append("：").append(comment.comment);
            }
        }
        holder.setText(R.id.item_activity_display_comment_tv, comments.toString());
        holder.setVisible(R.id.item_activity_display_comment_tv, comments.length() > 0);

        List<String> urls = new ArrayList<>();
        if (bean.activitiesAssets != null) {
            for (ActivitiesDisplayItemBean.Assests asset : bean.activitiesAssets) {
                urls.add(asset.url);
            }
        }
        AlbumGridView grid = holder.getView(R.id.item_activity_display_gv);
        // A new adapter is built on each bind, so a recycled row never shows another moment's
        // photos. It reuses the album editor's cell layout and hides that layout's delete mark.
        grid.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_create_album_gv, urls) {
            @Override
            protected void convert(ViewHolder cell, String url, int position) {
                cell.setVisible(R.id.item_create_album_delete, false);
                Glide.with(mContext).load(CDNUtils.getCdnUrl(url)).apply(GlideOpitionUtils.getCenterOptions()).into((ImageView) cell.getView(R.id.item_create_album_iv));
            }
        });

        // The listener is set again on every bind so a recycled row opens the bean it now shows.
        // That bean is passed as the "data" extra.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CreateAlbumActivity.class);
                intent.putExtra("data", bean);
                mContext.startActivity(intent);
            }
        });
    }
}
