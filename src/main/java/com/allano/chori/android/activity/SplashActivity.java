/*
 * Splash screen that shows a start image, then posts a delayed message whose handler sends the
 * user to the privacy screen or to the in-school H5 page. The choice depends on a stored `privacy`
 * flag. It also contains a server-discovery chain: `getUrl` fetches a settings document and stores
 * notice status and content in `SPUtils`. It then sets `BASE_URL` and `CDN_URL` and probes each
 * API host through `testUrl`. `setUrlState` takes the first host that answers and calls
 * `initData`, which caches the newest version record, or it restarts discovery when every probe
 * fails at network level. `urlConnact`, `tagUrl` and the static `Constants` flags are the shared
 * state these callbacks read and write.
 */
package com.allano.chori.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.h5.NewH5Activity;
import com.allano.chori.android.activity.login.LoginActivity;
import com.allano.chori.android.activity.privacy.Privacy;
import com.allano.chori.android.bean.UpdateAppBean;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.utils.GlideOpitionUtils;
import com.allano.chori.android.utils.NoticeUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    /**
     * Target of the Glide load in `initBindView`, so it must be bound before that method runs.
     */
    public ImageView splash_iv;
    private final int LOGIN=0;
    private final int MAIN=1;
    /**
     * One-shot guard so the notice's dismiss callback clears `Constants.isShowUpdate` at most once
     * for this activity.
     */
    private boolean flag=true;
    /**
     * -1 means no API probe has succeeded. `setUrlState` stores the index of a successful probe,
     * and a value of 0 makes any later success return early.
     */
    private int urlConnact=-1;
    private int cdnConnact=-1;
    /**
     * Created without a looper argument, so messages are handled on the thread that constructs the
     * activity, normally the main thread.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Drops every pending OkGo request, including discovery probes still in flight, before
            // leaving the splash.
            OkGo.getInstance().cancelAll();
            // The message arrives after a delay, so the activity may already be finishing;
            // starting another screen from it would then be wrong.
            if(isFinishing()) return;
            switch (msg.what){
                case LOGIN:
                    // `privacy` defaults to false, so a first run shows the privacy screen.
                    // Neither branch finishes this activity.
                    if(!SPUtils.getInstance().getBoolean("privacy",false)){
                        launchPrivacy();
                    }else {
                        Intent intent = new Intent(SplashActivity.this, NewH5Activity.class);
                        intent.putExtra("from", Constants.IN_SCHOOL_CLUB_TAG);
                        startActivity(intent);
                    }
                    break;
                case MAIN:
                    lanuchMain();
                    break;

                default:
                    break;
            }
        }

    };
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public boolean isStatusPadding() {
        return false;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitleLayoutVisible(View.GONE);
        // When the app is already running, a launcher tap can create a fresh splash that is not
        // the task root. Finishing it brings back the existing task instead of restarting the
        // flow.
        if (!isTaskRoot() && getIntent() != null) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        Glide.with(this).load(R.drawable.qdstu).apply(GlideOpitionUtils.getFixOptions()).into(splash_iv);
        // The 50 ms delay lets the splash image request start before navigation happens.
        handler.sendEmptyMessageDelayed(LOGIN,50);
    }
    private void initData() {
        Constants.URLForce("/v1/choir/version");
        // Reads the newest version record. An empty or null list stores a default `UpdateAppBean`,
        // so `updateBean` always holds JSON after a 200 reply; other codes store nothing.
        ENet.get("https://api.vendor.example/v2/versions?platform=ANDROID&limit=1&project=iArt", this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    List<UpdateAppBean> list = gson.fromJson(response.body(), new TypeToken<List<UpdateAppBean>>() {
                    }.getType());
                    UpdateAppBean bean = null;
                    if (list != null&&list.size()>0) {
                        bean=list.get(0);
                    }else {
                        bean=new UpdateAppBean();
                    }
                    SPUtils.getInstance().put("updateBean",gson.toJson(bean));

                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failed version check still shows the cached server notice, subject to
                // `showNotice`'s once-only rule.
                showNotice();
                super.onError(response);
            }
        });

    }

    private void lanuchLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
    private void lanuchMain(){
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
    private void lanuchGuide() {
        startActivity(new Intent(this, GuideActivity.class));
        finish();
    }
    private void launchPrivacy(){
        startActivity(new Intent(this, Privacy.class));
        // Passing 0 for both animations turns off the transition. The splash stays under the
        // privacy screen.
        overridePendingTransition(0,0);
    }
    private void getUrl(String url){
        // Resets the failure counters so a retry round counts its own probes from zero.
        tagCdn=0;
        tagUrl=0;
        Map<String,String> map = new HashMap<>();
        map.put("platform", "android");
        map.put("productionID", "0101");
        map.put("channel", "bie-plc");
        map.put("region","allRegion");
        ENet.get(url, this, map, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json=new JSONObject(response.body());
                    if(200==json.optInt("code")){
                        JSONObject object= json.optJSONObject("data");
                        // An empty `serverStatus` removes the old key, so a stale status from an
                        // earlier run is not kept.
                        if(!StringUtils.isEmpty(object.optString("serverStatus"))){
                            SPUtils.getInstance().put("SP_NOTICE_STATUS", object.optString("serverStatus"));
                        }else {
                            SPUtils.getInstance().remove("SP_NOTICE_STATUS");
                        }
                        JSONArray notice = object.optJSONArray("notice");
                        if (notice != null && notice.length() > 0) {
                            // Only the first notice entry is kept.
                            String noticeStr = notice.optString(0);
                            SPUtils.getInstance().put("SP_NOTICE_CONTENT",noticeStr);
                        }else {
                            SPUtils.getInstance().remove("SP_NOTICE_CONTENT");
                        }
                        JSONArray urls=object.optJSONArray("apiURL");
                        if(urls!=null&&urls.length()>0){
                            // The first API URL becomes the base address straight away, before any
                            // probe answers; a successful probe may replace it.
                            Constants.BASE_URL=urls.optString(0);
                            for (int i = 0; i <urls.length(); i++) {
                                // Probe callbacks arrive later, so within this loop the check only
                                // skips probing when `urlConnact` was already 0 from an earlier
                                // round.
                                if(urlConnact!=0){
                                    testUrl(urls.getString(i),urls.length(),i);
                                }
                            }
                        }else {
                            // With no API URLs, setting 0 makes `setUrlState` ignore any success
                            // reported later.
                            urlConnact=0;
                        }
                        JSONArray cdns=object.optJSONArray("cdnURL");
                        if(cdns!=null&&cdns.length()>0){
                            Constants.CDN_URL=addUrl(cdns.optString(0));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Network-level failures (timeout or unknown host) retry discovery against the
                // debug or release settings host with no retry limit. Any other error shows a
                // toast saying the server address could not be fetched.
                if(response.getException() instanceof TimeoutException||response.getException() instanceof UnknownHostException||response.getException() instanceof SocketTimeoutException){
                    getUrl(Constants.isDEBUG()?"http://192.168.20.41/vcSetting":"https://update2.vendor.example/vcSetting");
                }else {
                    ToastUtils.showLong("获取服务器地址失败");
                }
            }

        });
    }
    /**
     * Counts API probes in the current round that failed at network level; compared with the URL
     * count in `setUrlState`.
     */
    private int tagUrl=0;
    private int tagCdn=0;
    /**
     * Shows the stored notice only when content exists and `Constants.isShowNotice` is still true,
     * then flips that flag. Being synchronized stops two callers from both passing the check.
     */
    private synchronized void showNotice() {
        if (StringUtils.isEmpty(SPUtils.getInstance().getString("SP_NOTICE_CONTENT"))) return;
        if (Constants.isShowNotice){
            Constants.isShowNotice=false;
        }else {
            return;
        }
        NoticeUtils.showNotice(new NoticeUtils.ShowNoticeListener() {
            @Override
            public void onShow() {

            }
            @Override
            public void onDismiss() {
               // After the notice closes, a pending update prompt is marked as handled once, using
               // `flag` as this activity's guard.
               if(flag&&Constants.IS_UPDATE&&Constants.isShowUpdate) {
                   Constants.isShowUpdate=false;
                   flag=false;
               }
            }
        });
    }
    // Probes an API host; only network-level failures count as unreachable.
    private void testUrl(String url, int len, int location){
        // `len` and `location` are passed through so `setUrlState` knows which index answered and
        // when every probe of the round has failed.
        ENet.get(url+"/v1/choir/version?platform=ANDROID&limit=1&project=iArt", this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                setUrlState(true,true,url, len, location);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if(response.getException() instanceof TimeoutException||response.getException() instanceof UnknownHostException||response.getException() instanceof SocketTimeoutException){
                    setUrlState(true,false,url, len, location);
                }else {
                    setUrlState(true,true,url, len, location);
                }
            }
        });
    }
    private void testCdn(String url,int len,int location){
        // Both outcomes reach `setUrlState` with `isUrl` false, a case that method does not act
        // on.
        ENet.get("https://"+url+"/2019/02/28/v/66209197-6bba-42de-8f58-6b93ee5aeac8.jpg", this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                setUrlState(false,true,url, len, location);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if(response.getException() instanceof TimeoutException||response.getException() instanceof UnknownHostException||response.getException() instanceof SocketTimeoutException){
                    setUrlState(false,false,url, len, location);
                }else {
                    setUrlState(false,true,url, len, location);
                }
            }
        });
    }

    /**
     * Handles only API-host results. Example with `len` 3: if probe 1 succeeds first, `urlConnact`
     * becomes 1, `BASE_URL` becomes that host and `initData` runs. If all three fail at network
     * level, `tagUrl` goes 1, 2, 3, and on reaching 3 `getUrl` restarts discovery and resets the
     * count.
     */
    private synchronized void setUrlState(boolean isUrl,boolean isConnect, String url, int len, int location){
        if(isUrl) {
            if (isConnect) {
                // Once `urlConnact` is 0, later successes do nothing, so `initData` is not
                // repeated for them.
                if (urlConnact == 0) return;
                urlConnact = location;
                Constants.BASE_URL = url;
                initData();
                return;
            }
            tagUrl++;
            if (tagUrl == len) {
                getUrl(Constants.isDEBUG() ? "http://192.168.20.41/vcSetting" : "https://update2.vendor.example/vcSetting");
            }
        }
    }
    private String addUrl(String url) {
        if(Constants.isDEBUG()){
            return "http://"+url;
        }else {
            return "https://"+url;
        }

    }
    @Override
    protected void onDestroy() {
        // Cancels requests tagged with this activity so their callbacks do not run after it is
        // destroyed.
        ENet.cancelRequest(this);
        super.onDestroy();
    }
}
