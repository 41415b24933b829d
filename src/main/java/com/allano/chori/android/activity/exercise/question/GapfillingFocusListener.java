/*
 * Forwards focus changes of one gap-filling EditText as a GapfillingFocusEvent on the default
 * EventBus. The event carries the field, its gap position and whether focus was gained or lost;
 * both gains and losses are posted.
 */
package com.allano.chori.android.activity.exercise.question;

import android.view.View;
import android.widget.EditText;

import com.allano.chori.android.event.GapfillingFocusEvent;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 监听输入框焦点变化，通过EventBus发送焦点事件
 */
public class GapfillingFocusListener implements View.OnFocusChangeListener {

    private EditText mEditText;
    //填空属于第几个空
    private int mPosition;

    public GapfillingFocusListener(int position, EditText editText){
        mPosition = position;
        mEditText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        GapfillingFocusEvent event = new GapfillingFocusEvent(mEditText, mPosition, hasFocus);
        EventBus.getDefault().post(event);
    }
}
