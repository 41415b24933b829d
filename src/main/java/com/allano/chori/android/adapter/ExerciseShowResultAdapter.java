/*
 * Shows one result cell per answered question from a JSON array. "melody", "lyrics" and "singing"
 * questions show a fixed label in the unselected style. Other questions show their 1-based number,
 * drawn as wrong when the student's score under "commits" is below the full marks from
 * getQuestionScore. When mClick is true, the row at mPosition uses the selected style.
 * getQuestionScore is a static helper that computes full marks from type, difficulty and answer
 * size.
 */
package com.allano.chori.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.blankj.utilcode.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseShowResultAdapter extends BaseAdapter {
    private Context mContext;
    private JSONArray answer;
    /**
     * Row drawn in the selected style, used only while mClick is true.
     */
    private int mPosition;
    private boolean mClick;
    public ExerciseShowResultAdapter(Context context, JSONArray answer) {
        this.mContext = context;
        this.answer = answer;
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public boolean ismClick() {
        return mClick;
    }

    public void setmClick(boolean mClick) {
        this.mClick = mClick;
    }

    @Override
    public int getCount() {
        return answer.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the entry is not a JSON object.
        JSONObject jsonObject = null;
        try {
            jsonObject = answer.getJSONObject(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_exercise_result_show, null);
            holder.item_exercise_show_question = (TextView) convertView.findViewById(R.id.item_exercise_show_question);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // A missing "type", "commits" or "score" throws here or below and falls through to the
            // catch block.
            JSONObject jsonObject = answer.getJSONObject(position);
            int question_score = getQuestionScore(jsonObject);
            String questionType = jsonObject.getString("type");
            if (StringUtils.equals(questionType, "melody")) {
                holder.item_exercise_show_question.setText(mContext.getString(R.string.word_question));
                holder.item_exercise_show_question.setBackground(mContext.getResources().getDrawable(R.drawable.exercise_show_result_right_unselect));
                holder.item_exercise_show_question.setTextColor(mContext.getResources().getColor(R.color.student_text));
            } else if (StringUtils.equals(questionType, "lyrics")) {
                holder.item_exercise_show_question.setText(mContext.getString(R.string.melody_question));
                holder.item_exercise_show_question.setBackground(mContext.getResources().getDrawable(R.drawable.exercise_show_result_right_unselect));
                holder.item_exercise_show_question.setTextColor(mContext.getResources().getColor(R.color.student_text));
            } else if (StringUtils.equals(questionType, "singing")) {
                holder.item_exercise_show_question.setText(mContext.getString(R.string.singing_question));
                holder.item_exercise_show_question.setBackground(mContext.getResources().getDrawable(R.drawable.exercise_show_result_right_unselect));
                holder.item_exercise_show_question.setTextColor(mContext.getResources().getColor(R.color.student_text));
            } else {
                // Numbered questions show position plus one, e.g. row 0 shows "1".
                holder.item_exercise_show_question.setText((position + 1) + "");
                int student_score = jsonObject.getJSONObject("commits").getInt("score");
                // Full marks above the student's score means wrong; an equal or higher score
                // counts as right. E.g. a "single" question at difficulty 5 is worth 10, so a
                // score of 6 is wrong.
                if (question_score > student_score) {//错题
                    holder.item_exercise_show_question.setBackground(mContext.getResources().getDrawable(R.drawable.exercise_show_result_wrong_unselected));
                    holder.item_exercise_show_question.setTextColor(mContext.getResources().getColor(R.color.student_text));

                    // Only the matching row is highlighted, and white text replaces the normal
                    // colour.
                    if (mClick) {
                        if (position == mPosition) {
                            holder.item_exercise_show_question.setBackground(mContext.getResources().getDrawable(R.drawable.exercise_show_result_wrong_selected));
                            holder.item_exercise_show_question.setTextColor(mContext.getResources().getColor(R.color.white));
                        }
                    }
                } else {//正确
                    holder.item_exercise_show_question.setBackground(mContext.getResources().getDrawable(R.drawable.exercise_show_result_right_unselect));
                    holder.item_exercise_show_question.setTextColor(mContext.getResources().getColor(R.color.student_text));

                    if (mClick) {
                        if (position == mPosition) {
                            holder.item_exercise_show_question.setBackground(mContext.getResources().getDrawable(R.drawable.exercise_show_result_right_selected));
                            holder.item_exercise_show_question.setTextColor(mContext.getResources().getColor(R.color.white));
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any failure resets to the unselected right style. The text stays as set before the
            // failure, or as the recycled view had it.
            e.printStackTrace();
            holder.item_exercise_show_question.setBackground(mContext.getResources().getDrawable(R.drawable.exercise_show_result_right_unselect));
            holder.item_exercise_show_question.setTextColor(mContext.getResources().getColor(R.color.student_text));
        }
        return convertView;
    }

    /**
     * Full marks are the difficulty (5 when absent) times a count chosen by type. Unknown types
     * return 0, and so does any JSON error, because the catch keeps the initial score.
     */
    public static int getQuestionScore(JSONObject questionJson) {
        int score = 0;
        JSONObject answerObject = null;
        JSONArray answerArray = null;
        try {
            String questionType = questionJson.optString("type");
            int questionDifficulty = questionJson.optInt("difficulty", 5);

            // Singing questions skip reading "answer" entirely.
            if (questionType.equals("singing")) {

            } else if (questionJson.isNull("answer") || questionType == null || questionType.equals("pair") || questionType.equals("dnd")) {//如果是 连线 或者 拖动题
                // Pair and drag questions, and any question with no "answer", read "answer" as an
                // object only when it is present and the type is non-empty.
                if (questionJson.isNull("answer") || StringUtils.isEmpty(questionType)) {
                } else {
                    answerObject = questionJson.getJSONObject("answer");
                }
            } else {
                // Other types read "answer" as an array. If it is not an array, this throws and
                // the method returns 0.
                answerArray = questionJson.getJSONArray("answer");
            }

            if (StringUtils.equals("single", questionType) || StringUtils.equals("judge", questionType)) {
                // Single-choice and judge questions score twice the difficulty, e.g. difficulty 5
                // gives 10.
                score = questionDifficulty * 2;
            } else if (questionType.equals("multi")) {
                if (answerArray == null) {
                    return score;
                }
                // One unit per listed answer, e.g. 3 answers at difficulty 4 give 12.
                score = questionDifficulty * answerArray.length();
            } else if (questionType.equals("gapfilling")) {
                if (answerArray == null) {
                    return score;
                }
                // Counts the keys of the first answer object; an empty array throws and yields 0.
                score = questionDifficulty * answerArray.getJSONObject(0).length();
            } else if (questionType.equals("pair")) {
                if (answerObject == null) {
                    return score;
                }
                score = questionDifficulty * answerObject.length();
            } else if (questionType.equals("suite")) {
                // A missing "children" array throws here, so the method returns 0.
                JSONArray children = questionJson.getJSONArray("children");
                if (children == null) {
                    return score;
                }
                score = questionDifficulty * children.length();
            } else if (questionType.equals("dnd")) {
                // One unit per entry in "o1"; if "o1" is missing, the call throws and the method
                // returns 0.
                JSONArray o1 = questionJson.getJSONArray("o1");
                if (o1 == null) {
                    return score;
                }
                score = questionDifficulty * o1.length();
            } else if (questionType.equals("singing")) {
                score = questionDifficulty * 1;
            } else if (questionType.equals("rhythm") || questionType.equals("structural") || questionType.equals("fillcolor")) {
                score = questionDifficulty * 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return score;
    }

    private class ViewHolder {
        TextView item_exercise_show_question;
    }
}
