/*
 * Shows one student's report card for a single grade, term and subject, starting with music ("mu")
 * and switching to art ("ar"). initData fetches the transcript, initSetting then fetches the
 * region's indicator settings and picks the subject's display config, and initView renders score,
 * exams, course study and out-of-school counts from the detail entry matching the chosen grade and
 * term. The fields grade, term, subject, model and plModel are the shared state these steps read
 * and write, and a grade pick or a subject switch re-enters the same chain. A sliding subject
 * switcher collapses after loading, on scroll or after a switch, and a guide overlay covers it on
 * first launch only.
 */
package com.allano.chori.android.activity.report;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.adapter.report.ExamAdaper;
import com.allano.chori.android.bean.PLModel;
import com.allano.chori.android.bean.ScoreDetailsModel;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.model.report.PersonalAchievementModel;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.GlideOpitionUtils;
import com.allano.chori.android.utils.HttpUtils;
import com.allano.chori.android.utils.report.ReportDataUtils;
import com.allano.chori.android.view.MyGridView;
import com.allano.chori.android.view.MyScrollView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import butterknife.BindView;
import butterknife.OnClick;

public class PersonalAchievementActivity extends BaseActivity {
    @BindView(R.id.personal_achievement_name_tv)
    TextView personalAchievementNameTv;
    @BindView(R.id.personal_achievement_head_iv)
    ImageView personalAchievementHeadIv;
    @BindView(R.id.personal_achievement_class_tv)
    TextView personalAchievementClassTv;
    @BindView(R.id.personal_achievement_term_tv)
    TextView personalAchievementTermTv;
    @BindView(R.id.personal_achievement_total_score_tv)
    TextView personalAchievementTotalTv;
    @BindView(R.id.personal_achievement_score_tv)
    TextView personalAchievementScoreTv;
    @BindView(R.id.personal_achievement_fen_2_tv)
    TextView personalAchievementFen2Tv;
    @BindView(R.id.personal_achievement_fen_skill_tv)
    TextView personalAchievementFenSkillTv;
    @BindView(R.id.personal_achievement_fen_1_tv)
    TextView personalAchievementFen1Tv;
    @BindView(R.id.personal_achievement_fen_4_tv)
    TextView personalAchievementFen4Tv;
    @BindView(R.id.personal_achievement_fen_tv)
    TextView personalAchievementFenTv;
    @BindView(R.id.personal_achievement_skill_score_tv)
    TextView personalAchievementSkillScoreTv;
    @BindView(R.id.personal_achievement_attendance_count_tv)
    TextView personalAchievementAttendanceCountTv;
    @BindView(R.id.personal_achievement_attendance_rate_tv)
    TextView personalAchievementAttendanceRateTv;
    @BindView(R.id.personal_achievement_work_submit_count_tv)
    TextView personalAchievementWorkSubmitCountTv;
    @BindView(R.id.personal_achievement_work_submit_rate_tv)
    TextView personalAchievementWorkSubmitRateTv;
    @BindView(R.id.personal_achievement_work_correct_rate_tv)
    TextView personalAchievementWorkCorrectRateTv;
    @BindView(R.id.personal_achievement_prepare_count_tv)
    TextView personalAchievementPrepareCountTv;
    @BindView(R.id.personal_achievement_prepare_rate_tv)
    TextView personalAchievementPrepareRateTv;
    @BindView(R.id.personal_achievement_review_count_tv)
    TextView personalAchievementReviewCountTv;
    @BindView(R.id.personal_achievement_review_rate_tv)
    TextView personalAchievementReviewRateTv;
    @BindView(R.id.personal_achievement_association_attend_count_tv)
    TextView personalAchievementAssociationAttendCountTv;
    @BindView(R.id.personal_achievement_art_attend_count_tv)
    TextView personalAchievementArtAttendCountTv;
    @BindView(R.id.personal_achievement_out_school_attend_count_tv)
    TextView personalAchievementOutSchoolAttendCountTv;
    @BindView(R.id.personal_achievement_common_exam_gv)
    MyGridView personalAchievementCommonExamGv;
    @BindView(R.id.personal_achievement_uniform_exam_gv)
    MyGridView personalAchievementUniformExamGv;
    @BindView(R.id.personal_achievement_score_pg)
    ProgressBar personalAchievementScorePg;
    @BindView(R.id.personal_achievement_sv)
    MyScrollView personalAchievementSv;
    @BindView(R.id.personal_achievement_subject_left_tv)
    TextView personalAchievementSubjectLeftTv;
    @BindView(R.id.personal_achievement_subject_right_tv)
    TextView personalAchievementSubjectRightTv;
    @BindView(R.id.activity_personal_top_ll)
    LinearLayout activityPersonalTopLl;
    @BindView(R.id.activitys_all)
    LinearLayout activitysAll;
    @BindView(R.id.moments_rel)
    RelativeLayout momentsRel;
    @BindView(R.id.moments_line)
    View momentsLine;
    @BindView(R.id.team_rel)
    RelativeLayout teamRel;
    @BindView(R.id.team_line)
    View teamLine;
    @BindView(R.id.out_school_ll)
    LinearLayout outSchoolLl;
    @BindView(R.id.personal_achievement_no_common_exam_tv)
    TextView personalAchievementNoCommonExamTv;
    @BindView(R.id.personal_achievement_no_uniform_exam_tv)
    TextView personalAchievementNoUniformExamTv;
    @BindView(R.id.personal_achievement_skill_rl)
    RelativeLayout personalAchievementSkillRl;
    @BindView(R.id.personal_achievement_no_skill_tv)
    TextView personalAchievementNoSkillTv;
    @BindView(R.id.course_study_ll)
    LinearLayout courseStudyLl;
    @BindView(R.id.work_line)
    View workLine;
    @BindView(R.id.work_ll)
    LinearLayout workLl;
    @BindView(R.id.prepare_line)
    View prepareLine;
    @BindView(R.id.prepare_ll)
    LinearLayout prepareLl;
    @BindView(R.id.review_line)
    View reviewLine;
    @BindView(R.id.review_ll)
    LinearLayout reviewLl;
    @BindView(R.id.attendance_line)
    View attendanceLine;
    @BindView(R.id.attendance_ll)
    LinearLayout attendanceLl;
    @BindView(R.id.testing_all)
    LinearLayout testingAll;
    @BindView(R.id.testing_ll)
    LinearLayout testingLl;
    @BindView(R.id.personal_achievement_subject_rl)
    LinearLayout personalAchievementSubjectRl;
    @BindView(R.id.personal_achievement_subject_first_iv)
    ImageView personalAchievementSubjectFirstIv;
    /**
     * Per-subject skill configuration keyed by subject code; initView shows the skill row when the
     * array for the current subject is non-empty.
     */
    private JSONObject objSkillSet;
    /**
     * Subject code sent with the transcript request and used to filter detail entries;
     * onViewClicked toggles it between "mu" and "ar".
     */
    private String subject = "mu";//默认显示音乐
    /**
     * True while the subject switcher is expanded. It flips only when a slide animation ends, so
     * during the 500 ms slide it still holds the old state.
     */
    private boolean isOpen = true;
    private boolean isSkill;

    @BindView(R.id.personal_achievement_first_jt_iv)
    ImageView personalAchievementFirstJtIv;
    @BindView(R.id.personal_achievement_I_know_iv)
    ImageView personalAchievementIKnowIv;
    @BindView(R.id.personal_achievement_bg_rl)
    RelativeLayout personalAchievementBgRl;

    /**
     * 0 means no grade chosen yet, so initData asks HttpUtils for the user's grade; the first
     * transcript response may replace it. It must be at least 1 by the time initView runs, which
     * reads GRADES_ARRAY[grade - 1].
     */
    private int grade = 0;
    /**
     * -1 means no term chosen; the first transcript response fills it from its first detail entry,
     * and later fetches keep the chosen term.
     */
    private int term = -1;
    private int select = 0;

    /**
     * Detail entries of the current subject across all grades and terms; they feed the grade
     * popup, which only opens when there are two or more.
     */
    private List<PersonalAchievementModel.DetailBean> gradeList = new ArrayList<>();
    /**
     * Entry matching grade, term and subject, or null when the transcript has none; setCourseStudy
     * and setOutIsde read it and need it non-null.
     */
    private PersonalAchievementModel.DetailBean detailBean;
    /**
     * Course section keys from plModel, written by initCourese and read by initTesting, so
     * initCourese must run first.
     */
    private List<String> strCourse;
    /**
     * Cached transcript for the current subject; null makes initData fetch it again, which happens
     * on a subject switch but not on a grade pick.
     */
    private PersonalAchievementModel model;
    /**
     * First setting of the indicators response; initPLModel takes the per-subject display config
     * from it.
     */
    private ScoreDetailsModel.SettingBean settingBean;


    @Override
    protected void onDestroy() {
        // Cancels the requests started under this activity before the base class tears it down.
        ENet.cancelRequest(this);
        super.onDestroy();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_personal_achievement;
    }
    @Override
    public void initBindView(Bundle savedInstanceState) {
        // The "isFirst" flag defaults to true, so the guide shows on the first launch only; the
        // flag is cleared right after this block whether or not the guide is ever dismissed.
        if (SPUtils.getInstance().getBoolean("isFirst", true)) {
            getTitleBgRl().setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the switcher's space in the layout, so nothing
            // shifts when it comes back.
            personalAchievementSubjectRl.setVisibility(View.INVISIBLE);
            personalAchievementSubjectFirstIv.setVisibility(View.VISIBLE);
            personalAchievementFirstJtIv.setVisibility(View.VISIBLE);
            personalAchievementIKnowIv.setVisibility(View.VISIBLE);
            personalAchievementBgRl.setVisibility(View.VISIBLE);
            personalAchievementBgRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    personalAchievementSubjectFirstIv.setVisibility(View.GONE);
                    personalAchievementFirstJtIv.setVisibility(View.GONE);
                    personalAchievementIKnowIv.setVisibility(View.GONE);
                    personalAchievementSubjectRl.setVisibility(View.VISIBLE);
                    personalAchievementBgRl.setVisibility(View.GONE);
                    getTitleBgRl().setVisibility(View.GONE);
                }
            });

            personalAchievementIKnowIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    personalAchievementSubjectFirstIv.setVisibility(View.GONE);
                    personalAchievementFirstJtIv.setVisibility(View.GONE);
                    personalAchievementIKnowIv.setVisibility(View.GONE);
                    personalAchievementSubjectRl.setVisibility(View.VISIBLE);
                    personalAchievementBgRl.setVisibility(View.GONE);
                    getTitleBgRl().setVisibility(View.GONE);

                }
            });

        }
        SPUtils.getInstance().put("isFirst", false);
        // Starts the fetch chain. The delayed selectSubject collapses the switcher, because isOpen
        // starts true; the delay lets layout run first, since the slide distance comes from the
        // switcher's width.
        initData();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                selectSubject();
            }
        }, 300);

    }
    private PLModel plModel;
    /**
     * Second step of the load chain: fetches indicator settings for the user's province and city
     * codes, picks the subject's display config from the first result, then renders with initView.
     */
    private void initSetting() {
        Map<String, String> params = new HashMap<>();
        params.put("ac1", SPUtils.getInstance().getString("user_school_pro_code", ""));
        params.put("ac2", SPUtils.getInstance().getString("user_school_city_code", ""));

        ENet.get(Constants.URL("/v2/indicators"), this, params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                try {

                    // A non-200 code or a null body only shows a toast and renders nothing. Any
                    // exception in parsing or rendering, including one thrown inside initView, is
                    // caught and logged, and the progress dialog is dismissed in every case.
                    if (response.code() == 200 && response.body() != null) {
                        //成功
                        List<ScoreDetailsModel> success = JSON.parseArray(response.body(), ScoreDetailsModel.class);
                        // An empty list keeps settingBean and plModel from the previous load.
                        if (success.size() > 0) {
                            settingBean = success.get(0).getSetting();
                            initPLModel(settingBean);
                        }
                        initView();
                    } else {
                        //失败
                        showToast("无配置项");
                    }
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
                dismissProgress();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissProgress();
            }
        });
    }
    /**
     * Picks the P_mode block for the current subject and falls back to the "co" block when that
     * subject's setting is null, e.g. subject "ar" with getAr() null uses getCo(). Serializing to
     * JSON and parsing back converts the block into a PLModel whatever type the getter returns.
     */
    private void initPLModel(ScoreDetailsModel.SettingBean settingBean) {

        if (settingBean.getMu() != null && subject.equals("mu")) {
            plModel = JSON.parseObject(JSON.toJSONString(settingBean.getMu().getP_mode()), PLModel.class);
        } else if (settingBean.getAr() != null && subject.equals("ar")) {
            plModel = JSON.parseObject(JSON.toJSONString(settingBean.getAr().getP_mode()), PLModel.class);
        } else {
            plModel = JSON.parseObject(JSON.toJSONString(settingBean.getCo().getP_mode()), PLModel.class);
        }

    }
    private void initView() {
        // Rebuilt from scratch for the current subject: a transcript holding "mu" and "ar" entries
        // for three terms each yields three entries when subject is "mu".
        gradeList.clear();
        for (PersonalAchievementModel.DetailBean detailBean : model.getDetail()) {
            if (detailBean.getSubject().equals(subject)) {
                gradeList.add(detailBean);
            }
        }
        // Cleared so that an entry from the previous grade, term or subject does not stay on
        // screen when nothing matches below.
        detailBean = null;

        personalAchievementSv.setListener(new MyScrollView.scrollListener() {
            @Override
            public void onScroll(int cl, int ct, int ol, int ot) {
                // Collapses the switcher when one scroll step moves the vertical offset by more
                // than 70 while it is expanded.
                if (Math.abs(ot - ct) > 70 && isOpen) {
                    selectSubject();
                }
            }
        });

        setTitle(ReportDataUtils.getGradeAndTerm(grade, term, this));
        getTitleCenterIcon().setImageDrawable(getResources().getDrawable(R.drawable.select_grade));
        // The dropdown icon and the title tap only act when there is more than one grade and term
        // to choose from.
        if (gradeList.size() > 1) {
            getTitleCenterIcon().setVisibility(View.VISIBLE);
        } else {
            getTitleCenterIcon().setVisibility(View.GONE);
        }
        getTabTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gradeList.size() > 1) {
                    selectGrade();
                }
            }
        });

        // Loads the portrait through its CDN URL, with the image options chosen by the student's
        // gender.
        Glide.with(this).load(CDNUtils.getCdnUrl(model.getPortrait())).apply(GlideOpitionUtils.getWrongCircleHeadOptions(this, model.getGender())).into(personalAchievementHeadIv);
        personalAchievementNameTv.setText(model.getName());
        // grade is 1-based here: grade 3 reads GRADES_ARRAY[2].
        personalAchievementClassTv.setText(Constants.GRADES_ARRAY[grade - 1] + HttpUtils.getKlass() + getString(R.string.classes));
        personalAchievementTermTv.setText(ReportDataUtils.getGradeAndTerm(grade, term, this));
        if (model.getDetail() != null && model.getDetail().size() > 0) {
            for (PersonalAchievementModel.DetailBean detailBean : model.getDetail()) {
                // If several entries match, the last one wins.
                if (detailBean.getGrade() == grade && detailBean.getTerm() == term && StringUtils.equals(detailBean.getSubject(), subject)) {
                    this.detailBean = detailBean;
                }
            }
        }

        // The skill row starts hidden and is shown when the skill set lists entries for this
        // subject; initTesting later sets it again from plModel's technic list, so that list
        // decides its final state.
        personalAchievementSkillRl.setVisibility(View.GONE);

        if (objSkillSet != null) {
            JSONArray optJSONArray = objSkillSet.optJSONArray(subject);
            if (optJSONArray != null && optJSONArray.length() > 0) {
                personalAchievementSkillRl.setVisibility(View.VISIBLE);
            }
        }

        if (detailBean != null) {
            Double.parseDouble(detailBean.getFinalscore());
            personalAchievementScorePg.setMax(100);
            // The bar shows the final score truncated to an int out of 100, e.g. "87.6" gives 87.
            // A non-numeric score throws NumberFormatException, which ends up in initSetting's
            // catch.
            personalAchievementScorePg.setProgress((int) Double.parseDouble(detailBean.getFinalscore()));
            personalAchievementScoreTv.setText(detailBean.getFinalscore() + "");

            List<PersonalAchievementModel.DetailBean.FinalexamBean> skillexamBeans = detailBean.getSkillexam();
            // A null or empty skill exam list shows the "no skill" label and hides the score and
            // its unit label.
            if (skillexamBeans == null) {
                personalAchievementNoSkillTv.setVisibility(View.VISIBLE);
                personalAchievementFenSkillTv.setVisibility(View.GONE);
                personalAchievementSkillScoreTv.setVisibility(View.GONE);

            } else {

                if (skillexamBeans.size() > 0) {
                    personalAchievementNoSkillTv.setVisibility(View.GONE);
                    // Only the first skill exam entry is displayed.
                    personalAchievementSkillScoreTv.setText(skillexamBeans.get(0).getScore());
                    personalAchievementFenSkillTv.setVisibility(View.VISIBLE);
                    personalAchievementSkillScoreTv.setVisibility(View.VISIBLE);
                    // A score of -1 is displayed as "-", and the unit label becomes INVISIBLE so
                    // its space stays.
                    if (-1.0 == Double.valueOf(skillexamBeans.get(0).getScore())) {
                        personalAchievementFenSkillTv.setVisibility(View.INVISIBLE);
                        personalAchievementSkillScoreTv.setText("-");
                    }
                } else {
                    personalAchievementNoSkillTv.setVisibility(View.VISIBLE);
                    personalAchievementFenSkillTv.setVisibility(View.GONE);
                    personalAchievementSkillScoreTv.setVisibility(View.GONE);
                }
            }

            setExam();
            setCourseStudy();
            setOutIsde();
        } else {
            // No matching entry: zero score, empty states and zeroed counts. setExam still runs
            // and takes its own null branch.
            personalAchievementNoSkillTv.setVisibility(View.VISIBLE);
            personalAchievementFenSkillTv.setVisibility(View.GONE);
            personalAchievementSkillScoreTv.setVisibility(View.GONE);
            personalAchievementScorePg.setProgress(0);
            personalAchievementScoreTv.setText("0");
            setExam();
            setNoDataCourseStudy();
            setNoDataOutIsde();
        }

        activityPersonalTopLl.setFocusable(true);
        activityPersonalTopLl.setFocusableInTouchMode(true);
        activityPersonalTopLl.requestFocus();

        // Section visibility comes from plModel, not from the student's data. initCourese must
        // precede initTesting because it sets strCourse.
        initCourese();
        initTesting();
        initMoment();
        initHobby();

    }

    /**
     * The out-of-school block shows only when plModel's hobby list is non-empty; a null list hides
     * it.
     */
    private void initHobby() {
        List<String> hobby = plModel.getHobby();
        if (hobby != null && hobby.size() > 0) {
            outSchoolLl.setVisibility(View.VISIBLE);
        } else {
            outSchoolLl.setVisibility(View.GONE);
        }

    }

    /**
     * The moments and teams rows follow their keys in plModel's moment list, and a null list hides
     * both. The outer activities block hides only when both rows are hidden.
     */
    private void initMoment() {
        List<String> moment = plModel.getMoment();
        if (moment != null && moment.contains("moments")) {
            momentsRel.setVisibility(View.VISIBLE);
            momentsLine.setVisibility(View.VISIBLE);
        } else {
            momentsRel.setVisibility(View.GONE);
            momentsLine.setVisibility(View.GONE);
        }
        if (moment != null && moment.contains("teams")) {
            teamRel.setVisibility(View.VISIBLE);
            teamLine.setVisibility(View.VISIBLE);
        } else {
            teamRel.setVisibility(View.GONE);
            teamLine.setVisibility(View.GONE);
        }
        if (momentsRel.getVisibility() == View.GONE && teamRel.getVisibility() == View.GONE) {
            activitysAll.setVisibility(View.GONE);
        } else {
            activitysAll.setVisibility(View.VISIBLE);
        }


    }

    /**
     * The testing row follows the "testing" key in strCourse, and the skill row follows a
     * non-empty technic list. The outer block hides only when both rows are hidden.
     */
    private void initTesting() {
        List<String> technic = plModel.getTechnic();
        if (strCourse != null && strCourse.contains("testing")) {
            testingLl.setVisibility(View.VISIBLE);
        } else {
            testingLl.setVisibility(View.GONE);
        }
        if (technic != null && technic.size() > 0) {
            personalAchievementSkillRl.setVisibility(View.VISIBLE);
        } else {
            personalAchievementSkillRl.setVisibility(View.GONE);
        }
        if (testingLl.getVisibility() == View.GONE && personalAchievementSkillRl.getVisibility() == View.GONE) {
            testingAll.setVisibility(View.GONE);
        } else {
            testingAll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null course list returns early, leaving strCourse null, so initTesting hides the testing
     * row, and every course row keeps its earlier visibility.
     */
    private void initCourese() {

        strCourse = plModel.getCourse();
        if (strCourse == null) {
            return;
        }
        // The course study block shows when at least one of the four keys is present; each row and
        // its divider then follow their own key.
        if (strCourse.contains("work") || strCourse.contains("prepare") || strCourse.contains("review") || strCourse.contains("checkin")) {
            courseStudyLl.setVisibility(View.VISIBLE);
        } else {
            courseStudyLl.setVisibility(View.GONE);
        }

        if (strCourse.contains("work")) {
            workLl.setVisibility(View.VISIBLE);
            workLine.setVisibility(View.VISIBLE);
        } else {
            workLl.setVisibility(View.GONE);
            workLine.setVisibility(View.GONE);
        }
        if (strCourse.contains("prepare")) {
            prepareLine.setVisibility(View.VISIBLE);
            prepareLl.setVisibility(View.VISIBLE);
        } else {
            prepareLine.setVisibility(View.GONE);
            prepareLl.setVisibility(View.GONE);
        }
        if (strCourse.contains("review")) {
            reviewLl.setVisibility(View.VISIBLE);
            reviewLine.setVisibility(View.VISIBLE);
        } else {
            reviewLl.setVisibility(View.GONE);
            reviewLine.setVisibility(View.GONE);
        }
        if (strCourse.contains("checkin")) {
            attendanceLl.setVisibility(View.VISIBLE);
            attendanceLine.setVisibility(View.VISIBLE);
        } else {
            attendanceLl.setVisibility(View.GONE);
            attendanceLine.setVisibility(View.GONE);
        }

    }

    /**
     * 展开或关闭 音乐与美术 属性动画
     */
    private void selectSubject() {
        // Collapsing slides the switcher right by half its width, worked in int math, e.g. width
        // 301 gives 301 / 2 = 150, so 150f. Expanding slides it back to 0. Both run for 500 ms and
        // re-enable the two labels when they end.
        if (isOpen) {
            //收起
            ObjectAnimator animator = ObjectAnimator.ofFloat(personalAchievementSubjectRl, "translationX", Float.valueOf(personalAchievementSubjectRl.getWidth() / 2));
            animator.setDuration(500);
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Once collapsed, the left label shows the short (_single) string of the
                    // current subject.
                    try {
                        personalAchievementSubjectLeftTv.setAlpha(1);
                        isOpen = false;
                        if ("ar".equals(subject)) {
                            personalAchievementSubjectLeftTv.setText(getString(R.string.art_single));
                        } else {
                            personalAchievementSubjectLeftTv.setText(getString(R.string.music_single));
                        }
                        personalAchievementSubjectLeftTv.setEnabled(true);
                        personalAchievementSubjectRightTv.setEnabled(true);
                        personalAchievementSubjectRl.clearAnimation();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            //展开
            ObjectAnimator animator = ObjectAnimator.ofFloat(personalAchievementSubjectRl, "translationX", 0);
            animator.setDuration(500);
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Expanded, the current subject sits on the left and the other on the right,
                    // so the right label always names the subject a tap switches to.
                    isOpen = true;
                    if ("ar".equals(subject)) {
                        personalAchievementSubjectLeftTv.setText(getString(R.string.art));
                        personalAchievementSubjectRightTv.setText(getString(R.string.music));
                    } else {
                        personalAchievementSubjectLeftTv.setText(getString(R.string.music));
                        personalAchievementSubjectRightTv.setText(getString(R.string.art));
                    }
                    personalAchievementSubjectLeftTv.setEnabled(true);
                    personalAchievementSubjectRightTv.setEnabled(true);
                    personalAchievementSubjectRl.clearAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    @OnClick({R.id.personal_achievement_subject_right_tv})
    public void onViewClicked(View view) {
        // Both labels stay disabled until the next slide ends, which blocks further taps
        // mid-animation.
        personalAchievementSubjectLeftTv.setEnabled(false);
        personalAchievementSubjectRightTv.setEnabled(false);


        switch (view.getId()) {
            case R.id.personal_achievement_subject_right_tv:
                // Only an expanded switcher changes subject: the cached model is dropped so
                // initData fetches the new subject. selectSubject then toggles the switcher, so a
                // tap while expanded switches and collapses, and a tap while collapsed only
                // expands.
                if (isOpen) {
                    //切换音乐与美术
                    if (StringUtils.equals("ar", subject)) {
                        subject = "mu";
                    } else {
                        subject = "ar";
                    }
                    model = null;
                    initData();
                }
                break;
            default:
                break;
        }
        selectSubject();
    }


    //请求数据
    private void initData() {
        if (model == null) {
            Map<String, String> params = new HashMap<>();
            // grade 0 means not set yet, so the user's own grade is requested.
            if (grade == 0) {
                grade = HttpUtils.getGrade();
            }

            params.put("sId", HttpUtils.getId());
            params.put("aId", HttpUtils.getAId());
            params.put("grade", String.valueOf(grade));
            params.put("klass", String.valueOf(HttpUtils.getKlass()));
            params.put("subject", subject);
            params.put("groups", "2");
            params.put("applimit", String.valueOf(1000));
            ENet.get(Constants.URL("/v2/students/transcript"), this, params, new StringCallback() {

                @Override
                public void onSuccess(Response<String> response) {

                    // A non-200 code ends the chain here, with no rendering and no message.
                    if (response.code() == 200) {
                        model = new Gson().fromJson(response.body(), PersonalAchievementModel.class);
                        // Only the first load takes term and grade from the response. A later
                        // fetch for the other subject keeps the current grade and term, and if
                        // that subject has no entry for them the page shows its empty state.
                        if (term == -1 && model != null) {
                            if (model.getDetail() != null && model.getDetail().size() > 0) {
                                term = model.getDetail().get(0).getTerm();
                                grade = model.getGrade();
                            }
                        }
                        initSetting();
                    }
                }
            });
        } else {
            // A cached model, as after a grade pick, skips the transcript request and goes
            // straight to the settings fetch.
            initSetting();
        }
    }

    /**
     * 设置课程学习 - 出勤 - 作业 - 预习 - 复习
     */
    private void setCourseStudy() {
        // Each row pairs a done/total text with a ReportDataUtils.percent rate. The attendance
        // total is checkin plus uncheckin, e.g. 18 and 2 give "18/20" and percent(18, 20).
        personalAchievementAttendanceCountTv.setText(detailBean.getCheckin() + "/" + (detailBean.getCheckin() + detailBean.getUncheckin()));
        personalAchievementAttendanceRateTv.setText(ReportDataUtils.percent(detailBean.getCheckin(), detailBean.getCheckin() + detailBean.getUncheckin()));
        personalAchievementWorkSubmitCountTv.setText(detailBean.getWorkcommits() + "/" + detailBean.getWorkExamTotal());
        personalAchievementWorkSubmitRateTv.setText(ReportDataUtils.percent(detailBean.getWorkcommits(), detailBean.getWorkExamTotal()));
        // The correct rate compares the earned work score with the work's total score, not
        // submission counts.
        personalAchievementWorkCorrectRateTv.setText(ReportDataUtils.percent(detailBean.getWorkScore(), detailBean.getWorkExamScore()));
        personalAchievementPrepareCountTv.setText(detailBean.getPreview() + "/" + detailBean.getPreviewTotal());
        personalAchievementPrepareRateTv.setText(ReportDataUtils.percent(detailBean.getPreview(), detailBean.getPreviewTotal()));
        personalAchievementReviewCountTv.setText(detailBean.getReview() + "/" + detailBean.getReviewTotal());
        personalAchievementReviewRateTv.setText(ReportDataUtils.percent(detailBean.getReview(), detailBean.getReviewTotal()));
    }

    private void setNoDataCourseStudy() {
        personalAchievementAttendanceCountTv.setText(0 + "/" + 0);
        personalAchievementAttendanceRateTv.setText("0" + "%");
        personalAchievementWorkSubmitCountTv.setText(0 + "/" + 0);
        personalAchievementWorkSubmitRateTv.setText("0" + "%");
        personalAchievementWorkCorrectRateTv.setText("0" + "%");
        personalAchievementPrepareCountTv.setText(0 + "/" + 0);
        personalAchievementPrepareRateTv.setText("0" + "%");
        personalAchievementReviewCountTv.setText(0 + "/" + 0);
        personalAchievementReviewRateTv.setText("0" + "%");
    }

    /**
     * 设置 所有考试分数
     */
    private void setExam() {
        // Each grid gets its own adapter over the normal or final exam list, and its empty-state
        // label shows when that list is null or empty.
        if (detailBean != null) {
            ExamAdaper adaper = new ExamAdaper(this, detailBean.getNormalexam());
            personalAchievementCommonExamGv.setAdapter(adaper);
            if (detailBean.getNormalexam() != null && detailBean.getNormalexam().size() > 0) {
                personalAchievementNoCommonExamTv.setVisibility(View.GONE);
            } else {
                personalAchievementNoCommonExamTv.setVisibility(View.VISIBLE);
            }
            adaper = new ExamAdaper(this, detailBean.getFinalexam());
            personalAchievementUniformExamGv.setAdapter(adaper);

            if (detailBean.getFinalexam() != null && detailBean.getFinalexam().size() > 0) {
                personalAchievementNoUniformExamTv.setVisibility(View.GONE);
            } else {
                personalAchievementNoUniformExamTv.setVisibility(View.VISIBLE);
            }
        } else {
            // One shared empty list backs both grids so both clear and both empty-state labels
            // show.
            List<PersonalAchievementModel.DetailBean.FinalexamBean> model = new ArrayList<>();
            personalAchievementCommonExamGv.setAdapter(new ExamAdaper(this, model));
            personalAchievementUniformExamGv.setAdapter(new ExamAdaper(this, model));
            personalAchievementNoCommonExamTv.setVisibility(View.VISIBLE);
            personalAchievementNoUniformExamTv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 课外属性
     */
    private void setOutIsde() {
        // Team, art and moments counts; appending "" turns each value into a String for setText.
        personalAchievementAssociationAttendCountTv.setText(detailBean.getTeam() + "");
        personalAchievementArtAttendCountTv.setText(detailBean.getArt() + "");
        personalAchievementOutSchoolAttendCountTv.setText(detailBean.getMoments() + "");
    }

    private void setNoDataOutIsde() {
        // Appending "" matters with a literal int: setText(0) alone would be read as a string
        // resource id rather than the text "0".
        personalAchievementAssociationAttendCountTv.setText(0 + "");
        personalAchievementArtAttendCountTv.setText(0 + "");
        personalAchievementOutSchoolAttendCountTv.setText(0 + "");
    }

    /**
     * 年级选择
     */
    private void selectGrade() {
        // The popup lists every gradeList entry as grade-and-term text, with the current pair in
        // main_color.
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_select_grade, null);
        ListView lv = (ListView) view.findViewById(R.id.popupwindow_select_grade_lv);
        lv.setAdapter(new CommonAdapter<PersonalAchievementModel.DetailBean>(this, R.layout.item_popupwindow_select_grade, gradeList) {
            @Override
            protected void convert(ViewHolder holder, PersonalAchievementModel.DetailBean detailBean, int i) {
                holder.setText(R.id.popupwindow_select_tv, ReportDataUtils.getGradeAndTerm(gradeList.get(i).getGrade(), gradeList.get(i).getTerm(), PersonalAchievementActivity.this));
                if (grade == gradeList.get(i).getGrade() && term == gradeList.get(i).getTerm()) {
                    ((TextView) holder.getView(R.id.popupwindow_select_tv)).setTextColor(getResources().getColor(R.color.main_color));
                } else {
                    ((TextView) holder.getView(R.id.popupwindow_select_tv)).setTextColor(getResources().getColor(R.color.color_text_important));
                }
            }
        });

        // Drops below the title bar at full width. The background overlay is shown while the popup
        // is open and hidden again by the dismiss listener.
        final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(this).
                setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        personalAchievementBgRl.setVisibility(View.GONE);
                    }
                })
                .setView(view)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAsDropDown(getTitleLayout(), 0, 0);
        personalAchievementBgRl.setVisibility(View.VISIBLE);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popWindow.dissmiss();
                // The pick updates grade and term and re-renders from the cached model: model
                // stays non-null, so initData skips the transcript request and only refetches
                // settings.
                grade = gradeList.get(position).getGrade();
                term = gradeList.get(position).getTerm();
                setTitle(ReportDataUtils.getGradeAndTerm(grade, term, PersonalAchievementActivity.this));
                initData();
            }
        });
    }



}
