/*
 * Holds a question id, a WAV file path and two TextView references. There is only the default
 * constructor, so every field starts as null and is filled through its setter.
 */
package com.allano.chori.android.event;

import android.widget.TextView;

public class SingingEvent {
    private String questionId;
    private String wavPath;
    /**
     * These two hold references to live views, so an instance keeps those views reachable for as
     * long as it exists.
     */
    private TextView tv_upload;
    private TextView tv_reSing;

    public TextView getTv_upload() {
        return tv_upload;
    }

    public void setTv_upload(TextView tv_upload) {
        this.tv_upload = tv_upload;
    }

    public TextView getTv_reSing() {
        return tv_reSing;
    }

    public void setTv_reSing(TextView tv_reSing) {
        this.tv_reSing = tv_reSing;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getWavPath() {
        return wavPath;
    }

    public void setWavPath(String wavPath) {
        this.wavPath = wavPath;
    }
}
