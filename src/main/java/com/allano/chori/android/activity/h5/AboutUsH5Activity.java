/*
 * Shows the about-us page in a WebView with the shared title bar hidden. JavaScript and DOM
 * storage are enabled for it, and the address comes from Constants.URLH5.
 */
package com.allano.chori.android.activity.h5;

import android.os.Bundle;
import android.view.View;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The H5 "about us" page.
 */
public class AboutUsH5Activity extends BaseActivity {

    WebView wvMakeWork;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_exam_h5;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitleLayoutVisible(View.GONE);
        WebSettings settings = wvMakeWork.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside the page rather than in a browser.
        wvMakeWork.setWebViewClient(new WebViewClient());
        // The address is built by Constants.URLH5 from the path constant, as on the other H5
        // screens.
        wvMakeWork.loadUrl(Constants.URLH5(Constants.H5_ABOUT_US_URL));
    }
}
