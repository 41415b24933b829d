/*
 * Shows one subject's scores for a chosen grade and term: a ring chart of the total, a ring chart
 * of three category scores, and a tabbed panel of progress bars that breaks down the selected
 * category. Stored user info supplies past terms' scores and the term end times. When the current
 * term has no stored score, it is fetched over HTTP and cached in scoreMap under the same
 * "grade_term" key. initView reads mGrade and mterm, draws both charts, then calls
 * initIndexProcess, which fills the panel for mIndex. Picking another term in the popup changes
 * mGrade and mterm and calls initView; picking another tab changes mIndex and calls
 * initIndexProcess.
 */
package com.allano.chori.android.activity.termscore;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.bean.ScoreBean;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.utils.HttpUtils;
import com.allano.chori.android.view.chart.CircleChartEntity;
import com.allano.chori.android.view.chart.CircleChartView;
import com.allano.chori.android.view.chart.TextEntity;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import butterknife.OnClick;

public class TermScoreActivity extends BaseActivity {

    @BindView(R.id.term_score_total_ccv)
    CircleChartView term_score_total_ccv;
    @BindView(R.id.term_score_rule_ccv)
    CircleChartView term_score_rule_ccv;

    @BindView(R.id.term_score_index_studies_ll)
    LinearLayout term_score_index_studies_ll;
    @BindView(R.id.term_score_index_basis_ll)
    LinearLayout term_score_index_basis_ll;
    @BindView(R.id.term_score_index_develop_ll)
    LinearLayout term_score_index_develop_ll;

    /**
     * Each numbered label, bar and row below together form one breakdown row; initIndexProcess
     * relabels and rescales these same three rows for whichever category tab is selected.
     */
    @BindView(R.id.term_score_tv_1)
    TextView term_score_tv_1;
    @BindView(R.id.term_score_tv_2)
    TextView term_score_tv_2;
    @BindView(R.id.term_score_tv_3)
    TextView term_score_tv_3;

    @BindView(R.id.term_score_index_ll_1)
    LinearLayout term_score_index_ll_1;
    @BindView(R.id.term_score_index_ll_2)
    LinearLayout term_score_index_ll_2;
    @BindView(R.id.term_score_index_ll_3)
    LinearLayout term_score_index_ll_3;

    @BindView(R.id.term_score_pb_1)
    ProgressBar term_score_pb_1;
    @BindView(R.id.term_score_pb_2)
    ProgressBar term_score_pb_2;
    @BindView(R.id.term_score_pb_3)
    ProgressBar term_score_pb_3;

    @BindView(R.id.term_score_index_tv)
    TextView term_score_index_tv;

    @BindView(R.id.activity_term_score_index_ll)
    LinearLayout activity_term_score_index_ll;

    @BindView(R.id.activity_term_score_index_tv)
    TextView activity_term_score_index_tv;

    /**
     * Tab ids stored in mIndex, set by changeIndex and matched in initIndexProcess; the panel
     * opens on the first one.
     */
    private static final int STUDIES_INDEX = 0;
    private static final int BASIS_INDEX = 1;
    private static final int DEVELOP_INDEX = 2;

    /**
     * "grade_term" keys offered in the term popup, in the order they were read from the stored
     * points; the current term is appended last when it had no stored score.
     */
    private List<String> termList = new ArrayList<>();
    private int mIndex = STUDIES_INDEX;
    /**
     * Grade and term now on screen; the popup changes them and initView reads them, so they must
     * be set before initView runs.
     */
    private String mGrade = "";
    private String mterm = "";
    /**
     * Current grade and term from HttpUtils, set once in initLocalData; initView compares the
     * selection with them to decide whether the total may be shown.
     */
    private String curGrade = "";
    private String curTerm = "";
    private Gson gson = new Gson();
    /**
     * Score for each "grade_term" key, e.g. "3_1"; a missing key makes initView fall back to an
     * all-zero score.
     */
    private Map<String,ScoreBean> scoreMap = new HashMap<>();
    /**
     * Term end time per "grade_term" key, taken from the user's schedules for this subject and
     * kept as the text of a long; it is "0" when the schedule has no termEnd, and initView
     * compares it with Date.getTime().
     */
    private Map<String,String> endTimeMap = new HashMap<>();
    /**
     * Subject code from the launching intent; it filters the schedules, selects the points branch,
     * is sent with the request and picks the chart title.
     */
    private String msubject;
    /**
     * Score last drawn by initView, read again by initIndexProcess when a tab is clicked.
     */
    private ScoreBean mscoreBean;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_term_score;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        // initLocalData runs first so that termList is filled before initTitle decides whether to
        // show the term selector icon.
        initLocalData();
        initTitle();
    }

    /**
     * Builds the caches from the JSON stored under "user_info", then either draws at once or
     * fetches the current term. The expected layout is a "schedules" array of objects with
     * subject, grade, term and an optional termEnd, plus a "points" object keyed by subject, then
     * grade, then term. If a JSONException is thrown partway, the maps keep what was read so far
     * and nothing is drawn.
     */
    private void initLocalData(){
        // The selection and the current markers both start from HttpUtils, so the screen opens on
        // the current term.
        mGrade = String.valueOf(HttpUtils.getGrade());
        curGrade = String.valueOf(HttpUtils.getGrade());
        mterm = String.valueOf(HttpUtils.getTerm());
        curTerm = String.valueOf(HttpUtils.getTerm());
        String userInfoStr = SPUtils.getInstance().getString("user_info");
        msubject = getIntent().getStringExtra("subject");
        try {
            JSONObject subObject = new JSONObject(userInfoStr);
            JSONArray jsonArray = subObject.getJSONArray("schedules");
            for (int i=0;i<jsonArray.length();i++){
                JSONObject indexObject = (JSONObject) jsonArray.get(i);
                // Only this subject's schedules contribute end times; a schedule with grade "3"
                // and term "1" is stored under "3_1".
                if(msubject.equals(indexObject.getString("subject"))){
                    endTimeMap.put(indexObject.getString("grade")+"_"+indexObject.getString("term"),String.valueOf(indexObject.optLong("termEnd",0)));
                }
            }
            JSONObject gradeObject = subObject.optJSONObject("points");
            if(gradeObject != null) {
                JSONObject classObject = gradeObject.optJSONObject(msubject);
                if(classObject != null){
                    Iterator<String> gradeKeys = classObject.keys();
                    while (gradeKeys.hasNext()){
                        String gradeKey = gradeKeys.next();
                        // The "current" key sits beside the grade keys but is not a grade, so it
                        // is skipped and never becomes a popup entry.
                        if(gradeKey.equals("current")){
                            continue;
                        }
                        JSONObject termObject = classObject.optJSONObject(gradeKey);
                        Iterator<String> termKeys = termObject.keys();
                        while (termKeys.hasNext()){
                            String termKey = termKeys.next();
                            // Gson parses each term value from its JSON text into a ScoreBean,
                            // which is registered in both scoreMap and the popup list under
                            // "grade_term".
                            ScoreBean mScoreBean = gson.fromJson(termObject.optString(termKey),ScoreBean.class);
                            scoreMap.put(gradeKey + "_" + termKey,mScoreBean);
                            termList.add(gradeKey + "_" + termKey);
                        }
                    }
                }
            }
            // When the current term has no stored score, its key is still offered in the popup and
            // the score is requested; initView then runs from the request callback instead of
            // here.
            if(scoreMap.get(mGrade+"_"+mterm) == null){
                termList.add(mGrade+"_"+mterm);
                initData();
            }else{
                initView();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initTitle(){
        setTitle(getResources().getString(R.string.activity_term_score_title));
        hideRightIcon();
        hideRightIcon2();
        // The right icon opens the term popup, so it appears only when there are at least two
        // terms to choose between.
        if(termList.size() > 1){
            setRightIcon(R.drawable.select_grade);
        }
        getRightText().setTextSize(14);
    }

    /**
     * Requests the selected term's score for this student and subject; the grade, term and subject
     * are passed in the query string.
     */
    private void initData(){
        // mGrade and mterm are read when the request is sent. The result is cached under the key
        // of the requested term.
        final String requestKey = mGrade+"_"+mterm;
        ENet.get(Constants.URL("/v2/students") + "/" + HttpUtils.getId() + "/point" + "?term=" + mterm +"&grade=" + mGrade + "&subject=" + msubject
                , this, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only a 200 response is parsed, cached under requestKey and drawn.
                        if(response.code() == 200){
                            ScoreBean mScoreBean = gson.fromJson(response.body(),ScoreBean.class);
                            scoreMap.put(requestKey,mScoreBean);
                            initView();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        initView();
                    }
                });
    }

    /**
     * Redraws both charts for mGrade and mterm from scoreMap alone, so it can run again after any
     * selection change without a request; the header text names the selected grade and term.
     */
    private void initView(){
        setRightText(mGrade + getString(R.string.grade) + mterm + getString(R.string.term));
        mscoreBean = scoreMap.get(mGrade+"_"+mterm);
        // A term without a cached score, e.g. after a failed request, is drawn as all zeros rather
        // than with empty charts.
        if(mscoreBean == null){
            mscoreBean = new ScoreBean();
            mscoreBean.setZero();
        }
        CircleChartEntity centerEntity = new CircleChartEntity();
        centerEntity.setCircleColor(getResources().getColor(R.color.term_core_total_outside));
        centerEntity.setCap(Paint.Cap.ROUND);
        // The outer ring's count equals its total, so it is always drawn as a complete ring behind
        // the score ring.
        float max = 110;
        centerEntity.setCount(max);
        centerEntity.setTotal(max);
        centerEntity.setDivide(SizeUtils.dp2px(15));
        centerEntity.setSize(SizeUtils.dp2px(1));
        centerEntity.setStyle(Paint.Style.STROKE);

        CircleChartEntity entity = new CircleChartEntity();
        entity.setStyle(Paint.Style.STROKE);
        entity.setCap(Paint.Cap.BUTT);
        entity.setSize(SizeUtils.dp2px(20));
        entity.setDivide(SizeUtils.dp2px(25));
        // The score ring is given the total score as its count against the same full scale of 110;
        // a total of 55 is passed as half of that scale.
        float total = (float) mscoreBean.getTotalScore();
        entity.setCount(total);
        entity.setTotal(max);
        entity.setCircleColor(getResources().getColor(R.color.term_core_total_inside));
        entity.setLastSize(SizeUtils.dp2px(5));
        entity.setLastIsDash(false);
        entity.setLastColor(getResources().getColor(R.color.term_core_total_inside_last));

        List<CircleChartEntity> entities = new ArrayList<>();
        entities.add(centerEntity);
        entities.add(entity);

        List<TextEntity> textEntities = new ArrayList<>();

        TextEntity titleTextEntity = new TextEntity();
        // Only the subject codes "mu" and "ar" get a title; any other code leaves the title
        // entity's content at its TextEntity default.
        if(msubject.equals("mu")){
            titleTextEntity.setContent("MUSIC");
        }else if(msubject.equals("ar")){
            titleTextEntity.setContent("ART");
        }
        titleTextEntity.setSize(SizeUtils.dp2px(15));
        titleTextEntity.setColor(getResources().getColor(R.color.term_core_total_inside_text));

        TextEntity textEntity = new TextEntity();
        // The pattern keeps at least one integer digit and always two decimals: 82.5 becomes
        // "82.50" and 0 becomes "0.00".
        DecimalFormat df = new DecimalFormat("######0.00");
        textEntity.setContent(df.format(mscoreBean.getTotalScore()));
        textEntity.setSize(SizeUtils.dp2px(18));
        textEntity.setColor(getResources().getColor(R.color.term_core_total_inside_text));

        // The title is always added; the score text is added below only when the rule allows it.
        textEntities.add(titleTextEntity);

        // The current term's total is shown only once the term has ended
        if(mGrade.equals(curGrade) && mterm.equals(curTerm)){
            // Example: for current term "3_1", a stored "0" or no schedule entry at all keeps the
            // number hidden, while a positive end time no later than now shows it.
            String month = endTimeMap.get(mGrade+"_"+mterm);
            if(!StringUtils.isEmpty(month)){
                // The values in endTimeMap come from String.valueOf of a long, so they parse back
                // here.
                Long longMonth = Long.valueOf(month);
                Long now = new Date().getTime();
                if(longMonth != 0 && longMonth <= now){
                    textEntities.add(textEntity);
                }
            }
        }else{
            // Any term other than the current one always shows its total.
            textEntities.add(textEntity);
        }

        term_score_total_ccv.setCircleData(entities);
        term_score_total_ccv.setCenterText(textEntities);
        term_score_total_ccv.invalidate();

        // The three category rings share their stroke, cap and spacing; only the score, the full
        // scale and the colour differ between them.
        CircleChartEntity studiesCenterEntity = new CircleChartEntity();
        studiesCenterEntity.setStyle(Paint.Style.STROKE);
        studiesCenterEntity.setCap(Paint.Cap.ROUND);
        // Studies is scaled against 50, so a studies score of 25 is passed as half the ring.
        float studiesMax = 50;
        studiesCenterEntity.setSize(SizeUtils.dp2px(10));
        studiesCenterEntity.setDivide(SizeUtils.dp2px(20));
        studiesCenterEntity.setCount((float) mscoreBean.getStudiesScore());
        studiesCenterEntity.setTotal(studiesMax);
        studiesCenterEntity.setCircleColor(getResources().getColor(R.color.term_score_index_studies));
        studiesCenterEntity.setLastSize(SizeUtils.dp2px(1));
        studiesCenterEntity.setLastIsDash(true);
        studiesCenterEntity.setLastColor(getResources().getColor(R.color.term_core_total_outside));


        CircleChartEntity basisCenterEntity = new CircleChartEntity();
        basisCenterEntity.setStyle(Paint.Style.STROKE);
        basisCenterEntity.setCap(Paint.Cap.ROUND);
        float basisMax = 40;
        basisCenterEntity.setSize(SizeUtils.dp2px(10));
        basisCenterEntity.setDivide(SizeUtils.dp2px(20));
        basisCenterEntity.setCount((float) mscoreBean.getBasisScore());
        basisCenterEntity.setTotal(basisMax);
        basisCenterEntity.setCircleColor(getResources().getColor(R.color.term_score_index_basis));
        basisCenterEntity.setLastSize(SizeUtils.dp2px(1));
        basisCenterEntity.setLastIsDash(true);
        basisCenterEntity.setLastColor(getResources().getColor(R.color.term_core_total_outside));

        CircleChartEntity developCenterEntity = new CircleChartEntity();
        developCenterEntity.setStyle(Paint.Style.STROKE);
        developCenterEntity.setCap(Paint.Cap.ROUND);
        float developMax = 20;
        developCenterEntity.setSize(SizeUtils.dp2px(10));
        developCenterEntity.setDivide(SizeUtils.dp2px(20));
        developCenterEntity.setCount((float) mscoreBean.getDevelopScore());
        developCenterEntity.setTotal(developMax);
        developCenterEntity.setCircleColor(getResources().getColor(R.color.term_score_index_develop));
        developCenterEntity.setLastSize(SizeUtils.dp2px(1));
        developCenterEntity.setLastIsDash(true);
        developCenterEntity.setLastColor(getResources().getColor(R.color.term_core_total_outside));

        // The list order is studies, basis, develop, the same order as the tab constants 0, 1 and
        // 2.
        List<CircleChartEntity> circleChartEntities = new ArrayList<>();
        circleChartEntities.add(studiesCenterEntity);
        circleChartEntities.add(basisCenterEntity);
        circleChartEntities.add(developCenterEntity);

        TextEntity ruleTextEntity = new TextEntity();
        ruleTextEntity.setContent(getResources().getString(R.string.term_score_rule));
        ruleTextEntity.setSize(SizeUtils.dp2px(15));
        ruleTextEntity.setColor(getResources().getColor(R.color.term_core_total_inside_text));

        List<TextEntity> ruleTextEntities = new ArrayList<>();
        ruleTextEntities.add(ruleTextEntity);

        term_score_rule_ccv.setCenterText(ruleTextEntities);
        term_score_rule_ccv.setCircleData(circleChartEntities);
        term_score_rule_ccv.setHasWhiteCircle(true);
        term_score_rule_ccv.invalidate();

        // The panel is refreshed last so that it uses the mscoreBean just chosen and keeps the
        // current tab after a term change.
        initIndexProcess();
    }

    /**
     * Highlights the tab for mIndex, resets the other two tabs, and fills the rows with that
     * category's part scores; any row the category does not use is hidden.
     */
    private void initIndexProcess() {
        // A tab can be clicked before the first initView, e.g. while the request is pending; the
        // zero score keeps this method from reading a null bean.
        if(mscoreBean == null){
            mscoreBean = new ScoreBean();
            mscoreBean.setZero();
        }
        switch (mIndex) {
            case STUDIES_INDEX:
                term_score_index_studies_ll.setBackgroundColor(getResources().getColor(R.color.history_content_bg2));
                term_score_index_develop_ll.setBackgroundColor(getResources().getColor(R.color.menue_check_text_color));
                term_score_index_basis_ll.setBackgroundColor(getResources().getColor(R.color.menue_check_text_color));
                term_score_index_tv.setText(getResources().getString(R.string.term_score_index_studies));
                term_score_index_ll_1.setVisibility(View.VISIBLE);
                term_score_index_ll_2.setVisibility(View.VISIBLE);
                term_score_index_ll_3.setVisibility(View.GONE);
                term_score_tv_1.setText(getResources().getString(R.string.term_score_normal_test));
                term_score_tv_2.setText(getResources().getString(R.string.term_score_test));
                // setMax comes before setProgress so the value is not clamped to the maximum left
                // by the previous tab. Scores are truncated by the int cast, so 12.8 shows as 12,
                // and a value above the maximum fills the bar.
                term_score_pb_1.setMax(30);
                term_score_pb_1.setProgress((int)mscoreBean.getUnit());
                term_score_pb_2.setMax(20);
                term_score_pb_2.setProgress((int)mscoreBean.getExam());
                // All three bars get the category's drawable, including the hidden third row, so
                // the third bar already matches when basis shows it.
                term_score_pb_1.setProgressDrawable(getResources().getDrawable(R.drawable.term_score_process_study));
                term_score_pb_2.setProgressDrawable(getResources().getDrawable(R.drawable.term_score_process_study));
                term_score_pb_3.setProgressDrawable(getResources().getDrawable(R.drawable.term_score_process_study));
                activity_term_score_index_tv.setBackgroundColor(getResources().getColor(R.color.term_score_index_studies));
                term_score_index_tv.setBackgroundColor(getResources().getColor(R.color.term_score_index_studies));
                // Alpha 20 out of 255 makes the label background a faint tint of the category
                // colour; it is applied after setBackgroundColor, which would otherwise override
                // it.
                term_score_index_tv.getBackground().setAlpha(20);

                break;
            case BASIS_INDEX:
                term_score_index_basis_ll.setBackgroundColor(getResources().getColor(R.color.history_content_bg2));
                term_score_index_develop_ll.setBackgroundColor(getResources().getColor(R.color.menue_check_text_color));
                term_score_index_studies_ll.setBackgroundColor(getResources().getColor(R.color.menue_check_text_color));
                term_score_index_tv.setText(getResources().getString(R.string.term_score_index_basis));
                term_score_index_ll_1.setVisibility(View.VISIBLE);
                term_score_index_ll_2.setVisibility(View.VISIBLE);
                // Basis is the only category that uses all three rows.
                term_score_index_ll_3.setVisibility(View.VISIBLE);
                term_score_tv_1.setText(getResources().getString(R.string.term_score_attendance));
                term_score_tv_2.setText(getResources().getString(R.string.term_score_task));
                term_score_tv_3.setText(getResources().getString(R.string.term_score_art_club));
                term_score_pb_1.setMax(10);
                term_score_pb_1.setProgress((int)mscoreBean.getAttendance());
                term_score_pb_2.setMax(15);
                term_score_pb_2.setProgress((int)mscoreBean.getTask());
                term_score_pb_3.setMax(15);
                term_score_pb_3.setProgress((int)mscoreBean.getTeam());

                term_score_pb_1.setProgressDrawable(getResources().getDrawable(R.drawable.term_score_process_basis));
                term_score_pb_2.setProgressDrawable(getResources().getDrawable(R.drawable.term_score_process_basis));
                term_score_pb_3.setProgressDrawable(getResources().getDrawable(R.drawable.term_score_process_basis));
                activity_term_score_index_tv.setBackgroundColor(getResources().getColor(R.color.term_score_index_basis));
                term_score_index_tv.setBackgroundColor(getResources().getColor(R.color.term_score_index_basis));
                term_score_index_tv.getBackground().setAlpha(20);

                break;
            case DEVELOP_INDEX:
                term_score_index_develop_ll.setBackgroundColor(getResources().getColor(R.color.history_content_bg2));
                term_score_index_studies_ll.setBackgroundColor(getResources().getColor(R.color.menue_check_text_color));
                term_score_index_basis_ll.setBackgroundColor(getResources().getColor(R.color.menue_check_text_color));
                term_score_index_tv.setText(getResources().getString(R.string.term_score_index_develop));
                term_score_index_ll_1.setVisibility(View.VISIBLE);
                term_score_index_ll_2.setVisibility(View.VISIBLE);
                // Development uses two rows; the third is hidden, as for studies.
                term_score_index_ll_3.setVisibility(View.GONE);
                term_score_tv_1.setText(getResources().getString(R.string.term_score_moment));
                term_score_tv_2.setText(getResources().getString(R.string.term_score_special));
                term_score_pb_1.setMax(10);
                term_score_pb_1.setProgress((int)mscoreBean.getMoment());
                term_score_pb_2.setMax(10);
                term_score_pb_2.setProgress((int)mscoreBean.getSpecial());
                term_score_pb_1.setProgressDrawable(getResources().getDrawable(R.drawable.term_score_process_develop));
                term_score_pb_2.setProgressDrawable(getResources().getDrawable(R.drawable.term_score_process_develop));
                term_score_pb_3.setProgressDrawable(getResources().getDrawable(R.drawable.term_score_process_develop));
                activity_term_score_index_tv.setBackgroundColor(getResources().getColor(R.color.term_score_index_develop));
                term_score_index_tv.setBackgroundColor(getResources().getColor(R.color.term_score_index_develop));
                term_score_index_tv.getBackground().setAlpha(20);

                break;
        }
    }

    /**
     * A click on one of the three tabs changes mIndex and refreshes only the breakdown panel; a
     * click on the rule chart opens ScoreRuleActivity.
     */
    @OnClick({R.id.term_score_rule_ccv
            , R.id.term_score_index_studies_ll, R.id.term_score_index_basis_ll, R.id.term_score_index_develop_ll
            })
    public void changeIndex(View v) {
        switch (v.getId()) {
            case R.id.term_score_index_studies_ll:
                mIndex = STUDIES_INDEX;
                initIndexProcess();
                break;
            case R.id.term_score_index_basis_ll:
                mIndex = BASIS_INDEX;
                initIndexProcess();
                break;
            case R.id.term_score_index_develop_ll:
                mIndex = DEVELOP_INDEX;
                initIndexProcess();
                break;
            case R.id.term_score_rule_ccv:
                Intent intent = new Intent(this, ScoreRuleActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows the term list as a drop-down under the right icon; picking an entry redraws from
     * cached data without any request. Returns early when there is nothing to list.
     */
    private void selectGrade() {
        if(termList.size() <= 0){
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_select_grade, null);
        ListView grade_lv = (ListView) contentView.findViewById(R.id.popupwindow_select_grade_lv);
        grade_lv.setAdapter(new CommonAdapter<String>(this,R.layout.item_popupwindow_select_grade,termList) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                // Keys have the form "grade_term", so "3_1" splits into grade "3" and term "1",
                // which are labelled with the Chinese words for grade and term.
                String[] temp = s.split("_");
                holder.setText(R.id.popupwindow_select_tv,temp[0]+"年级"+temp[1]+"学期");
                // The entry matching the current selection gets the highlight background and every
                // other entry is reset to the default, since list rows are reused.
                if(s.equals(mGrade + "_" + mterm)){
                    holder.setBackgroundColor(R.id.popupwindow_select_tv,getResources().getColor(R.color.popupwindow_term_score_select_bg));
                }else{
                    holder.setBackgroundColor(R.id.popupwindow_select_tv,getResources().getColor(R.color.colorAccent));
                }
            }
        });

        // The popup is a quarter of the screen wide; the negative x offset of the same width
        // shifts it left of the icon, and the status bar height moves it down.
        CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ScreenUtils.getScreenWidth()/4, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAsDropDown(getRightIcon(),0 - ScreenUtils.getScreenWidth()/4,getStatusBarHeight(this));

        grade_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A picked term without a cached score is drawn as zeros by initView, because no
                // request is sent from here.
                popWindow.dissmiss();
                String[] temp = termList.get(position).split("_");
                mGrade = temp[0];
                mterm = temp[1];
                initView();
            }
        });
    }

    @Override
    public void onRightTextClick() {
        // The right text opens the popup only when there are two or more terms, the same condition
        // initTitle uses to show the icon.
        if(termList.size() > 1){
            selectGrade();
        }
    }

    @Override
    public void onRightIconClick() {
        // No size check is made here; selectGrade itself returns early only when the list is
        // empty.
        selectGrade();
    }

    @Override
    protected void onDestroy() {
        // Cancels the requests started with this activity passed to ENet, before the superclass
        // teardown.
        ENet.cancelRequest(this);
        super.onDestroy();
    }
}
