/*
 * A single text field used for three kinds of input, chosen by the "select" extra, that returns
 * the text to the caller through setResult with one result code per kind. initData sets the length
 * limit, hint, title and any prefilled text for the chosen kind. For address and content, the
 * TextWatcher enables the right-hand save text only while the field is non-empty. onRightTextClick
 * checks the trimmed input, returns it under the extra "input" and finishes; the left text cancels
 * without setting a result.
 */
package com.allano.chori.android.activity.outside;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;
import com.blankj.utilcode.util.StringUtils;

// 按 "select" 区分输入类型：address / content / think
public class TextInputActivity extends BaseActivity {
    public EditText activity_text_input_et;
    /**
     * Replaced by the intent extra, which may be null. If no branch matches, the screen shows no
     * title, and saving finishes without setting a result.
     */
    private String select = "";
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only text counts as non-empty here, so save is enabled; onRightTextClick
            // rejects it later.
            if (s != null && !StringUtils.isEmpty(s)) {
                getRightText().setEnabled(true);
                getRightText().setTextColor(ContextCompat.getColor(TextInputActivity.this, R.color.white));
            } else {
                getRightText().setEnabled(false);
                getRightText().setTextColor(ContextCompat.getColor(TextInputActivity.this, R.color.Grey_400));
            }
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_text_input;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        // The title bar shows a "cancel" text in place of the left icon.
        hideLeftIcon();
        getLeftText().setVisibility(View.VISIBLE);
        setLeftText(getString(R.string.cancel));
        setRightText(getString(R.string.save));
        initData();
    }

    private void initData() {
        select = getIntent().getStringExtra("select");
        if (StringUtils.equals(select, "address")) {
            InputFilter[] inputFilters = new InputFilter[1];
            // Address input is capped at 100 characters, think at 300, and content has no cap.
            inputFilters[0] = new InputFilter.LengthFilter(100);
            activity_text_input_et.setFilters(inputFilters);
            activity_text_input_et.setHint(getString(R.string.enter_detail_address));
            getRightText().setTextColor(ContextCompat.getColor(this, R.color.Grey_400));
            setTitle(getString(R.string.address));
            getRightText().setEnabled(false);
            // Save starts disabled, and the watcher turns it on once text is typed.
            activity_text_input_et.addTextChangedListener(watcher);
        } else if (StringUtils.equals(select, "content")) {
            String content = getIntent().getStringExtra("data");
            // When content is prefilled, save starts enabled and the cursor is put at the end of
            // the text.
            if (StringUtils.isEmpty(content)) {
                getRightText().setEnabled(false);
                activity_text_input_et.setHint(getString(R.string.enter_activity_theme));
                getRightText().setTextColor(ContextCompat.getColor(this, R.color.Grey_400));
            } else {
                getRightText().setEnabled(true);
                activity_text_input_et.setText(content);
                activity_text_input_et.setSelection(content.length());
            }
            setTitle(getString(R.string.content));
            activity_text_input_et.addTextChangedListener(watcher);
        } else if (StringUtils.equals(select, "think")) {
            // The think branch adds no watcher and onRightTextClick makes no empty check for it,
            // so an empty string can be returned with code 203.
            InputFilter[] inputFilters = new InputFilter[1];
            inputFilters[0] = new InputFilter.LengthFilter(300);
            activity_text_input_et.setFilters(inputFilters);
            String think = getIntent().getStringExtra("data");
            if (StringUtils.isEmpty(think)) {
                activity_text_input_et.setHint(getString(R.string.say_feel_of_this_activity));
            } else {
                activity_text_input_et.setText(think);
                activity_text_input_et.setSelection(think.length());
            }
            setTitle(getString(R.string.feel));
        }
    }

    @Override
    public void onLeftTextClick() {
        super.onLeftTextClick();
        finish();
    }

    @Override
    public void onRightTextClick() {
        super.onRightTextClick();
        // The text is trimmed before both the checks and the returned value.
        String input = activity_text_input_et.getText().toString().trim();
        Intent i = new Intent();
        if (StringUtils.equals(select, "address")) {
            // Blank input shows a toast and returns early, leaving the screen open.
            if (StringUtils.isSpace(input) || StringUtils.isTrimEmpty(input) || StringUtils.isEmpty(input.replaceAll("", "\n"))) {
                showToast(getString(R.string.enter_content_not_empty));
                return;
            }
            // Worked example: an "address" extra of "City A" and input "Road 5" give "City A Road
            // 5". A missing extra becomes "null" followed by the input.
            i.putExtra("input", getIntent().getStringExtra("address") + " " + input);
            // The caller tells the kinds apart by code: 201 for address, 202 for content, 203 for
            // think.
            setResult(201, i);
        } else if (StringUtils.equals(select, "content")) {
            if (StringUtils.isSpace(input) || StringUtils.isTrimEmpty(input) || StringUtils.isEmpty(input.replaceAll("", "\n"))) {
                showToast(getString(R.string.enter_content_not_empty));
                return;
            }
            i.putExtra("input", input);
            setResult(202, i);
        } else if (StringUtils.equals(select, "think")) {
            i.putExtra("input", input);
            setResult(203, i);
        }
        // Reached after a result is set, or with none when select matched no branch.
        finish();
    }
}
