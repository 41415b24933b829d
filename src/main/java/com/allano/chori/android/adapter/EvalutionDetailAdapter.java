/*
 * Feeds an expandable list in which each group is one entry of examArray and its children are the
 * records stored in examObjectByHttp under that entry's "_id". Child position 0 is always a
 * summary header that renderChildHeader builds from all of the group's records: the count, the
 * best and worst score, and the longest and shortest time. Positions 1 and up each show one record
 * through renderChildView, shifted by one. getChildType keeps these two row kinds apart so that
 * recycled views keep the right holder. When the group's id matches the exercise's eId, the
 * header's detail button calls makeExercise, which stores the exercise settings in preferences and
 * opens ExerciseActivity.
 */
package com.allano.chori.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.exercise.ExerciseActivity;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.utils.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvalutionDetailAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Group entries; each is read for "_id", and for "t0" and "t1" as start and end times in
     * milliseconds.
     */
    private JSONArray examArray;
    /**
     * Maps a group's "_id" to a JSONArray of its records; each record is read for "c", "time_cost"
     * and an optional "score".
     */
    private JSONObject examObjectByHttp;
    /**
     * Read here for "eId", and in makeExercise for "questions", "unit", "textbook", "grade" and
     * "subject"; may be null.
     */
    private JSONObject exerciseObject;

    // 练习ID
    private String eId = "";

    public EvalutionDetailAdapter(Context context, JSONArray examArray, JSONObject examObjectByHttp, JSONObject exerciseObject) {
        // A parse failure is only logged, so the adapter is still built and eId stays empty, which
        // keeps every detail button hidden.
        try {
            mContext = context;
            this.examArray = examArray;
            this.examObjectByHttp = examObjectByHttp;
            this.exerciseObject = exerciseObject;
            if (exerciseObject != null && exerciseObject.has("eId")) {
                eId = this.exerciseObject.getString("eId");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getGroupCount() {
        // One group per examArray entry; examArray is used without a null check.
        return this.examArray.length();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        try {
            // If the group entry or its record array cannot be read, the error is logged and count
            // stays 0.
            count = this.examObjectByHttp.getJSONArray(examArray.getJSONObject(groupPosition).getString("_id")).length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The extra one is the header at position 0, so a group with 3 records reports 4 children
        // and a group with none still shows its header.
        return count + 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Falls back to an empty object rather than null when the entry cannot be read.
        JSONObject group = new JSONObject();
        try {
            group = this.examArray.getJSONObject(groupPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return group;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        JSONObject child = new JSONObject();
        // Position 0 is the header, which has no record of its own, so an empty object is returned
        // for it.
        if (childPosition == 0) {
            return child;
        }
        try {
            JSONArray childArray = this.examObjectByHttp.getJSONArray(this.examArray.getJSONObject(groupPosition).getString("_id"));
            // Shifted past the header: child position 1 maps to record index 0.
            child = childArray.getJSONObject(childPosition - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return child;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions, so they are unique only within one group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // Views are looked up once per inflated row and kept in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_evalution_detail, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.item_evalution_detail_time = convertView.findViewById(R.id.item_evalution_detail_time);
            groupViewHolder.item_evalution_detail_iv = convertView.findViewById(R.id.item_evalution_detail_iv);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        try {
            long t0 = this.examArray.getJSONObject(groupPosition).getLong("t0");
            groupViewHolder.item_evalution_detail_time.setText(TimeUtils.millis2String(t0, Constants.mdeFormat));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 右侧的按钮
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(SizeUtils.dp2px(12), SizeUtils.dp2px(18));
        // The params are rebuilt on every bind, so a recycled row never keeps the previous arrow
        // size.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Expanded rows get a wide 18x12 dp task_open image and collapsed rows a tall 12x18 dp
        // task_close image.
        if (isExpanded) {
            layoutParams.width = SizeUtils.dp2px(18);
            layoutParams.height = SizeUtils.dp2px(12);
            groupViewHolder.item_evalution_detail_iv.setBackgroundResource(R.drawable.task_open);
        } else {
            layoutParams.width = SizeUtils.dp2px(12);
            layoutParams.height = SizeUtils.dp2px(18);
            groupViewHolder.item_evalution_detail_iv.setBackgroundResource(R.drawable.task_close);
        }
        groupViewHolder.item_evalution_detail_iv.setLayoutParams(layoutParams);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        int childType = getChildType(groupPosition, childPosition);
        ChildViewHolder childViewHolder = null;
        ChildHeaderViewHolder childHeaderViewHolder = null;
        // The list keeps one recycle pool per child type (getChildTypeCount and getChildType), so
        // a reused convertView always matches childType and the tag cast below fits.
        if (convertView == null) {
            if (childType == 0) {
                convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_evalution_detail_header, parent, false);
                childHeaderViewHolder = new ChildHeaderViewHolder();
                childHeaderViewHolder.item_evalution_detail_header_end_time = convertView.findViewById(R.id.item_evalution_detail_header_end_time);
                childHeaderViewHolder.item_evalution_detail_header_num = convertView.findViewById(R.id.item_evalution_detail_header_num);
                childHeaderViewHolder.item_evalution_detail_header_max_num = convertView.findViewById(R.id.item_evalution_detail_header_max_num);
                childHeaderViewHolder.item_evalution_detail_header_min_num = convertView.findViewById(R.id.item_evalution_detail_header_min_num);
                childHeaderViewHolder.item_evalution_detail_header_max_time = convertView.findViewById(R.id.item_evalution_detail_header_max_time);
                childHeaderViewHolder.item_evalution_detail_header_min_time = convertView.findViewById(R.id.item_evalution_detail_header_min_time);
                childHeaderViewHolder.item_evalution_detail_header_detail = convertView.findViewById(R.id.item_evalution_detail_header_detail);
                childHeaderViewHolder.tvStartTime = convertView.findViewById(R.id.start_time_tv);
                convertView.setTag(childHeaderViewHolder);
            } else {
                convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_evalution_detail_children, parent, false);
                childViewHolder = new ChildViewHolder();
                childViewHolder.item_evalution_detail_children_time = convertView.findViewById(R.id.item_evalution_detail_children_time);
                childViewHolder.item_evalution_detail_children_num = convertView.findViewById(R.id.item_evalution_detail_children_num);
                childViewHolder.item_evalution_detail_children_total = convertView.findViewById(R.id.item_evalution_detail_children_total);
                convertView.setTag(childViewHolder);
            }
        } else {
            if (childType == 0) {
                childHeaderViewHolder = (ChildHeaderViewHolder) convertView.getTag();
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }
        }

        // Render errors such as a missing JSON key are only logged, and the row is returned still
        // showing its earlier text.
        try {
            if (childType == 0) {
                renderChildHeader(childHeaderViewHolder, groupPosition, childPosition);
            } else {
                renderChildView(childViewHolder, groupPosition, childPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The header at 0 is type 0 and every record row is type 1, which must stay below
        // getChildTypeCount.
        if (childPosition == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    static class GroupViewHolder {
        TextView item_evalution_detail_time;
        ImageView item_evalution_detail_iv;
    }

    static class ChildViewHolder {
        TextView item_evalution_detail_children_time;
        TextView item_evalution_detail_children_num;
        TextView item_evalution_detail_children_total;
    }

    static class ChildHeaderViewHolder {
        TextView item_evalution_detail_header_end_time;
        TextView item_evalution_detail_header_num;
        TextView item_evalution_detail_header_max_num;
        TextView item_evalution_detail_header_min_num;
        TextView item_evalution_detail_header_max_time;
        TextView item_evalution_detail_header_min_time;
        TextView item_evalution_detail_header_detail;
        TextView tvStartTime;
    }

    /**
     * 子项的头部
     */
    private void renderChildHeader(ChildHeaderViewHolder childHeaderViewHolder, int groupPosition, int childPosition) throws Exception {
        // On this early return a recycled header row keeps the text it showed before.
        if (this.examArray == null || this.examArray.length() <= 0 || this.examObjectByHttp == null) {
            return;
        }
        int scoreTotal = 0;
        JSONObject group = this.examArray.getJSONObject(groupPosition);
        JSONArray child = this.examObjectByHttp.getJSONArray(group.getString("_id"));
        scoreTotal = child.length();
        long t1 = group.getLong("t1");
        long t0 = group.getLong("t0");
        int scoreSum = 0;
        // Holds the running extremes: max_score with its position max_score_index, min_score,
        // time_cost_max and time_cost_min.
        HashMap<String, Integer> hashMap = new HashMap();

        for (int i = 0; i < child.length(); i++) {
            JSONObject childJsonObject = child.getJSONObject(i);
            int score = 0;
            // A record without "score" counts as 0 for both the maximum and the minimum.
            if (childJsonObject.has("score")) {
                score = childJsonObject.getInt("score");
            }

            // "time_cost" is required; if it is missing the loop throws and the whole header is
            // left unrendered.
            int timeNum = childJsonObject.getInt("time_cost");

            // The first record seeds every extreme so that later records have values to compare
            // against.
            if (i == 0) {
                hashMap.put("max_score", score);
                hashMap.put("min_score", score);
                hashMap.put("max_score_index", i);
                hashMap.put("time_cost_max", timeNum);
                hashMap.put("time_cost_min", timeNum);
            } else {
                // The >= lets a later tie take the index: scores 80, 90, 90, 70 give max_score 90
                // at index 2 and min_score 70.
                if (score >= hashMap.get("max_score")) {
                    hashMap.put("max_score", score);
                    hashMap.put("max_score_index", i);
                }
                if (score < hashMap.get("min_score")) {
                    hashMap.put("min_score", score);
                }

                // 时间
                if (timeNum > hashMap.get("time_cost_max")) {
                    hashMap.put("time_cost_max", timeNum);
                }
                if (timeNum < hashMap.get("time_cost_min")) {
                    hashMap.put("time_cost_min", timeNum);
                }
            }

        }

        if ((child.length() - hashMap.get("max_score_index")) <= 20) {
            scoreSum = hashMap.get("max_score");
        } else {
            scoreSum = hashMap.get("max_score");
        }

        // 赋值
        childHeaderViewHolder.item_evalution_detail_header_end_time.setText(TimeUtils.millis2String(t1, Constants.mdeFormat));
        // Start and end times use the same shared pattern as the group row.
        childHeaderViewHolder.tvStartTime.setText(TimeUtils.millis2String(t0, Constants.mdeFormat));
        childHeaderViewHolder.item_evalution_detail_header_num.setText(String.valueOf(scoreTotal));
        childHeaderViewHolder.item_evalution_detail_header_max_num.setText(hashMap.get("max_score") + "");
        childHeaderViewHolder.item_evalution_detail_header_min_num.setText(hashMap.get("min_score") + "");


        int maxNum = hashMap.get("time_cost_max");
        // The minutes part appears only from 60 seconds up: 125 shows 2 minutes and 5 seconds,
        // while 45 shows only the seconds.
        childHeaderViewHolder.item_evalution_detail_header_max_time.setText((maxNum < 60 ? "" : maxNum / 60 + "分钟") + (maxNum % 60) + "秒");
        int minNum = hashMap.get("time_cost_min");
        childHeaderViewHolder.item_evalution_detail_header_min_time.setText(minNum < 60 ? minNum % 60 + "秒" : minNum / 60 + "分钟" + minNum % 60 + "秒");

        // Only the group whose "_id" equals eId shows the button; every other header sets it to
        // GONE, which also resets recycled header rows.
        if (!StringUtils.isEmpty(eId) && StringUtils.equals(eId, group.getString("_id"))) {
            childHeaderViewHolder.item_evalution_detail_header_detail.setVisibility(View.VISIBLE);
            childHeaderViewHolder.item_evalution_detail_header_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network connection only a toast is shown and no activity starts.
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        makeExercise();
                    } else {
                        MyToastUtil.showToast("网络未连接");
                    }
                }
            });
        } else {
            childHeaderViewHolder.item_evalution_detail_header_detail.setVisibility(View.GONE);
        }

    }

    /**
     * 子项的view
     */
    private void renderChildView(ChildViewHolder childViewHolder, int groupPosition, int childPosition) throws Exception {
        // Record index childPosition - 1 skips the header row at position 0.
        JSONArray groupArray = this.examObjectByHttp.getJSONArray(this.examArray.getJSONObject(groupPosition).getString("_id"));
        JSONObject childJsonObject = groupArray.getJSONObject(childPosition - 1);
        long c = childJsonObject.getLong("c");
        childViewHolder.item_evalution_detail_children_time.setText(TimeUtils.millis2String(c, Constants.mdeFormat));
        // A missing score shows as 0.
        int score = childJsonObject.has("score") ? childJsonObject.getInt("score") : 0;
        childViewHolder.item_evalution_detail_children_num.setText(mContext.getString(R.string.score) + score);
        int timeNum = childJsonObject.getInt("time_cost");
        // From one hour up the text shows hours plus the leftover minutes, and below that the
        // total minutes; seconds always follow. 3725 gives 1 hour 2 minutes 5 seconds, 125 gives 2
        // minutes 5 seconds, and 30 gives 0 minutes 30 seconds.
        childViewHolder.item_evalution_detail_children_total.setText(mContext.getString(R.string.answer_time) + (timeNum >= 3600 ?
                (timeNum / 3600) + mContext.getString(R.string.hour) + (timeNum % 3600 / 60) :
                (timeNum / 60)) + mContext.getString(R.string.minutes) + (timeNum % 60) + mContext.getString(R.string.second));
    }

    private void makeExercise() {

        try {
            // Without "questions" the click does nothing.
            if (this.exerciseObject == null || !this.exerciseObject.has("questions")) {
                return;
            }

            // Every field is read before anything is stored, so a missing or mistyped field
            // throws, is logged, and leaves both the preferences and the activity untouched.
            JSONArray questions = this.exerciseObject.getJSONArray("questions");
            int unit = this.exerciseObject.getInt("unit");
            String textbook = this.exerciseObject.getString("textbook");
            int grade = this.exerciseObject.getInt("grade");
            String subject = this.exerciseObject.getString("subject");

            // Written to the default SPUtils preferences before the activity is started.
            SPUtils.getInstance().put("exerciseUnit", unit);
            SPUtils.getInstance().put("exerciseTextbook", textbook);
            SPUtils.getInstance().put("exerciseGrade", grade);
            SPUtils.getInstance().put("exerciseSubject", subject);

            Intent intent = new Intent(this.mContext, ExerciseActivity.class);
            intent.putExtra("eId", eId);
            // The questions travel as JSON text, because Intent extras take strings and not
            // JSONArray.
            intent.putExtra("questions", questions.toString());
            this.mContext.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds half-up to scale decimal places; a null value counts as 0.0 and a negative scale
     * throws.
     */
    public static double round(Double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        } else {
            // Building from Double.toString keeps the decimal digits as printed, so 2.345 at scale
            // 2 rounds to 2.35 and is not shifted by the double's binary expansion.
            BigDecimal b = new BigDecimal(v == null ? "0.0" : Double.toString(v));
            BigDecimal one = new BigDecimal("1");
            // Dividing by one at the given scale and rounding mode is the step that applies the
            // rounding.
            return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
    }

}
