/*
 * Shows one answered question at a time from a JSON array of entries. The array comes from a
 * background MyAsynTask, or from the commits endpoint when "from" is EvalutionDetailActivity.
 * showQuestion first hides every panel. It then reads the entry's "question", its "commits" (the
 * answer given and its score) and its "type", and passes them to a renderer for that type, which
 * makes one panel visible. The previous and next buttons stop any playing audio before they move
 * position. Glide callbacks check a tag token, so a bitmap for a question that is no longer shown
 * is dropped.
 */
package com.allano.chori.android.activity.exercise;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.exercise.question.GapfillingUtils;
import com.allano.chori.android.activity.exercise.question.PairUtils;
import com.allano.chori.android.activity.exercise.question.QuestionCreate;
import com.allano.chori.android.activity.pictureviewer.ImagePagerActivity;
import com.allano.chori.android.activity.pictureviewer.PictureConfig;
import com.allano.chori.android.adapter.ExerciseAdapter;
import com.allano.chori.android.adapter.ExerciseShowResultAdapter;
import com.allano.chori.android.bean.CheckboxCheckBean;
import com.allano.chori.android.bean.HistoryExerciseBean;
import com.allano.chori.android.event.ShowExamEvent;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.listener.ExectAsynWorkListener;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.MyAsynTask;
import com.allano.chori.android.view.MyListView;
import com.allano.chori.android.view.exam.QuestionSingView;
import com.allano.chori.android.view.exam.QuestionTitle;
import com.allano.chori.android.view.exam.rhythm.RhythmView;
import com.allano.chori.android.view.line.DrawLineView;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Read-only review of answered questions, one at a time: the question in the same panels as the
 * exercise screen, the answer that was given, its score and the full score. The questions come
 * from exercise.txt (the summary and the wrong-question notebook write it before starting this
 * screen) or, from the history screen, from the commit named by "commits_id".
 */
public class ExerciseResultDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Panels, titles and score labels for the structural, fill-colour, singing and rhythm types.
     * showQuestion hides or shows them along with the views looked up in initBindView.
     */
    RelativeLayout rlShowStr;
    QuestionTitle exerciseStrTitle;
    GridView gvStructural;
    TextView tvStructural;
    LinearLayout llStructural;
    QuestionTitle exerciseFillTitle;
    ImageView ivFillColorBg;
    RelativeLayout rlFillMain;
    ImageView ivFillColorStart;
    ScrollView svFillColor;
    TextView tvResultFillColor;
    RelativeLayout rlRightAnswerFillColor;
    TextView tvExplain;
    LinearLayout llResultFillColor;
    LinearLayout llCorrect;
    TextView tvDndCorrectAnswer;
    QuestionTitle sv_choice_title;
    QuestionTitle draw_line_title;
    QuestionTitle sc_drag_title;
    QuestionTitle sv_gap_title;
    TextView tv_question_get_score;
    TextView tv_question_total_score;
    LinearLayout activity_result_look_singing_rl;
    QuestionTitle exercise_sing_title;
    QuestionSingView exercise_sing_view;
    ScrollView sc_sing_question;
    ScrollView sv_rhy;
    QuestionTitle exercise_rhy_title;
    RhythmView rtv_rhythm;

    private TextView btnPre, btnNext, tvIndex, tvNumber, tvDndUserAnswer;
    private ScrollView svChoice, scDrag, svGap;
    private MyListView lvOption;
    private LinearLayout llSuite, llGap, llCreate, llCreate1, llCreate2;
    private ImageView ivCreate1, ivCreate2;
    private DrawLineView drawLineView;
    private RelativeLayout drawLineLayout;

    /**
     * Intent extra that chooses the data source in initBindView; it is also passed on to
     * PairUtils.renderLineOptions.
     */
    private String from;
    /**
     * Starts empty, so showQuestion draws nothing until data arrives. showQuestions replaces it in
     * one step.
     */
    private JSONArray questions = new JSONArray();
    /**
     * Zero-based index of the shown question, taken from the "position" extra. showQuestion draws
     * nothing for a value outside 0..length-1.
     */
    private int position;
    /**
     * The images of the current melody or lyrics answer. showCreate replaces it for each such
     * question, and onClick hands it to the picture viewer.
     */
    private ArrayList createBytes = new ArrayList();

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_exercise_result_detail;
    }

    /**
     * The views are looked up before either load starts, because both loads end in showQuestion,
     * which uses them.
     */
    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle(getString(R.string.test_detail));
        // Lets onShowExam receive ShowExamEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        btnPre = findViewById(R.id.btn_exercise_pre);
        btnNext = findViewById(R.id.btn_exercise_next);
        tvIndex = findViewById(R.id.tv_current_index);
        tvNumber = findViewById(R.id.tv_exercise_num);
        tvDndUserAnswer = findViewById(R.id.tv_dnd_user_answer);
        svChoice = findViewById(R.id.sv_choice_type);
        scDrag = findViewById(R.id.sc_drag);
        svGap = findViewById(R.id.sv_gap);
        lvOption = findViewById(R.id.lv_option_display);
        llSuite = findViewById(R.id.ll_suite_result);
        llGap = findViewById(R.id.ll_gap);
        llCreate = findViewById(R.id.ll_create_exercise_display);
        llCreate1 = findViewById(R.id.ll_create_pic1);
        llCreate2 = findViewById(R.id.ll_create_pic2);
        ivCreate1 = findViewById(R.id.iv_create_pic1);
        ivCreate2 = findViewById(R.id.iv_create_pic2);
        drawLineView = findViewById(R.id.draw_line_view);
        drawLineLayout = findViewById(R.id.draw_line_layout);
        btnPre.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        ivCreate1.setOnClickListener(this);
        ivCreate2.setOnClickListener(this);

        from = getIntent().getStringExtra("from");
        position = getIntent().getIntExtra("position", 0);
        // StringUtils.equals accepts null, so a missing "from" extra takes the local path.
        if (StringUtils.equals("EvalutionDetailActivity", from)) {
            loadCommit(getIntent().getStringExtra("commits_id"));
        } else {
            // The result string must be a JSON array of question entries; showQuestions toasts if
            // it cannot be parsed.
            new MyAsynTask(new ExectAsynWorkListener() {
                @Override
                public void onSuccess(String result) {
                    showQuestions(result);
                }
            }).execute();
        }
    }

    /**
     * A history attempt: the commit holds the exam's questions ("structures") and the answers
     * given ("commits"), which HistoryExerciseBean joins the way the summary does.
     */
    private void loadCommit(String commitsId) {
        // The progress dialog is dismissed on both success and error. A JSON error on success is
        // only logged, and the question list stays as it was.
        showProgress();
        ENet.get(Constants.URL(Constants.COMMITS + "/" + commitsId), this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                dismissProgress();
                try {
                    // The joined result is turned to text and parsed again by showQuestions, the
                    // same entry point the local path uses.
                    showQuestions(new HistoryExerciseBean().dealHistoryExercise(new JSONObject(response.body())).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissProgress();
            }
        });
    }

    /**
     * Parses the array, corrects a start index that is past the end and shows that question.
     * Malformed text toasts and keeps the previous list.
     */
    private void showQuestions(String result) {
        try {
            questions = new JSONArray(result);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.no_test_info));
            return;
        }
        // Example: extra position 5 with 3 questions starts at index 0. A negative extra is not
        // corrected here, and showQuestion then draws nothing.
        if (position >= questions.length()) {
            position = 0;
        }
        showQuestion();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Audio of the question being left is stopped before the index changes. The buttons
            // are disabled at each end, so position stays in range.
            case R.id.btn_exercise_pre:
                stopMedia();
                position--;
                showQuestion();
                break;
            case R.id.btn_exercise_next:
                stopMedia();
                position++;
                showQuestion();
                break;
            case R.id.iv_create_pic1:
            case R.id.iv_create_pic2:
                // Tapping the second image opens viewer index 1 only when there are two images.
                // Example: with one image, a tap on pic2 opens index 0.
                ImagePagerActivity.startActivity(this, new PictureConfig.Builder()
                        .setListData(createBytes)
                        .setPosition(v.getId() == R.id.iv_create_pic1 || createBytes.size() < 2 ? 0 : 1)
                        .setPlacrHolder(R.drawable.loadingerror)
                        .build());
                break;
            default:
                break;
        }
    }

    private void showQuestion() {
        // Covers the case where no data has arrived yet and the case of an index outside the list.
        if (questions.length() == 0 || position < 0 || position >= questions.length()) {
            return;
        }
        // Shown one-based: index 0 of 5 questions reads 1 and 5.
        tvIndex.setText("" + (position + 1));
        tvNumber.setText("" + questions.length());
        // With a single question, both buttons are disabled.
        btnPre.setEnabled(position > 0);
        btnNext.setEnabled(position < questions.length() - 1);
        // Every panel is hidden first so that only the renderer chosen below shows one. A new type
        // must add its panel here, or that panel stays visible when paging to a question of
        // another type.
        for (View panel : new View[]{svChoice, drawLineView, scDrag, svGap, sc_sing_question, sv_rhy, llStructural, svFillColor}) {
            panel.setVisibility(View.GONE);
        }
        lvOption.setVisibility(View.GONE);
        llSuite.setVisibility(View.GONE);
        llCreate.setVisibility(View.GONE);
        llCorrect.setVisibility(View.GONE);
        llResultFillColor.setVisibility(View.GONE);

        // A missing question or commits becomes an empty object, so the renderers can read them
        // without null checks.
        JSONObject questionJo = questions.optJSONObject(position);
        JSONObject question = questionJo.optJSONObject("question");
        if (question == null) {
            question = new JSONObject();
        }
        JSONObject commits = questionJo.optJSONObject("commits");
        if (commits == null) {
            commits = new JSONObject();
        }
        String type = questionJo.optString("type");
        // With no score in the commit, the label reads 0.
        tv_question_get_score.setText(commits.optString("score", "0"));
        tv_question_total_score.setText("" + ExerciseShowResultAdapter.getQuestionScore(questionJo));
        tvExplain.setText(questionJo.optString("explain"));
        try {
            // An unknown or empty type leaves every panel hidden. A JSONException from any
            // renderer is only logged, and its panel may be left partly filled.
            switch (type) {
                case "single":
                case "multi":
                case "judge":
                    showChoice(questionJo, question, commits, type);
                    break;
                case "suite":
                    showSuite(questionJo, question);
                    break;
                case "melody":
                case "lyrics":
                    showCreate(question, commits);
                    break;
                case "pair":
                    showTitle(draw_line_title, question);
                    drawLineView.setVisibility(View.VISIBLE);
                    // initLineData fills the view's left and right option lists from o1 and o2,
                    // and then makeLines adds the committed answer's lines between them.
                    // invalidate then redraws the view.
                    PairUtils.initLineData(drawLineView.leftOptins, drawLineView.rightOptins, questionJo.optJSONArray("o1"), questionJo.optJSONArray("o2"));
                    PairUtils.makeLines(commits.optJSONObject("answer"), drawLineView);
                    PairUtils.renderLineOptions(drawLineView, new JSONObject(), new JSONObject(), this, drawLineLayout, from);
                    drawLineView.invalidate();
                    break;
                case "dnd":
                    showDnd(questionJo, question, commits);
                    break;
                // The form is rebuilt from scratch and filled from the first object of the answer
                // array as key-to-text pairs. Every EditText in it is then disabled, so the review
                // cannot be edited.
                case "gapfilling":
                    svGap.setVisibility(View.VISIBLE);
                    llGap.removeAllViews();
                    GapfillingUtils.renderGapAnswerForm(this, position, questionJo, llGap);
                    GapfillingUtils.renderGapOption(this, questionJo.optJSONArray("o1"), toMap(firstObject(commits.optJSONArray("answer"))), llGap);
                    disableEdits(llGap);
                    break;
                case "singing":
                    // The title is given a new object that holds the question text and an empty
                    // "audios" array, not the question itself.
                    JSONObject title = new JSONObject();
                    title.put("text", question.optString("text"));
                    title.put("audios", new JSONArray());
                    showTitle(exercise_sing_title, title);
                    sc_sing_question.setVisibility(View.VISIBLE);
                    exercise_sing_view.initData(questionJo, "0");
                    break;
                case "rhythm":
                    showTitle(exercise_rhy_title, question);
                    sv_rhy.setVisibility(View.VISIBLE);
                    rtv_rhythm.initData(questionJo, position);
                    // Bars arrive as a map from index to note array; see toRhythmMap.
                    rtv_rhythm.showAnswer(toRhythmMap(commits.optJSONArray("answer")));
                    break;
                case "structural":
                    showStructural(questionJo, question, commits);
                    break;
                case "fillcolor":
                    showFillColor(questionJo, question, commits);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by every type: sets the question object and the index, and passes empty media arrays to
     * mediaDisplay.
     */
    private void showTitle(QuestionTitle title, JSONObject question) {
        title.setQuestionJsonObject(question);
        title.setTitle(position);
        title.mediaDisplay(new JSONArray(), new JSONArray());
    }

    /**
     * The options with the given answer checked; judge answers are stored as 1 for 正确 (row 0)
     * and 0 for 错误 (row 1).
     */
    private void showChoice(JSONObject questionJo, JSONObject question, JSONObject commits, String type) throws JSONException {
        showTitle(sv_choice_title, question);
        svChoice.setVisibility(View.VISIBLE);
        lvOption.setVisibility(View.VISIBLE);
        JSONArray options = questionJo.optJSONArray("o1");
        boolean judge = "judge".equals(type);
        if (judge) {
            // Judge questions always show these two fixed rows, whatever o1 holds.
            options = new JSONArray("[{\"type\":\"text\",\"text\":\"正确\"},{\"type\":\"text\",\"text\":\"错误\"}]");
        }
        if (options == null) {
            options = new JSONArray();
        }
        // One unchecked flag per option; the given answer then checks rows by index, and a multi
        // answer can check several.
        List<CheckboxCheckBean> datas = new ArrayList<>();
        for (int i = 0; i < options.length(); i++) {
            datas.add(new CheckboxCheckBean(false));
        }
        JSONArray answer = commits.optJSONArray("answer");
        for (int i = 0; answer != null && i < answer.length(); i++) {
            // Example: judge answer [1] checks row 0 and [0] checks row 1; single answer [2]
            // checks the third option. Indices outside the options are ignored.
            int row = judge ? (answer.optInt(i) == 1 ? 0 : 1) : answer.optInt(i);
            if (row >= 0 && row < datas.size()) {
                datas.get(row).setChecked(true);
            }
        }
        ExerciseAdapter adapter = new ExerciseAdapter(this, options, datas, -1);
        adapter.setJudge(judge);
        lvOption.setAdapter(adapter);
    }

    /**
     * Each child with the pick given and its key; a child's commit is stored on the suite under
     * the child's id.
     */
    private void showSuite(JSONObject questionJo, JSONObject question) {
        showTitle(sv_choice_title, question);
        svChoice.setVisibility(View.VISIBLE);
        llSuite.setVisibility(View.VISIBLE);
        llSuite.removeAllViews();
        JSONArray children = questionJo.optJSONArray("children");
        // Each child becomes one TextView line in llSuite, which was emptied first.
        for (int k = 0; children != null && k < children.length(); k++) {
            JSONObject child = children.optJSONObject(k);
            JSONObject childCommit = questionJo.optJSONObject(child.optString("_id"));
            JSONObject childQuestion = child.optJSONObject("question");
            String given = childCommit == null ? "" : optionName(child, childCommit.optJSONArray("answer"));
            TextView tv = new TextView(this);
            tv.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(5), SizeUtils.dp2px(10), SizeUtils.dp2px(5));
            // Uses main_color only when the child's score is exactly 1; a missing commit or any
            // other score shows red.
            tv.setTextColor(childCommit != null && childCommit.optInt("score") == 1 ? getResources().getColor(R.color.main_color) : Color.RED);
            // Example line: "1. <child text>", then on a new line the your-answer label with B,
            // four spaces, and the correct-answer label with C.
            tv.setText((k + 1) + ". " + (childQuestion == null ? "" : childQuestion.optString("text"))
                    + "\n" + getString(R.string.your_answer) + given
                    + "    " + getString(R.string.correct_answer) + optionName(child, child.optJSONArray("answer")));
            llSuite.addView(tv);
        }
    }

    /**
     * The option a stored pick names: its text, or its letter when it has none.
     */
    private String optionName(JSONObject child, JSONArray answer) {
        // An empty or missing answer gives an empty name.
        if (answer == null || answer.length() == 0) {
            return "";
        }
        int value = answer.optInt(0);
        if ("judge".equals(child.optString("type"))) {
            // A judge pick of 1 reads 正确; any other value reads 错误.
            return value == 1 ? "正确" : "错误";
        }
        JSONArray o1 = child.optJSONArray("o1");
        JSONObject option = o1 == null ? null : o1.optJSONObject(value);
        // Example: value 2 whose o1 entry has no text gives "C"; an index past the end of o1 also
        // gives its letter.
        return option != null && !StringUtils.isEmpty(option.optString("text")) ? option.optString("text") : String.valueOf((char) ('A' + value));
    }

    private void showCreate(JSONObject question, JSONObject commits) {
        showTitle(sv_choice_title, question);
        svChoice.setVisibility(View.VISIBLE);
        llCreate.setVisibility(View.VISIBLE);
        // Both slots start hidden and renderImage gets a new createBytes, so images from an
        // earlier question don't carry over.
        llCreate1.setVisibility(View.GONE);
        llCreate2.setVisibility(View.GONE);
        createBytes = new ArrayList();
        try {
            // The answer is read as text and parsed. Unparsable text is only logged, and both
            // slots stay hidden.
            QuestionCreate.renderImage(new JSONObject(commits.optString("answer")), llCreate1, ivCreate1, llCreate2, ivCreate2, createBytes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showDnd(JSONObject questionJo, JSONObject question, JSONObject commits) {
        showTitle(sc_drag_title, question);
        scDrag.setVisibility(View.VISIBLE);
        llCorrect.setVisibility(View.VISIBLE);
        // The question's own "answer" and the given answer have the same shape, so one formatter
        // serves both.
        tvDndCorrectAnswer.setText(dndText(questionJo, questionJo.optJSONObject("answer")));
        tvDndUserAnswer.setText(getString(R.string.your_answer) + "\n" + dndText(questionJo, commits.optJSONObject("answer")));
    }

    /**
     * One line per target: its text and the texts of the options dropped on it.
     */
    private String dndText(JSONObject questionJo, JSONObject answer) {
        JSONArray targets = questionJo.optJSONArray("o1");
        JSONArray options = questionJo.optJSONArray("o2");
        StringBuilder text = new StringBuilder();
        for (int i = 0; targets != null && i < targets.length(); i++) {
            text.append(targets.optJSONObject(i).optString("text")).append("：");
            // The answer is an object keyed by target index as a string; each value is an array of
            // o2 indices. Example: targets Q,R, options x,y,z and {"0":[2,0]} give "Q：z、x" and
            // "R：" on the next line.
            JSONArray row = answer == null ? null : answer.optJSONArray("" + i);
            for (int j = 0; row != null && options != null && j < row.length(); j++) {
                JSONObject option = options.optJSONObject(row.optInt(j));
                text.append(j > 0 ? "、" : "").append(option == null ? "" : option.optString("text"));
            }
            text.append(i < targets.length() - 1 ? "\n" : "");
        }
        return text.toString();
    }

    /**
     * The committed answer gives each piece's centre as a share of the placement area and its
     * width in pixels; the pieces are drawn back there.
     */
    private void showStructural(JSONObject questionJo, JSONObject question, JSONObject commits) {
        showTitle(exerciseStrTitle, question);
        llStructural.setVisibility(View.VISIBLE);
        gvStructural.setVisibility(View.GONE);
        tvStructural.setVisibility(View.GONE);
        rlShowStr.setVisibility(View.VISIBLE);
        rlShowStr.removeAllViews();
        // A new token tagged on the container lets each Glide callback check that it still belongs
        // to the question shown. A bitmap that arrives after paging away is dropped.
        final Object token = new Object();
        rlShowStr.setTag(token);
        // The placement area is the screen width less 30dp, at a 3:2 ratio. Example: a 1080px
        // screen at density 3 gives 990 × 660.
        final int width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30);
        final int height = width * 2 / 3;
        rlShowStr.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        JSONArray o1 = questionJo.optJSONArray("o1");
        JSONArray answer = commits.optJSONArray("answer");
        // Each answer entry names an o1 index in "key"; entries whose key is not in o1 are
        // skipped.
        for (int i = 0; o1 != null && answer != null && i < answer.length(); i++) {
            final JSONObject piece = answer.optJSONObject(i);
            JSONObject option = o1.optJSONObject(piece.optInt("key"));
            if (option == null) {
                continue;
            }
            Glide.with(this).asBitmap().load(CDNUtils.getCdnUrl(option.optString("url"))).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (rlShowStr.getTag() != token) {
                        return;
                    }
                    int w = piece.optInt("width");
                    // The height keeps the bitmap's aspect ratio at the committed width. Example:
                    // width 200 and a 400×300 bitmap give 150.
                    int h = resource.getWidth() == 0 ? w : w * resource.getHeight() / resource.getWidth();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
                    // The margins put the piece's centre at its share of the area. Example: scaleX
                    // 0.5 and width 200 in a 990-wide area give a left margin of 495 - 100 = 395.
                    params.setMargins((int) (piece.optDouble("scaleX") * width) - w / 2, (int) (piece.optDouble("scaleY") * height) - h / 2, 0, 0);
                    ImageView imageView = new ImageView(ExerciseResultDetailActivity.this);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageBitmap(resource);
                    rlShowStr.addView(imageView, params);
                }
            });
        }
    }

    /**
     * The pieces in the colours given, and below them in the first colour each piece should have.
     */
    private void showFillColor(JSONObject questionJo, JSONObject question, JSONObject commits) {
        showTitle(exerciseFillTitle, question);
        svFillColor.setVisibility(View.VISIBLE);
        ivFillColorStart.setVisibility(View.GONE);
        llResultFillColor.setVisibility(View.VISIBLE);
        tvResultFillColor.setText(getString(R.string.correct_answer));
        JSONArray answer = commits.optJSONArray("answer");
        JSONArray correct = questionJo.optJSONArray("colorcorrect");
        // given holds the colour answered for each piece (empty when there is none) and right
        // holds the first correct colour. Both have one entry per fillimg piece, so drawPieces can
        // index them.
        List<String> given = new ArrayList<>();
        List<String> right = new ArrayList<>();
        JSONArray pieces = questionJo.optJSONArray("fillimg");
        for (int i = 0; pieces != null && i < pieces.length(); i++) {
            given.add(answer == null ? "" : answer.optString(i, ""));
            JSONArray colors = correct == null ? null : correct.optJSONArray(i);
            right.add(colors == null ? "" : colors.optString(0, ""));
        }
        // The given colours are drawn over ivFillColorBg. The correct-answer layout is then
        // emptied, given a new background view, and drawn in the correct colours.
        drawPieces(questionJo, rlFillMain, ivFillColorBg, given);
        ImageView rightBg = new ImageView(this);
        rightBg.setId(View.generateViewId());
        rlRightAnswerFillColor.removeAllViews();
        rlRightAnswerFillColor.addView(rightBg);
        drawPieces(questionJo, rlRightAnswerFillColor, rightBg, right);
    }

    private void drawPieces(JSONObject questionJo, final RelativeLayout main, ImageView background, final List<String> colors) {
        // Walks from the end so that removing a child doesn't shift the ones not yet visited; only
        // the background is kept.
        for (int i = main.getChildCount() - 1; i > -1; i--) {
            if (main.getChildAt(i) != background) {
                main.removeViewAt(i);
            }
        }
        // Pieces use a 1600×900 design space scaled to the screen width less 24dp. Example: 1080px
        // at density 3 gives 1008 × 567.
        final int width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(24);
        final int height = width * 900 / 1600;
        final Object token = new Object();
        main.setTag(token);
        background.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        if (!StringUtils.isEmpty(questionJo.optString("fillbg"))) {
            Glide.with(this).load(CDNUtils.getCdnUrl(questionJo.optString("fillbg"))).into(background);
        }
        JSONArray pieces = questionJo.optJSONArray("fillimg");
        for (int i = 0; pieces != null && i < pieces.length(); i++) {
            final JSONObject piece = pieces.optJSONObject(i);
            // colors must have an entry for every piece; showFillColor builds it from the same
            // fillimg array.
            final String color = colors.get(i);
            Glide.with(this).asBitmap().load(CDNUtils.getCdnUrl(piece.optString("img"))).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (main.getTag() != token) {
                        return;
                    }
                    // Bitmap sizes count as design pixels too. Example: a 160×90 bitmap at 1008 ×
                    // 567 gives hs 100.8 and vs 56.7.
                    float hs = width * resource.getWidth() / 1600F;
                    float vs = height * resource.getHeight() / 900F;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) hs, (int) vs);
                    // posx and posy are piece centres in design space, so half the size is
                    // subtracted. Example: posx 800 gives 504 - 50.4 = 453.6, truncated to 453.
                    params.setMargins((int) (piece.optInt("posx") * width / 1600F - hs / 2), (int) (piece.optInt("posy") * height / 900F - vs / 2), 0, 0);
                    ImageView imageView = new ImageView(ExerciseResultDetailActivity.this);
                    imageView.setImageBitmap(resource);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // An empty colour leaves the piece with no background. Other values must be a
                    // form Color.parseColor accepts, such as #RRGGBB.
                    if (!StringUtils.isEmpty(color)) {
                        imageView.setBackgroundColor(Color.parseColor(color));
                    }
                    main.addView(imageView, params);
                }
            });
        }
    }

    /**
     * Gives null for a missing array, and toMap then returns an empty map.
     */
    private static JSONObject firstObject(JSONArray array) {
        return array == null ? null : array.optJSONObject(0);
    }

    /**
     * Turns a JSON object into key-to-string pairs. null gives an empty map, and nested values
     * become their JSON text.
     */
    private static Map<String, String> toMap(JSONObject object) {
        Map<String, String> map = new HashMap<>();
        if (object != null) {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        }
        return map;
    }

    /**
     * The committed rhythm answer is one 0/1 array per bar.
     */
    private static TreeMap<Integer, Integer[]> toRhythmMap(JSONArray answer) {
        // The TreeMap keeps bars in index order, and a bar that is not an array gives an empty
        // note array. Example: [[1,0],[0,1,1]] gives {0:[1,0], 1:[0,1,1]}.
        TreeMap<Integer, Integer[]> map = new TreeMap<>();
        for (int i = 0; answer != null && i < answer.length(); i++) {
            JSONArray bar = answer.optJSONArray(i);
            Integer[] notes = new Integer[bar == null ? 0 : bar.length()];
            for (int j = 0; j < notes.length; j++) {
                notes[j] = bar.optInt(j);
            }
            map.put(i, notes);
        }
        return map;
    }

    /**
     * Recurses into nested groups, so each EditText at any depth is disabled.
     */
    private static void disableEdits(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                child.setEnabled(false);
            } else if (child instanceof ViewGroup) {
                disableEdits((ViewGroup) child);
            }
        }
    }

    /**
     * Posted by a pair item tapped on a review opened from the notebook: the line drawn is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowExam(ShowExamEvent event) {
        drawLineView.invalidate();
    }

    /**
     * Runs before paging and on destroy. It releases the choice, pair and dnd title players and
     * stops the rhythm, pair and gap-filling audio; the sing view is stopped only while it is
     * shown.
     */
    private void stopMedia() {
        sv_choice_title.releasePlayer();
        draw_line_title.releasePlayer();
        sc_drag_title.releasePlayer();
        if (exercise_sing_view.isShown()) {
            exercise_sing_view.stopPlay();
        }
        rtv_rhythm.clearMedia();
        PairUtils.clearMedia();
        GapfillingUtils.stopPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        exercise_sing_view.pause();
        rtv_rhythm.pause();
    }

    @Override
    protected void onDestroy() {
        // Media stops and pending requests tagged with this activity are cancelled before super.
        // Unregistering stops EventBus from holding on to the finished activity.
        stopMedia();
        ENet.cancelRequest(this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
