/*
 * Each time a gap's field changes, posts an event with the gap id, the number of gaps in the
 * question and the field's text. The two other callbacks do nothing, and mIndex is not part of the
 * event.
 */
package com.allano.chori.android.activity.exercise.question;

import android.text.Editable;
import android.text.TextWatcher;

import com.allano.chori.android.event.GapfillingWatcherEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * 监听填空输入框内容变化，通过EventBus发送输入事件
 */
public class GapfillingTextWatcher implements TextWatcher {

    //填空的id
    private int mPosId;
    //本题所有的空
    private JSONArray mPos;
    //属于第几个空
    private int mIndex;

    public GapfillingTextWatcher(int posId, JSONArray pos, int index) {
        mPosId = posId;
        mPos = pos;
        mIndex = index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        EventBus.getDefault().post(new GapfillingWatcherEvent(mPosId, mPos.length(), s));
    }
}
