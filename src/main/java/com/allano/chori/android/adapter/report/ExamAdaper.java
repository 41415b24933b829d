/*
 * Lists final exam results, one row per FinalexamBean. Each row is labelled with the ce_yan string
 * and its one-based position and shows a score in two text sizes. A score of -1 is drawn as a
 * single dash. Any other score gets the point suffix appended, with the number drawn larger than
 * the trailing character. Rows are recycled through a holder stored in the view's tag.
 */
package com.allano.chori.android.adapter.report;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.model.report.PersonalAchievementModel;
import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

public class ExamAdaper extends BaseAdapter {
    private Context mContext;
    private List<PersonalAchievementModel.DetailBean.FinalexamBean> datas;

    public ExamAdaper(Context context, List<PersonalAchievementModel.DetailBean.FinalexamBean> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ExamAdaperHolder holder;
        final PersonalAchievementModel.DetailBean.FinalexamBean bean = datas.get(position);

        if (null == convertView) {
            holder = new ExamAdaperHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_personal_achievement_exam, null);
            holder.exam_name_tv = (TextView) convertView.findViewById(R.id.exam_name_tv);
            holder.exam_score_tv = (TextView) convertView.findViewById(R.id.exam_score_tv);
            convertView.setTag(holder);
        } else {
            holder = (ExamAdaperHolder) convertView.getTag();
        }

        // Position 0 yields the ce_yan text followed by 1, position 1 yields it followed by 2, and
        // so on.
        holder.exam_name_tv.setText(mContext.getString(R.string.ce_yan) + (position + 1));

        // A score equal to -1 shows only a dash at 18dp instead of a number and suffix.
        if (-1 == Double.valueOf(bean.getScore())) {
            Spannable span = new SpannableStringBuilder("-");
            span.setSpan(new AbsoluteSizeSpan(SizeUtils.dp2px(18)), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.exam_score_tv.setText(span);
        } else {
            // Every character before the last gets 18dp and the last gets 15dp. For example, score
            // 85 with a one-character suffix gives three characters, split as 0 to 2 and 2 to 3.
            // With a longer suffix, all of it but its final character would stay at 18dp.
            String str = bean.getScore() + mContext.getString(R.string.point);
            Spannable span = new SpannableStringBuilder(str);
            span.setSpan(new AbsoluteSizeSpan(SizeUtils.dp2px(18)), 0,
                    str.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(SizeUtils.dp2px(15)), str.length() - 1,
                    str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.exam_score_tv.setText(span);
        }

        return convertView;
    }

    class ExamAdaperHolder {
        TextView exam_name_tv;
        TextView exam_score_tv;
    }

}
