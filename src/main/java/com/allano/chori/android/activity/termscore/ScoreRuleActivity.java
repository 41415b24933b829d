package com.allano.chori.android.activity.termscore;

import android.os.Bundle;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;

/**
 * Explains how the term score is made up (the rings and bars of TermScoreActivity).
 */
public class ScoreRuleActivity extends BaseActivity {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_score_rule;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle(R.string.term_score_rule);
    }
}
