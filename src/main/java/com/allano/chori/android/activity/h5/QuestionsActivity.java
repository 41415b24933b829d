package com.allano.chori.android.activity.h5;

import android.os.Bundle;
import android.view.View;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A questionnaire page: shows the address given in the extra "url" full screen.
 */
public class QuestionsActivity extends BaseActivity {

    WebView fullWebView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_questions;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitleLayoutVisible(View.GONE);
        WebSettings settings = fullWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside the page rather than in a browser.
        fullWebView.setWebViewClient(new WebViewClient());
        fullWebView.loadUrl(getIntent().getStringExtra("url"));
    }
}
