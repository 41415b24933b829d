package com.allano.chori.android.activity.h5;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The H5 page that binds a WeChat account to a student account. It gets the WeChat user from the
 * extras "unionid" and "nickname" and passes them to the page as query parameters.
 */
public class WechatBindViewController extends BaseActivity {

    WebView wvMakeWork;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_wechat_bind;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitleLayoutVisible(View.GONE);
        WebSettings settings = wvMakeWork.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside the page rather than in a browser.
        wvMakeWork.setWebViewClient(new WebViewClient());
        wvMakeWork.loadUrl(Constants.URLH5(Constants.H5_WECHAT_BIND_URL)
                + "?unionid=" + Uri.encode(getIntent().getStringExtra("unionid"))
                + "&nickname=" + Uri.encode(getIntent().getStringExtra("nickname")));
    }
}
