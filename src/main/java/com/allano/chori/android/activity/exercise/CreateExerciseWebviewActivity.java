/*
 * Hosts a full-screen web page for building an exercise and bridges it to the app through a
 * JavaScript object named "edu". The page can read the exercise info passed in the intent. It can
 * hand back a result, which is broadcast with action "havaAnswer" before the screen closes. It can
 * also ask for a screenshot, which is saved as a PNG in external storage and posted to the assets
 * endpoint. On back, the page's saveAnswers function is requested, and onDestroy clears all
 * cookies and the cache and then destroys the web view.
 */
package com.allano.chori.android.activity.exercise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.utils.ScreenShotUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateExerciseWebviewActivity extends Activity{

    public WebView wv_create_display;
    /**
     * Set from the "createExerciseInf" extra and null when that extra is missing, a case
     * edu_getExerciseInf turns into an empty string.
     */
    private String createExerciseInf = null;
    private String screenShotPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_create_exercise_webview);
        // Both screenshot paths write to this one fixed file, so each shot overwrites the previous
        // one before upload.
        screenShotPath = Environment.getExternalStorageDirectory() + "/screenShot.png";

        initViews();
    }

    public void initViews() {
        createExerciseInf = getIntent().getStringExtra("createExerciseInf");

        wv_create_display = findViewById(R.id.wv_create_display);
        wv_create_display.loadUrl("https://m01.webhost.example/web-mgmt/iArtWebView/index.html");

        webviewSetting(wv_create_display);

        // The page reaches this object as "edu", and only its @JavascriptInterface methods are
        // callable from script.
        wv_create_display.addJavascriptInterface(new Android2WebviewInteractive(), "edu");
    }

    private void uploadImage(Bitmap bitmap) {
        // If the bitmap cannot be written, save returns false and no upload request is made.
        if (ImageUtils.save(bitmap, screenShotPath, Bitmap.CompressFormat.PNG)) {
            PostRequest<String> postRequest = OkGo.<String>post(Constants.URL("/v1/assets"))
                    .params("type", 1, new boolean[0]);
            postRequest.params("data", FileUtils.getFileByPath(screenShotPath));

            postRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        // The reply is read as a flat JSON object, and each key starting with
                        // "url" becomes an entry {"url": value, "type": "image"}. For example,
                        // {"url":"a","urlSmall":"b","id":3} gives two entries, for "a" and "b". A
                        // reply that does not parse is only logged.
                        JSONObject jsonObject = new JSONObject(response.body());
                        Iterator<String> iterator = jsonObject.keys();
                        JSONArray array = new JSONArray();
                        while(iterator.hasNext()) {
                            String key = iterator.next();
                            if (key.startsWith("url")) {
                                JSONObject obj = new JSONObject();
                                obj.put("url", jsonObject.getString(key));
                                obj.put("type", "image");
                                array.put(obj);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cleanWebviewCookie ends by destroying the web view, so nothing may touch
        // wv_create_display after this call.
        cleanWebviewCookie(wv_create_display, this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed has already started finishing the activity when saveAnswers is
        // requested. The web view is destroyed only later, in onDestroy.
        wv_create_display.loadUrl("javascript:saveAnswers()");
    }

    public void webviewSetting(WebView webview) {
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new WebViewClient());
        // With LOAD_NO_CACHE, each load fetches the page fresh instead of reusing cached copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 关闭内置缩放控件
        settings.setBuiltInZoomControls(false);
        // 列宽适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 支持页面的viewport设置
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        // Scripts in pages loaded from file URLs are not allowed to reach content from other
        // origins.
        webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
    }

    /**
     * 清除WebView缓存
     */
    @SuppressWarnings("deprecation")
    public void cleanWebviewCookie(WebView webview,Context context) {

        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        // This removes every cookie in the app's web cookie store, not only this page's, and the
        // sync then writes the removal out.
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();

        // The clients and JavaScript are detached before destroy so that no page callbacks reach
        // the activity during teardown.
        webview.setWebChromeClient(null);
        webview.setWebViewClient(null);
        webview.getSettings().setJavaScriptEnabled(false);
        webview.clearCache(true);
        webview.destroy();
    }

    class Android2WebviewInteractive {
        @JavascriptInterface
        public String edu_getExerciseInf() {
            if (createExerciseInf != null) {
                return createExerciseInf;
            } else {
                return "";
            }
        }

        @JavascriptInterface
        public void edu_setExerciseResult(int position, String type, String answerInf) {
            // A receiver registered for action "havaAnswer" gets the answer text together with the
            // position and type the page passed, and this screen then finishes.
            Intent intent = new Intent("havaAnswer");
            intent.putExtra("answerInf", answerInf);
            intent.putExtra("position", position);
            intent.putExtra("type", type);
            sendBroadcast(intent);
            finish();
        }

        @JavascriptInterface
        public void edu_screenShot(Activity activity) {
            // Captures this activity's screen and sends the bitmap through uploadImage.
            Bitmap bitmap = ScreenShotUtils.shot(CreateExerciseWebviewActivity.this);
            uploadImage(bitmap);
        }

        @JavascriptInterface
        public void edu_screenShot(Activity activity, int x, int y, int width, int height) {
            // The region overload passes x, y, width and height on to ScreenShotUtils.shot and
            // then uploads the result the same way.
            Bitmap bitmap = ScreenShotUtils.shot(CreateExerciseWebviewActivity.this, x, y, width, height);
            uploadImage(bitmap);
        }
    }
}
