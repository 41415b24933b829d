/*
 * The constructor fills suiteIdMap and correctAnswerMap for this suite at once. getView rebuilds
 * each child's option rows, from o1 or from a fixed two-row list for judge children, and checks
 * the row that matches the stored pick. A row tap calls pick, which writes into selectedAnswerMap
 * and updates pick statistics only when the choice changes. pick then refreshes the list. The maps
 * belong to the exercise screen and are changed in place.
 */
package com.allano.chori.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.activity.exercise.ExerciseActivity;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.ExerciseStatUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The children of a suite question, each a choice question answered with one pick. It keeps the
 * exercise screen's maps for the suite at index:
 * suiteIdMap["index"] the children's ids, correctAnswerMap[index] {"k": first key of child k},
 * selectedAnswerMap["index"] {"suite": {"k": pick of child k}} and suitStatMap[child id] the
 * child's pick times. Judge children store 1 for 正确 (row 0) and 0 for 错误 (row 1), like judge
 * questions. Next is enabled once every child has a pick.
 */
public class SuiteDisplayAdapter extends BaseAdapter {

    private ExerciseActivity mContext;
    private JSONArray children;
    private int index;
    private Map<String, Map> selectedAnswerMap;
    private TextView nextButton;
    private Map<String, JSONArray> suitStatMap;
    /**
     * Holds per-child pick counts keyed by child position and lives only in this adapter, so
     * counts start empty for each new adapter. suitStatMap receives a copy after each change.
     */
    private Map<Integer, Map<String, JSONArray>> childStats = new HashMap<>();

    public SuiteDisplayAdapter(ExerciseActivity context, JSONArray children, int index, Map<String, Map> selectedAnswerMap,
                               TextView nextButton, Map correctAnswerMap, Map<String, List> suiteIdMap,
                               Map<String, JSONArray> suitStatMap, JSONArray questions) {
        this.mContext = context;
        this.children = children;
        this.index = index;
        this.selectedAnswerMap = selectedAnswerMap;
        this.nextButton = nextButton;
        this.suitStatMap = suitStatMap;

        List<String> ids = new ArrayList<>();
        JSONObject correct = new JSONObject();
        // Only the first key of each child's answer is recorded, and a child with an empty or
        // missing answer gets no entry. For example, answers [2] and [] give {"0":2}.
        for (int k = 0; k < children.length(); k++) {
            JSONObject child = children.optJSONObject(k);
            ids.add(child.optString("_id"));
            JSONArray answer = child.optJSONArray("answer");
            if (answer != null && answer.length() > 0) {
                try {
                    correct.put("" + k, answer.optInt(0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        suiteIdMap.put("" + index, ids);
        // This map is keyed by the Integer index, unlike the string keys used for suiteIdMap and
        // selectedAnswerMap.
        correctAnswerMap.put(index, correct);
    }

    @Override
    public int getCount() {
        return children.length();
    }

    @Override
    public Object getItem(int position) {
        return children.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_suite_display, parent, false);
        }
        JSONObject child = children.optJSONObject(position);
        final boolean judge = StringUtils.equals("judge", child.optString("type"));
        JSONObject question = child.optJSONObject("question");
        ((TextView) convertView.findViewById(R.id.tv_suite_title)).setText((position + 1) + ". " + (question == null ? "" : question.optString("text")));

        JSONArray options = child.optJSONArray("o1");
        // Judge children ignore any o1 and always get the two fixed rows, 正确 then 错误.
        if (judge) {
            options = new JSONArray();
            options.put(option("正确"));
            options.put(option("错误"));
        }
        // A choice child without o1 shows its title with no option rows.
        if (options == null) {
            options = new JSONArray();
        }
        LinearLayout optionLayout = convertView.findViewById(R.id.ll_suite_options);
        // The convertView may be reused, so old rows are removed and all rows are rebuilt on every
        // getView.
        optionLayout.removeAllViews();
        // Computed once per child; -1 leaves every box unchecked.
        int picked = pickedRow(position, judge);
        for (int row = 0; row < options.length(); row++) {
            final int finalRow = row;
            JSONObject option = options.optJSONObject(row);
            View rowView = LayoutInflater.from(mContext).inflate(R.layout.activity_answer_item, optionLayout, false);
            TextView text = rowView.findViewById(R.id.tv_answer_text);
            ImageView image = rowView.findViewById(R.id.iv_answer_item);
            rowView.findViewById(R.id.iv_answer_audio).setVisibility(View.GONE);
            text.setText(option.optString("text"));
            if (StringUtils.equals("image", option.optString("type")) && !option.isNull("url")) {
                image.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(CDNUtils.getCdnUrl(option.optString("url"))).into(image);
            } else {
                image.setVisibility(View.GONE);
            }
            CheckBox cb = rowView.findViewById(R.id.cb_choice);
            // Judge rows share one selector; other rows cycle through the six choice selectors, so
            // row 7 uses the second.
            cb.setBackgroundResource(judge ? R.drawable.question_judge_selector : SELECTORS[row % SELECTORS.length]);
            cb.setChecked(row == picked);
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(position, finalRow, judge);
                }
            });
            optionLayout.addView(rowView);
        }
        return convertView;
    }

    private static final int[] SELECTORS = {R.drawable.choiceselector1, R.drawable.choiceselector2, R.drawable.choiceselector3,
            R.drawable.choiceselector4, R.drawable.choiceselector5, R.drawable.choiceselector6};

    /**
     * Builds the {"type":"text","text":…} shape that getView reads for o1 options.
     */
    private static JSONObject option(String text) {
        JSONObject option = new JSONObject();
        try {
            option.put("type", "text");
            option.put("text", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return option;
    }

    /**
     * Returns the live JSONObject stored in the shared map, so puts into it change the screen's
     * answers directly. Returns null when nothing has been picked or "suite" is not a JSONObject.
     */
    private JSONObject suiteAnswer() {
        Map answerMap = selectedAnswerMap.get("" + index);
        if (answerMap != null && answerMap.get("suite") instanceof JSONObject) {
            return (JSONObject) answerMap.get("suite");
        }
        return null;
    }

    /**
     * The row on screen for child k's stored pick, or -1.
     */
    private int pickedRow(int k, boolean judge) {
        JSONObject answer = suiteAnswer();
        if (answer == null || answer.isNull("" + k)) {
            return -1;
        }
        int value = answer.optInt("" + k);
        // For judge children, a stored 1 maps to row 0 and any other value to row 1. For choice
        // children, the stored value is the row itself.
        return judge ? (value == 1 ? 0 : 1) : value;
    }

    private void pick(int k, int row, boolean judge) {
        // Read before the overwrite so the statistics can tell a changed pick from a repeated tap.
        int lastRow = pickedRow(k, judge);
        JSONObject answer = suiteAnswer();
        // The first pick for the suite creates the answer object and puts a new map at this index,
        // replacing any map that lacked a JSONObject under "suite".
        if (answer == null) {
            answer = new JSONObject();
            Map answerMap = new HashMap<>();
            answerMap.put("suite", answer);
            selectedAnswerMap.put("" + index, answerMap);
        }
        try {
            // Judge row 0 stores 1 and row 1 stores 0; choice children store the row number.
            answer.put("" + k, judge ? (row == 0 ? 1 : 0) : row);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Tapping the same row again leaves the counts alone. Moving from row 1 to row 3 counts a
        // check on 3 and cancels 1, while a first pick counts only the check.
        if (lastRow != row) {
            Map<String, JSONArray> stat = childStats.get(k);
            if (stat == null) {
                stat = new HashMap<>();
                childStats.put(k, stat);
            }
            ExerciseStatUtils.choiceTypeCheckStat(row, stat);
            if (lastRow != -1) {
                ExerciseStatUtils.choiceTypeCancelStat(lastRow, stat);
            }
            // Copies the child's counts into a JSONObject inside a one-element array, stored under
            // the child's _id.
            suitStatMap.put(children.optJSONObject(k).optString("_id"), new JSONArray().put(new JSONObject((Map) stat)));
        }
        // The answer holds one key per picked child. With three children and picks for 0 and 2,
        // its length is 2, so next stays disabled.
        nextButton.setEnabled(answer.length() == children.length());
        // Redraws the rows so the checked box moves to the new pick.
        notifyDataSetChanged();
    }
}
