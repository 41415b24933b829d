package com.allano.chori.android.activity.skillexam;

import android.os.Bundle;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;

/**
 * description: 历史技能考核. Opened from the skill-exam list's title bar; only the titled page, as
 * no history source of skill exams is defined.
 */
public class SkillExamHistoryActivity extends BaseActivity {

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle(R.string.history_skill_exam);
    }

    @Override
    protected int getContentLayoutId() {
        return 0;
    }
}
