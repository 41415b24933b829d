/*
 * Shows one skill exam passed in as JSON under the "data" extra, and fills the status badge, time
 * and place or reading window, owner, subject, grade and notice once, when the views are bound. On
 * every resume it asks "/v2/commits" for this student's commit to the exam and keeps the first
 * result in model, which renames the confirm button when one exists. Tapping confirm opens
 * UploadSkillActivity with the exam ids and that commit, if one was loaded, so coming back from it
 * triggers a fresh fetch through onResume.
 */
package com.allano.chori.android.activity.skillexam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.model.skillexam.SkillExamDetailModel;
import com.allano.chori.android.model.skillexam.SkillExamInfoModel;
import com.allano.chori.android.utils.CodeUtils;
import com.allano.chori.android.utils.HttpUtils;
import com.allano.chori.android.utils.TimeFormatUtil;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * description: 技能考核详情
 */
public class SkillExamInfoActivity extends BaseActivity {


    View      skillExamInfoTypeView;
    TextView  skillExamInfoTitleTv;
    TextView  skillExamInfoTimeTv;
    TextView  skillExamInfoLocateTv;
    TextView  skillExamInfoNameTv;
    TextView  skillExamInfoSubjectTv;
    TextView  skillExamInfoGradeTv;
    TextView  skillExamInfoConfirmTv;
    TextView  skillExamInfoTypeTv;
    RelativeLayout   skillExamInfoConfirmRl;
    TextView skillExamInfoTextTv;
    /**
     * Exam parsed from the launching intent in initView; initData and onViewClicked both read its
     * id from here.
     */
    private SkillExamInfoModel bean;
    /**
     * First commit returned by initData, or null until one is found; when set, it changes the
     * button label and is forwarded to the upload screen.
     */
    private SkillExamDetailModel model;

    @Override
    public void initBindView(final Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on resume rather than once at bind time reloads the commit state each time the
        // user returns, for example after submitting on the upload screen.
        initData();
    }

    private void initView() {
        setTitle(R.string.skill_exam_rule);
        // The extra holds the JSON form of a SkillExamInfoModel, as written by the list screen's
        // item click.
        bean = JSON.parseObject(getIntent().getStringExtra("data"), SkillExamInfoModel.class);
        skillExamInfoTitleTv.setText(bean.getTitle());

        // skill status: 0 = reading paper, 1 = in exam, 2 = not started
        switch (bean.getSkillStatus()) {
            case 0:
                skillExamInfoTypeTv.setText(R.string.reading_paper);
                skillExamInfoTypeTv.setTextColor(getResources().getColor(R.color.white));
                skillExamInfoTypeTv.setBackground(getResources().getDrawable(R.drawable.shape_green_4dp));
                skillExamInfoTypeView.setBackgroundColor(getResources().getColor(R.color.main_color));
                break;
            case 1:
                skillExamInfoTypeTv.setText(R.string.is_exam);
                skillExamInfoTypeTv.setTextColor(getResources().getColor(R.color.main_color));
                skillExamInfoTypeTv.setBackground(getResources().getDrawable(R.drawable.shape_green_line_4dp));
                skillExamInfoTypeView.setBackgroundColor(getResources().getColor(R.color.main_color));
                if (!StringUtils.equals(bean.getType(), "scene")) {
                    skillExamInfoConfirmRl.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                skillExamInfoTypeTv.setText(R.string.not_start);
                skillExamInfoTypeTv.setTextColor(getResources().getColor(R.color.expect_works_color));
                skillExamInfoTypeTv.setBackground(getResources().getDrawable(R.drawable.shape_bbbbbb_line_4dp));
                skillExamInfoTypeView.setBackgroundColor(getResources().getColor(R.color.expect_works_color));
                if (!StringUtils.equals(bean.getType(), "scene")) {
                    skillExamInfoConfirmRl.setVisibility(View.VISIBLE);
                    skillExamInfoConfirmTv.setBackground(getResources().getDrawable(R.drawable.shape_dedede_4dp));
                    skillExamInfoConfirmTv.setTextColor(getResources().getColor(R.color.expect_works_color));
                    skillExamInfoConfirmTv.setEnabled(false);
                }
                break;
            default:
                break;
        }
        String time;
        String locate;
        // Scene exams show one time window plus an address; other exams show the exam window on
        // the first line and the separate reading window (t_t0 to t_t1) on the second.
        if (StringUtils.equals(bean.getType(), "scene")) {
            time = getString(R.string.time) + "：" + TimeUtils.millis2String(bean.getT0(), TimeFormatUtil.mdhmFormat) + "-"
                    + TimeUtils.millis2String(bean.getT1(), TimeFormatUtil.mdhmFormat);
            locate = getString(R.string.place) + "：" + bean.getAddress();
        } else {
            time = getString(R.string.exam_time) + "：" + TimeUtils.millis2String(bean.getT0(), TimeFormatUtil.mdhmFormat) + "-"
                    + TimeUtils.millis2String(bean.getT1(), TimeFormatUtil.mdhmFormat);
            locate = getString(R.string.reading_time) + "：" + TimeUtils.millis2String(bean.getT_t0(), TimeFormatUtil.mdhmFormat) + "-"
                    + TimeUtils.millis2String(bean.getT_t1(), TimeFormatUtil.mdhmFormat);
        }
        skillExamInfoTimeTv.setText(time);
        skillExamInfoLocateTv.setText(locate);
        skillExamInfoNameTv.setText(getString(R.string.literature_details_people) + bean.getOwner_name());
        skillExamInfoSubjectTv.setText(getString(R.string.ke_mu) + "：" + CodeUtils.subject(bean.getSubject()));
        // grade is read as 1-based: grade 1 shows GRADES_ARRAY[0], while 0 or a value past the
        // array length would throw.
        skillExamInfoGradeTv.setText(getString(R.string.grade) + ":" + Constants.GRADES_ARRAY[bean.getGrade() - 1]);
        skillExamInfoTextTv.setText(bean.getNotice());
    }

    /**
     * Called from the confirm button's click; it passes the exam id under eId, the same key
     * initData sends, so the upload screen works on the same exam.
     */
    public void onViewClicked() {
        Intent intent = new Intent(this, UploadSkillActivity.class);
        intent.putExtra("subject", bean.getSubject());
        intent.putExtra("eId", bean.get_id());
        intent.putExtra("school_name", bean.getSchoolName());
        if (model != null) {
            intent.putExtra("data", JSON.toJSONString(model));
        }
        startActivity(intent);
    }


    private void initData() {
        Map<String, String> map = new HashMap<>();
        // With the student id from HttpUtils, these parameters select commits for exam eId; only
        // the first entry of the returned array is used.
        map.put("eId", bean.get_id());
        map.put("dropped", "0");
        map.put("sId", HttpUtils.getId());
        ENet.get(Constants.URL("/v2/commits"), SkillExamInfoActivity.this, map, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() == 200) {
                    String result = response.body();
                    try {
                        // The body is expected to be a bare JSON array; a parse failure is only
                        // logged and leaves model as it was.
                        JSONArray array = new JSONArray(result);
                        if (array.length() > 0) {
                            model = JSON.parseObject(array.optJSONObject(0).toString(), SkillExamDetailModel.class);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // This runs even on a non-200 code, so a commit loaded on an earlier resume still
                // keeps the "修改" label.
                if (model != null) {
                    skillExamInfoConfirmTv.setText("修改");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the requests started with this activity as their tag before the activity is torn
        // down.
        ENet.cancelRequest(SkillExamInfoActivity.this);
        super.onDestroy();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_skill_exam_info;
    }
}
