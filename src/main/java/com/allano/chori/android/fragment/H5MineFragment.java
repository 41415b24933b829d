package com.allano.chori.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.allano.chori.android.BaseFragment;
import com.allano.chori.android.R;
import com.allano.chori.android.model.H5RefreshType;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * MainActivity's H5 page (pager page 2): its tabs choose the page with setUrl ("outside school"
 * or "user"). Back on this page is handed to the page as javascript:physicalReturn(), as in
 * NewH5Activity.
 */
public class H5MineFragment extends BaseFragment {

    WebView wvMakeWork;
    FrameLayout flMain;
    FrameLayout fullVideo;

    private Unbinder unbinder;
    /**
     * The page to show; kept until the view exists when a tab is chosen before that.
     */
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_exam_h5, container, false);
        unbinder = ButterKnife.bind(this, view);
        WebSettings settings = wvMakeWork.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside the page rather than in a browser.
        wvMakeWork.setWebViewClient(new WebViewClient());
        if (url != null) {
            wvMakeWork.loadUrl(url);
        }
        EventBus.getDefault().register(this);
        return view;
    }

    public void setUrl(String url) {
        this.url = url;
        if (wvMakeWork != null) {
            wvMakeWork.loadUrl(url);
        }
    }

    /**
     * Reloads the page shown, so that it reflects a change made elsewhere (MainActivity calls it
     * with 4 when the user comes to the page to bind WeChat).
     */
    public void initPage(int page) {
        if (wvMakeWork != null) {
            wvMakeWork.reload();
        }
    }

    /**
     * MainActivity posts type 2 when Back is pressed on this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onH5Refresh(H5RefreshType type) {
        if (type.getType() == 2 && wvMakeWork != null) {
            wvMakeWork.evaluateJavascript("javascript:physicalReturn()", null);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        wvMakeWork.destroy();
        unbinder.unbind();
        super.onDestroyView();
    }
}
