package com.allano.chori.android.activity.h5;

import android.content.Intent;

import com.allano.chori.android.Constants;

/**
 * The H5 shell of NewH5Activity, with all its bridges, opened on the student page that "from"
 * names: "exam" homework, "wrong" the wrong questions, QUESTIONNAIRE_TAG the questionnaire and
 * ART_CIRCLE_TAG the art circle's craft activities.
 */
public class ExamH5Activity extends NewH5Activity {

    @Override
    protected String initH5URL(Intent intent) {
        String from = intent.getStringExtra("from");
        if ("wrong".equals(from)) {
            return Constants.URLH5(Constants.H5_WRONG_QUESTION);
        } else if (Constants.QUESTIONNAIRE_TAG.equals(from)) {
            return Constants.URLH5(Constants.H5_QUESTIONNAIRE);
        } else if (Constants.ART_CIRCLE_TAG.equals(from)) {
            return Constants.URLH5(Constants.H5_CRAFT_ACTIVITY);
        }
        return Constants.URLH5(Constants.H5_EXAM);
    }
}
