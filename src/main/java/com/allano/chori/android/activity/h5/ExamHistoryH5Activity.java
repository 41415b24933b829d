/*
 * Shows the past-homework page in a WebView with the shared title bar hidden. It uses the
 * activity_exam_h5 layout, as the about-us screen does, enables JavaScript and DOM storage, and
 * loads the address Constants.URLH5 builds.
 */
package com.allano.chori.android.activity.h5;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The H5 page of the student's past homework.
 */
public class ExamHistoryH5Activity extends BaseActivity {

    WebView wvMakeWork;
    FrameLayout flMain;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_exam_h5;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        // The title bar is hidden before the page loads, so the WebView takes the whole screen.
        setTitleLayoutVisible(View.GONE);
        WebSettings settings = wvMakeWork.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside the page rather than in a browser.
        wvMakeWork.setWebViewClient(new WebViewClient());
        wvMakeWork.loadUrl(Constants.URLH5(Constants.H5_HISTORY_EXAM));
    }
}
