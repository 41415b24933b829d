/*
 * Hosts a web page in a Tencent X5 WebView and exposes this activity to the page's script as the
 * $app object, so the page can drive native features: soundfont notes through native-lib,
 * preloaded audio playback, recording, permissions, WeChat login, share and pay, Alipay, image
 * saving, file picking and update prompts. Page calls arrive through @JavascriptInterface methods,
 * and answers go back as evaluateJavascript calls to named page functions, posted to the main
 * thread where needed. onCreate registers a receiver for wired and Bluetooth headset events.
 * initBindView creates the audio helpers, sets audio routing, builds the WebView and registers
 * with EventBus, WeChat and a local broadcast that carries WeChat login, bind and pay results.
 * Until both soundfonts have loaded, each finished page load retries that load and asks the server
 * for the newest app version. File inputs open a popup whose pick returns through EventBus to
 * getPath, and onDestroy undoes the registrations.
 */
package com.allano.chori.android.activity.h5;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v13.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.event.WorkPushAssetsEvent;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.model.ActionItem;
import com.allano.chori.android.utils.Base64ToByteUtils;
import com.allano.chori.android.utils.HttpUtils;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.utils.NoticeUtils;
import com.allano.chori.android.utils.PermissionsConstant;
import com.allano.chori.android.view.SnsPopupWindow;
import com.allano.chori.android.view.UpdateAppPopupWindow;
import com.allano.chori.android.view.core.Recorder;
import com.allano.chori.android.wxapi.PayResult;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galvivia.steam.stat.SteamAgent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.galmetec.student.android.activity.h5.AudioManager.PlayAudioManager;
import com.galmetec.student.android.activity.h5.AudioManager.PreloadCallback;
import com.galmetec.student.android.activity.h5.AudioRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import butterknife.BindView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the media popup's item clicks and dismissals; the fields below hold the bound views,
 * the WeChat API handle, audio helpers and the flags that page loads and recordings share.
 */
public class NewH5Activity extends BaseActivity implements SnsPopupWindow.OnItemClickListener, PopupWindow.OnDismissListener {

    /**
     * The page's WebView; onDestroy destroys it and sets the field to null.
     */
    @BindView(R.id.wv_make_work)
    WebView wvMakeWork;
    @BindView(R.id.fl_main)
    FrameLayout flMain;
    @BindView(R.id.full_video)
    FrameLayout fullVideo;

    private SnsPopupWindow popupWindow;
    /**
     * Created by regToWx; wxLogin, bindwx, shareToWx and WechatPay all send through it, so they
     * rely on initBindView having run first.
     */
    private IWXAPI api;
    private String STR_SUBTECT = "";
    Recorder recorder;
    /**
     * Gate read by callback.onFinish: exitRecord clears it to drop one finished recording, and
     * onFinish sets it back to true after every recording.
     */
    private boolean isUploadAudio = true;
    /**
     * Holds the number between callphone and makePhoneCall, because the dial may have to wait for
     * the CALL_PHONE grant in onRequestPermissionsResult.
     */
    private String _phoneNumber = null;
    /**
     * Turns true only after both soundfonts load; while it is false, every onPageFinished retries
     * the copy and load and repeats the version request.
     */
    private boolean _isFinishLoadFont = false;
    /**
     * Counts finished page loads up to 3; the sync scripts in onPageFinished run only while it is
     * below 3, so only the first three loads receive them.
     */
    private int _pageFirstLoadFinsh = 0;
    public boolean isFirst = false;
    /**
     * Created at the start of initBindView; the audio bridge methods pass their page arguments
     * straight to it.
     */
    private PlayAudioManager playAudioManager;
    /**
     * System audio service; configureAudioSession, nativeHeadsetCheck and onAudioDeviceChanged
     * read or change routing through it.
     */
    private AudioManager audioManager;
    private boolean isHeadsetConnected = false;
    private long startTime;
    private Runnable playAudioRunnable;


    private MediaPlayer mediaPlayer;
    /**
     * Log tag shared by the headset receiver, audio routing and memory logs.
     */
    private static final String TAG = "HeadsetDetector";
    private BroadcastReceiver headsetPlugReceiver;

    // 音频格式配置
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL_COUNT = 2;
    private static final String MIME_TYPE = "audio/mpeg";
    /**
     * Minimum stream buffer in bytes for 44.1 kHz 16-bit stereo output, computed once when the
     * class loads; estimateBluetoothLatency sizes its AudioTrack with it.
     */
    private static final int BUFFER_SIZE = AudioTrack.getMinBufferSize(
            SAMPLE_RATE,
            AudioFormat.CHANNEL_OUT_STEREO,
            AudioFormat.ENCODING_PCM_16BIT
    );
    private static final int RECORD_BUFFER_SIZE = AudioRecord.getMinBufferSize(
            SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT
    );
    private static final int DETECTION_THRESHOLD = 2000; // 可根据实际情况调整
    /**
     * The native loaders take a file path, which is why onPageFinished first copies each asset to
     * a file before calling them.
     */
    public native void loadSoundfontFile(String filePath);
    public native void loadSoundfontFile2(String filePath);

    @JavascriptInterface
    public void takePhoto(){}

    /**
     * Every note starts a new thread, so the native synth call does not run on the bridge thread;
     * all three arguments pass through unchanged.
     */
    @JavascriptInterface
    public void fluidsynth_noteOn(int prog, int midinum, float gain) {

        int finalMidinum = midinum;
        new Thread(new Runnable() {
            @Override
            public void run() {
                playSoundfont(prog,finalMidinum,gain);
            }
        }).start();

    }

    public native  void playSoundfont(int prog, int midinum, float gain);

    static {
        // Runs once when the class loads, before any native method here can be called; if the
        // library is missing, loading throws UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    public native void reLoadSoundfontFile(String filePath);

    public native void reLoadSoundfontFile2(String filePath);

    private String tempSoundfontPath;
    /**
     * Built in initBindView around the WebView, and built again in onPageFinished if still null;
     * engine setup, recording, WAV transfer and mic forcing all go through it.
     */
    private AudioRecorder audioRecorder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the headset receiver is set up here; the WebView and the audio helpers are built in
        // initBindView.
        super.onCreate(savedInstanceState);

        // 初始化耳机插拔监听
        headsetPlugReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                    // 有线耳机插拔事件
                    int state = intent.getIntExtra("state", -1);
                    // The plug broadcast carries state 1 for plugged and 0 for unplugged; any
                    // other value is ignored, including the -1 default when the extra is missing.
                    switch (state) {
                        case 0:
                            Log.d(TAG, "Headset unplugged");
                            onAudioDeviceChanged(false, "headset");
                            break;
                        case 1:
                            Log.d(TAG, "Headset plugged in");
                            onAudioDeviceChanged(true, "headset");
                            break;
                    }
                } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action) ||
                        BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                    // 蓝牙耳机连接/断开事件
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // ACL events fire for any Bluetooth device link, not only headsets, so every
                    // connect or disconnect is reported as bluetooth; a broadcast without a device
                    // extra is dropped.
                    if (device != null) {
                        if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                            Log.d(TAG, "Bluetooth device connected: " + device.getName());
                            onAudioDeviceChanged(true, "bluetooth");
                        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                            Log.d(TAG, "Bluetooth device disconnected: " + device.getName());
                            onAudioDeviceChanged(false, "bluetooth");
                        }
                    }
                }
            }
        };
        // 注册广播接收器
        IntentFilter filter = new IntentFilter();
        // The receiver stays registered until onDestroy unregisters it, after super.onDestroy.
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(headsetPlugReceiver, filter);
    }

    /**
     * Pending file-chooser callbacks: mUploadMessage for the legacy openFileChooser path and
     * mUploadMessageLollipop for onShowFileChooser. Being static, they outlive one activity
     * instance; getPath and onDismiss null them right after answering.
     */
    private static ValueCallback<Uri> mUploadMessage;
    private static ValueCallback<Uri[]> mUploadMessageLollipop;



    /**
     * Shows the message with a single confirm button that only closes the dialog; the third
     * argument is not read.
     */
    private static void showAlert(Context context, String message, Object o) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确认", null).show();
    }

    /**
     * The API is created with signature checking on, and registerApp must run before any sendReq
     * in this class.
     */
    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        //将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    private static final int TEST_FREQUENCY = 1000; // 1kHz测试音
    private static final int TEST_TONE_FREQUENCY = 1000;
    private static final int DURATION_MS = 500;

    /**
     * Plays a 500 ms, 1 kHz tone on a streaming AudioTrack and measures milliseconds from just
     * before the write until the playback head passes every tone frame. The tone is 22050 frames
     * at 44100 Hz, so the logged figure covers about 500 ms of tone plus the output delay.
     */
    public static void estimateBluetoothLatency() {
        short[] testTone = generateSineWave(TEST_FREQUENCY, DURATION_MS);
        AudioTrack audioTrack = new AudioTrack(
                AudioManager.STREAM_MUSIC,
                SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                BUFFER_SIZE,
                AudioTrack.MODE_STREAM
        );

        audioTrack.play();
        long startTime = SystemClock.elapsedRealtimeNanos();

        audioTrack.write(testTone, 0, testTone.length);

        long playbackStart = 0;
        // Busy-waits on the calling thread; playbackStart keeps the last elapsed time taken before
        // the head reached the end.
        while (audioTrack.getPlaybackHeadPosition() < testTone.length) {
            playbackStart = (SystemClock.elapsedRealtimeNanos() - startTime) / 1_000_000; // 毫秒
        }

        Log.d("BluetoothLatency", "Estimated Bluetooth Latency: " + playbackStart + " ms");
        audioTrack.stop();
        audioTrack.release();
    }

    /**
     * For 1000 Hz over 500 ms: numSamples = 44100 * 500 / 1000 = 22050, and the phase step is
     * 2π·1000/44100 ≈ 0.1425 rad per sample. That gives about 44.1 samples per cycle at full
     * 16-bit amplitude.
     */
    private static short[] generateSineWave(int frequency, int durationMs) {
        int numSamples = SAMPLE_RATE * durationMs / 1000;
        short[] samples = new short[numSamples];
        double angle = 2.0 * Math.PI * frequency / SAMPLE_RATE;

        for (int i = 0; i < numSamples; i++) {
            samples[i] = (short) (Short.MAX_VALUE * Math.sin(angle * i));
        }
        return samples;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        // Order matters here: audioManager must be set before configureAudioSession reads it.
        playAudioManager = new PlayAudioManager(this);
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);//让界面变的实现透明
        showProgress();
        getTitleLayout().setVisibility(View.GONE);
        // Pairs with the unregister in onDestroy; getPath receives picker results through this
        // registration.
        EventBus.getDefault().register(this);
        configureAudioSession();
        initWeb();
        // Created after initWeb has started loading the URL; onPageFinished builds one as well if
        // the field is still null when the page finishes.
        audioRecorder = new AudioRecorder(wvMakeWork);

        //设置沙箱模式
        if (Constants.isDEBUG()) {
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        }

        regToWx();
        // The analytics agent starts once per process; this screen opens only after the privacy consent.
        SteamAgent.init(this);

        // Feeds mReceiver with the local broadcasts it parses; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter("wxEntry_Login_message_handle");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    /**
     * Resets routing to normal mode with the loudspeaker on, then turns off Bluetooth SCO and A2DP
     * if they are active, so output starts on the phone speaker. onAudioDeviceChanged checks
     * routing again as devices come and go.
     */
    private void configureAudioSession() {
        // 停止系统音频接管
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);

        // 禁用蓝牙设备自动接管
        if (audioManager.isBluetoothScoOn()) {
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
        }

        // 禁止A2DP自动接管
        if (audioManager.isBluetoothA2dpOn()) {
            audioManager.setBluetoothA2dpOn(false);
        }
    }

    /**
     * Assets live inside the APK, not as plain files, so the asset is streamed in 4 KB chunks into
     * the app's private files dir as tmp_<name>, overwriting any earlier copy. For Woodblocks.sf2
     * the returned path is <filesDir>/tmp_Woodblocks.sf2. Open and read errors propagate as
     * IOException.
     */
    private String copyAssetToTempFile(String assetName) throws IOException {
        try (InputStream in = getAssets().open(assetName);
             FileOutputStream out = openFileOutput("tmp_" + assetName, Context.MODE_PRIVATE)) {

            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        }

        return getFilesDir() + "/" + "tmp_" + assetName;
    }

    /**
     * Builds a two-field JSON string by hand. The device value is maker plus model unless the
     * model already starts with the maker's name, ignoring case: maker M with model X gives "M X",
     * and model "M X" stays "M X". The os value is "android" plus the release, so release 12 gives
     * "android12".
     */
    public static String getDeviceInfoAndroid() {
        String manufacturer = Build.MANUFACTURER;  // 制造商
        String model = Build.MODEL;                    // 设备型号

        String osVersion = Build.VERSION.RELEASE;           // 操作系统版本

        String deviceInfo = (model != null && manufacturer != null &&
                !model.toLowerCase().startsWith(manufacturer.toLowerCase())
                ? manufacturer + " " + model
                : (model != null ? model : "unknown"));

        // 确保两个值都不为 null
        deviceInfo = deviceInfo != null ? deviceInfo : "unknown";
        osVersion = "android" + osVersion;

        // 手动构建 JSON 字符串（避免依赖第三方库）
        StringBuilder json = new StringBuilder();
        json.append("{");
        json.append("\"device\":\"").append(escapeJson(deviceInfo)).append("\",");
        json.append("\"os\":\"").append(escapeJson(osVersion)).append("\"");
        json.append("}");

        return json.toString();
    }

    // 简咯 JSON 字符串转义方法（处理特殊字符）
    private static String escapeJson(String input) {
        if (input == null) {
            return "";
        }
        return input.replace("\\", "\\\\")
                .replace("\"", "\\\"");
    }

    @SuppressLint({"addJavascriptInterface", "JavascriptInterface"})
    private void initWeb() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // The popup serves the page's file inputs; this activity receives its item clicks in
        // onItemClick and its dismissal in onDismiss.
        popupWindow = new SnsPopupWindow(this);
        popupWindow.setH5mineH5Activity(this);
        popupWindow.setmItemClickListener(this);
        popupWindow.setOnDismissListener(this);
        String initH5URL = initH5URL(getIntent());

        wvMakeWork.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (!isTrustedHost(Uri.parse(url))) {
                    // Otherwise allow the OS to handle things like tel, mailto, etc.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //client会在webview所加载的页面完成时回调onPageFinished方法
                login();
                dismissProgress();
                // Built here if the field is still null, so recorder bridge calls have an instance
                // once the page is up.
                if (audioRecorder == null) {
                    audioRecorder = new AudioRecorder(wvMakeWork);
                }

                super.onPageFinished(view, url);

                // Both fonts must load for the flag to turn true; an IOException on either one
                // leaves it false, so the copy, the load and the version request repeat on the
                // next page finish.
                if (!_isFinishLoadFont) {

                    try {
                        String fontPath = copyAssetToTempFile("Acoustic_Grand_Piano.sf2");
                        loadSoundfontFile(fontPath);

                        String fontPath2 = copyAssetToTempFile("Woodblocks.sf2");
                        loadSoundfontFile2(fontPath2);

                        _isFinishLoadFont = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        _isFinishLoadFont = false;
                    }
                    // checkUpdateVersion runs when the response arrives and shows either the
                    // update popup or the up-to-date toast.
                    requestForVersionInfo();

                }

                // Counter check: loads 1, 2 and 3 push the sync calls, and from the fourth load on
                // they are skipped.
                if (_pageFirstLoadFinsh < 3) {
                    _pageFirstLoadFinsh += 1;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // In this order the page gets a status bar height refresh, a flag that
                            // native recording is supported, the app's versionName and the device
                            // JSON from getDeviceInfoAndroid.
                            wvMakeWork.evaluateJavascript("javascript:setStatusBarHeight()", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {

                                }
                            });

                            wvMakeWork.evaluateJavascript("javascript:syncSupportNativeRecord('1')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {

                                }
                            });

                            try {
                                String appVersion = getApplicationContext().getPackageManager()
                                        .getPackageInfo(getPackageName(), 0).versionName;
                                // versionName sits inside single quotes, so the page receives it
                                // as a string.
                                wvMakeWork.evaluateJavascript("javascript:syncVersionName('" + appVersion + "')", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {

                                    }
                                });
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }

                            String deviceInfo = getDeviceInfoAndroid();
                            wvMakeWork.evaluateJavascript("javascript:syncDeviceInfo('" + deviceInfo + "')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {

                                }
                            });
                        }
                    });
                }
            }
        });

        // The chrome client handles fullscreen video, page permission requests and file choosers.
        wvMakeWork.setWebChromeClient(new InsideWebChromeClient());
        WebSettings webSetting = wvMakeWork.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setSavePassword(false);
        webSetting.setTextZoom(100);//此处设置webview的字体显示百分比
        webSetting.setDatabaseEnabled(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setMediaPlaybackRequiresUserGesture(false);  // 移除手势限制（需确保安全）

        webSetting.setBlockNetworkImage(false);//设置是否禁止从网络下载图片，默认为false。如果程序的图片已经下载到了手机本地，就先设置setBlockNetworkImage(true)，让 WebView 先不去自动下载图片；再设置setLoadsImagesAutomatically(true)，让 WebView 自动加载本地的图片资源
        webSetting.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Pages loaded from file URLs may read other file URLs but not content from other
            // origins.
            webSetting.setAllowFileAccessFromFileURLs(true);
            webSetting.setAllowUniversalAccessFromFileURLs(false);
        }

        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else {
            webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);

        webSetting.setDomStorageEnabled(true);
        webSetting.setNeedInitialFocus(true);
        webSetting.setDefaultTextEncodingName("utf-8");//设置编码格式
        webSetting.setDefaultFontSize(16);
        webSetting.setMinimumFontSize(12);
        webSetting.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(this.getDir("database", 0).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", 0)
                .getPath());
        //缓存文件最大值
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // Video parameters go through the X5 extension only when the client extension object is
        // present.
        if (wvMakeWork.getWebViewClientExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", true);// true表示标准全屏，false表示X5全屏；不设置默认false，
            data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗；不设置默认true，
            data.putInt("DefaultVideoScreen", 2);// 1：以页面内开始播放，2：以全屏开始播放；不设置默认：1
            wvMakeWork.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
        // The page reaches this activity's @JavascriptInterface methods through a global named
        // $app. Those calls arrive off the main thread, which is why most of them post view and
        // script work with runOnUiThread.
        wvMakeWork.addJavascriptInterface(this, "$app");
        // initHealth URL is protected and may be overridden; onPermissionRequest compares page
        // origins against the host of the same URL.
        wvMakeWork.loadUrl(initH5URL);
    }

    /**
     * Immersive fullscreen: hides the status and navigation bars and lays content out beneath
     * them. SDK_INT > 15 leaves out API 15 and below.
     */
    @JavascriptInterface
    public void hideStatusBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT > 15) {
                    View decorView = getWindow().getDecorView();
                    decorView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
                }
            }
        });

    }

    @JavascriptInterface
    public void showStatusBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT > 15) {
                    View decorView = getWindow().getDecorView();
                    decorView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
        });

    }


    @JavascriptInterface
    public void setupAudioEngine() {
        // Relies on audioRecorder having been created in initBindView or onPageFinished.
        audioRecorder.prepareRecorder();
    }

    @JavascriptInterface
    public void preloadAudio(String[] list, int position, float speed) {
        //开始预加载
        playAudioManager.preloadAudio(list, position, speed, new PreloadCallback() {
            @Override
            public void onComplete(String error) {
                if (error == null) {
                    System.out.println("所有音频预加载完成！");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            wvMakeWork.evaluateJavascript("javascript:preloadAudioFinish(1)", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {

                                }
                            });
                        }
                    });
                } else {
                    // 加载音频失败
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            wvMakeWork.evaluateJavascript("javascript:preloadAudioFinish(0)", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {

                                }
                            });
                        }
                    });
                }
            }
        });
    }

    @JavascriptInterface
    public void prePlayAudio(int position, int key) {
        // These audio bridge methods, down to setPlaybackSpeed, pass their arguments to
        // PlayAudioManager with no checks here.
        playAudioManager.preplayAudio(position, key);
    }

    @JavascriptInterface
    public void playAudio(int position, int delayTime, int key) {
        playAudioManager.playAudio(position, delayTime, key);
    }


    @JavascriptInterface
    public void cleanPlayAudioManager() {
        playAudioManager.clear();
    }


    @JavascriptInterface
    public void stopAllPlayAudio() {
        playAudioManager.stopAllPlayAudio();
    }

    @JavascriptInterface
    public void pauseAudio(int position) {
        playAudioManager.pauseAudio(position);
    }

    @JavascriptInterface
    public void setVolume(int position, float volume) {
        playAudioManager.setVolume(position, volume);
    }

    @JavascriptInterface
    public void calculateAudioLatency() {
        //校正校耳机和音频的需要校准的latency
        long baseTime = playAudioManager.measureLatency();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wvMakeWork.evaluateJavascript("javascript:syncBaseLatency('" + baseTime + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        });

    }

    @JavascriptInterface
    public void setPlaybackSpeed(int position, float rate) {
        playAudioManager.setPlaybackSpeed(position, rate);
    }

    /**
     * type goes into the script without quotes, so callers pass digit strings: "3" yields
     * showPermissionNotice(3), a number on the page side.
     */
    public void showPermissionNotice(String type) {
        // 权限拒绝回调
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wvMakeWork.evaluateJavascript("javascript:showPermissionNotice(" + type + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        });
    }

    /**
     * Sends syncPlatform('android') to the page; onPageFinished calls it on the main thread at
     * every load.
     */
    public void login() {
        //同步平台
        wvMakeWork.evaluateJavascript("javascript:syncPlatform('android')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
    }

    /**
     * Handles the local broadcasts registered in initBindView. Each extra is checked on its own,
     * so one intent can trigger several page calls, and any progress spinner is dismissed first in
     * every case.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @SuppressLint("JavascriptInterface")
        @Override
        public void onReceive(Context context, Intent intent) {
            dismissProgress();
            String msgLogin = intent.getStringExtra("go_login");
            String msgwechatbind = intent.getStringExtra("open_wechat_bind_page");
            String msgWeChatAuthCode = intent.getStringExtra("send_code_for_h5bind");
            String msgpaySuccess = intent.getStringExtra("paySuccess");
            String msgpayFail = intent.getStringExtra("payFail");
            String errMsg = intent.getStringExtra("errMsg");
            if (msgpayFail != null) {
                if(wvMakeWork != null){
                    wvMakeWork.evaluateJavascript("javascript:payFail('')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            }
            if (msgpaySuccess != null) {
                if(wvMakeWork != null){
                    wvMakeWork.evaluateJavascript("javascript:payFinish('')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            }

            // The auth code, the login payload and the error text are placed between single quotes
            // in the script exactly as received.
            if (msgWeChatAuthCode != null) {
                if(wvMakeWork != null){
                    wvMakeWork.evaluateJavascript("javascript:wechatAuthCode('" + msgWeChatAuthCode + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            }

            if (msgLogin != null) {
                if(wvMakeWork != null){
                    wvMakeWork.evaluateJavascript("javascript:wechatLoginSuccess('" + msgLogin + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            }
            // Binding opens WechatBindViewController from whichever activity is on top, passing
            // unionid and nickname from the same intent.
            if (msgwechatbind != null) {
                Intent intent1 = new Intent(getApplicationContext(), WechatBindViewController.class);
                String unionid = intent.getStringExtra("unionid");
                String nickname = intent.getStringExtra("nickname");
                intent1.putExtra("unionid", unionid);
                intent1.putExtra("nickname", nickname);
                ActivityUtils.getTopActivity().startActivity(intent1);
            }
            if (errMsg != null) {
                wvMakeWork.evaluateJavascript("javascript:wechatLoginFail('"+errMsg+"')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        }
    };

    // 录音完成后把录音文件以 Base64 传给页面
    com.allano.chori.android.view.core.Callback callback = new com.allano.chori.android.view.core.Callback() {
        @Override
        public void onFinish(String path) {
            // Encodes the whole file at path as Base64 and posts getSingingRecord to the main
            // thread. isUploadAudio is reset to true after every finish, whether it uploaded,
            // skipped or threw, so exitRecord suppresses only the next finished recording.
            try {
                if (isUploadAudio) {
                    String base64 = Base64ToByteUtils.encodeBase64File(path);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            wvMakeWork.evaluateJavascript("javascript:getSingingRecord('" + base64 + "')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {

                                }
                            });
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            isUploadAudio = true;
        }

        @Override
        public void onPermissionDenied() {
        }

        @Override
        public void onStart() {
        }
    };


    @JavascriptInterface
    public void wxLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the spinner, then asks WeChat for a snsapi_userinfo code with state
                // "wxlogin"; mReceiver dismisses the spinner when a login broadcast arrives.
                showProgress();
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wxlogin";
                api.sendReq(req);
            }
        });
    }

    @JavascriptInterface
    public void callphone(String phoneNumber) {
        _phoneNumber = phoneNumber;
        // Without CALL_PHONE, the page first gets showPermissionNotice(3) and then the system
        // prompt with request code 3, and onRequestPermissionsResult dials on grant. ACTION_DIAL
        // only opens the dialer filled in with the number.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            showPermissionNotice("3");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    3);
        } else {
            makePhoneCall();
        }
    }

    private void makePhoneCall() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + _phoneNumber));
        startActivity(intent);
    }

    //添加微信绑定功能
    @JavascriptInterface
    public void bindwx() {
        // Same WeChat auth request as wxLogin, but with state "mine_auth" and no spinner; WeChat
        // returns the state in its response, which is how the two flows can be told apart.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "mine_auth";
                api.sendReq(req);
            }
        });

    }

    /**
     * 描述：Base64转bitmap.
     *
     * @param base64String base64字符串.
     * @return bitmap
     */
    public Bitmap base64ToBitmap(String base64String) {
        // Decodes only the text after the first comma, so "data:image/png;base64,<payload>" yields
        // the payload's bytes. Null input, input with no comma, bad Base64 or bytes that don't
        // decode to an image all return null.
        try {
            byte[] bitmapByte = Base64.decode(base64String.split(",")[1], Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
        }catch (Exception e){
            return null;
        }

    }

    @JavascriptInterface
    public void saveImage(String imgUrl) {
        // imgUrl is treated as a Base64 data URL: the file name is taken from the text after its
        // last slash, and the pixels come from base64ToBitmap. The target is a chori folder on
        // external storage, or the app's external files dir if that folder can't be created.
        String[] PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        File pictureFolder = null;

        if (Build.VERSION.SDK_INT >= 23) {
            // 检查“写入存储”权限
            int permission = ContextCompat.checkSelfPermission(this, PERMISSIONS[0]);
            // Without the write permission, the system prompt is shown with request code 111 and
            // pictureFolder stays null, so this call ends in the failure toast.
            // onRequestPermissionsResult has no case for 111, so the page has to call again after
            // the grant.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 申请“写入存储”权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
            } else {
                // 保存到图片目录
                pictureFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "chori");
                if (!pictureFolder.exists()) {
                    pictureFolder.mkdirs();
                }
                if (!pictureFolder.exists()) {
                    pictureFolder = this.getExternalFilesDir(null);
                }
            }
        } else {
            // 保存到图片目录
            pictureFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "chori");
            if (!pictureFolder.exists()) {
                pictureFolder.mkdirs();
            }
            if (!pictureFolder.exists()) {
                pictureFolder = this.getExternalFilesDir(null);
            }
        }

        // The string is split on every slash, so the name is whatever follows the final slash
        // anywhere in the string, payload included.
        String[] split = imgUrl.split("/");

        String fileName = split[split.length - 1];

        if (pictureFolder != null && pictureFolder.exists()) {
            File appDir = new File(pictureFolder, fileName);
            try (FileOutputStream out = new FileOutputStream(appDir)) {
                // Replaces the VM policy with an empty one, which turns off any VM-wide StrictMode
                // checks for the rest of the process.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    StrictMode.VmPolicy vmPolicy =
                            new StrictMode.VmPolicy.Builder().build();
                    StrictMode.setVmPolicy(vmPolicy);
                }
                Bitmap bitmap = base64ToBitmap(imgUrl);
                //写入
                if(bitmap != null){
                    // Writes a JPEG at quality 100 whatever the source format, and onSaveSuccess
                    // then copies the file into MediaStore. A failed decode deletes the empty file
                    // that opening the stream created.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    onSaveSuccess(this, appDir);
                }else{
                    appDir.delete();
                    MyToastUtil.showToast("保存图片失败");
                }
            } catch (IOException e) {
                // Any write error removes the partial file; on this path the toast is posted to
                // the main thread, unlike the other failure paths.
                appDir.delete();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyToastUtil.showToast("保存图片失败");
                    }
                });
                e.printStackTrace();
            }
        } else {
            MyToastUtil.showToast("保存图片失败");
        }
    }

    /**
     * Sizes the buffer from file.length() and loops because read may return fewer bytes than
     * asked. Reaching end of stream before the buffer is full throws, and a zero-length file
     * yields an empty array.
     */
    private static byte[] readFileToByteArray(File file) throws IOException {
        byte[] buffer = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int offset = 0;
            while (offset < buffer.length) {
                int bytesRead = in.read(buffer, offset, buffer.length - offset);
                if (bytesRead < 0) {
                    break;
                }
                offset += bytesRead;
            }
            if (offset < buffer.length) {
                throw new IOException("Could not completely read the file " + file.getName());
            }
            return buffer;
        }
    }

    /**
     * Inserts a new image row into the shared MediaStore and copies the saved file's bytes into
     * it. DATE_ADDED is in seconds while DATE_TAKEN is in milliseconds. If the insert returns null
     * or the copy fails, the failure toast shows, and a row created without content is deleted.
     */
    private void onSaveSuccess(Context context, File filePath) {
        String title = filePath.getName();
        Uri uri = null;
        {//插入资源到MediaStroe
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, title);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, title);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (OutputStream os = context.getContentResolver().openOutputStream(uri)) {
                    os.write(readFileToByteArray(filePath));
                } catch (IOException e) {
                    e.printStackTrace();
                    if (uri != null) {
                        // 若生成了uri，但是没有实际生成文件，删除这个uri
                        resolver.delete(uri, null, null);
                    }
                    MyToastUtil.showToast("保存图片失败");
                    return;
                }
                MyToastUtil.showToast("保存图片成功");
            } else {
                MyToastUtil.showToast("保存图片失败");
            }
        }
    }

    @JavascriptInterface
    public void requestPermission(String type) {
        // Type codes: "1" microphone (asks RECORD_AUDIO and MODIFY_AUDIO_SETTINGS with request
        // code 1), "2" camera (request code 2), "4" only shows the page notice when recording is
        // denied, without asking. When the permission is already held, the page hears
        // grantedPermission at once; other codes do nothing.
        if (type.equals("1")) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS},
                        1);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wvMakeWork.evaluateJavascript("javascript:grantedPermission('android.permission.RECORD_AUDIO')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {

                            }
                        });
                    }
                });
            }
        } else if (type.equals("2")) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        PermissionsConstant.PERMISSIONS_CAMERA,
                        2);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wvMakeWork.evaluateJavascript("javascript:grantedPermission('android.permission.CAMERA')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {

                            }
                        });
                    }
                });
            }
        } else if (type.equals("4")) {
            //点击上传耳机确认连接时，判断耳机麦克风权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                //没有权限
                showPermissionNotice("4");
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is read; for code 1 that is RECORD_AUDIO, since it comes first in
        // the requested array. An empty result, as when the prompt is interrupted, counts as
        // refused. This runs on the main thread, so the scripts are called directly.
        switch (requestCode) {

            case 1:  // 麦克风
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    wvMakeWork.evaluateJavascript("javascript:grantedPermission('android.permission.RECORD_AUDIO')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                } else {
                    wvMakeWork.evaluateJavascript("javascript:refusePermission('android.permission.RECORD_AUDIO')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                }
                break;
            case 2:  // 相机
                // 获取请求结果
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    wvMakeWork.evaluateJavascript("javascript:grantedPermission('android.permission.CAMERA')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                } else{
                    // 权限被拒绝
                    wvMakeWork.evaluateJavascript("javascript:refusePermission('android.permission.CAMERA')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                }
                break;
            // Code 3 comes from callphone, and the number dialed is the one it stored in
            // _phoneNumber.
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 用户同意了权限，执行拨打电话的代码
                    makePhoneCall();
                } else {
                    // 用户拒绝了权限
                    ToastUtils.showShort("请打开应用拨打电话权限！");
                }
                break;

        }
    }

    @JavascriptInterface
    public void selectPictures(int activeLength) {

        // The picker allows the remaining slots out of nine: with 3 images already on the page,
        // max is 6. An activeLength above 9 gives a negative max.
        Intent intent = new Intent(this, WorkSelectPictureActivity.class);
        intent.putExtra("max", 9 - activeLength);
        startActivity(intent);
    }

    @JavascriptInterface
    public void shareToWx(String content) {
        // Sends plain text to a WeChat chat (session scene, not moments) with the fixed
        // transaction id "21", so every share carries the same id.
        WXTextObject textObj = new WXTextObject();
        textObj.text = content;

        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        //发送文本类型的消息时，也可以不给WXMediaMessage设置title和thumbData
        msg.description = content;

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(21);  //transaction字段用于唯一标识一个请求
        req.message = msg;

        //表示发送给朋友圈  WXSceneTimeline  表示发送给朋友  WXSceneSession
        req.scene = SendMessageToWX.Req.WXSceneSession;

        //调用api接口发送数据到微信
        api.sendReq(req);
    }

    @JavascriptInterface
    public void nativeAskBlueToothConect() {
        // Reports 'bluetooth' or 'nobluetooth' to the page's changeLacenty, based on
        // isBlueToothConect.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean hasBlue = isBlueToothConect();

                if (hasBlue) {
                    wvMakeWork.evaluateJavascript("javascript:changeLacenty('bluetooth')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                } else {
                    wvMakeWork.evaluateJavascript("javascript:changeLacenty('nobluetooth')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                }
            }
        });
    }

    @JavascriptInterface
    public void nativeHeadsetCheck(){

        // A wired headset, a USB headset or any USB audio device counts, and so does a connected
        // Bluetooth profile from isBlueToothConect; the page gets nativeHeadsetCheck('1') or
        // ('0'). GET_DEVICES_ALL lists inputs as well as outputs, so both are scanned.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Boolean hasHeadset = false;
                AudioDeviceInfo[] sinkDevices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
                for (AudioDeviceInfo device : sinkDevices) {
                    if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                            device.getType() == AudioDeviceInfo.TYPE_USB_HEADSET ||
                            device.getType() == AudioDeviceInfo.TYPE_USB_DEVICE) {
                        hasHeadset = true;
                        break;
                    }

                    // for Android API 23 (M) and above
                    if (device.getType() == AudioDeviceInfo.TYPE_USB_DEVICE &&
                            device.isSink()) {
                        hasHeadset = true;
                        break;
                    }
                }

                if (hasHeadset || isBlueToothConect()) {
                    wvMakeWork.evaluateJavascript("javascript:nativeHeadsetCheck('1')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                } else {
                    wvMakeWork.evaluateJavascript("javascript:nativeHeadsetCheck('0')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                }



            }
        });

    }

    //微信支付
    @JavascriptInterface
    public void WechatPay(String bean) {
        // Builds a WeChat PayReq from the page's JSON fields appid, partnerid, prepayid, package,
        // noncestr, timestamp and sign. optString turns a missing key into an empty string, so
        // only malformed JSON reaches the failure toast. mReceiver turns paySuccess and payFail
        // broadcasts into page calls.
        try {
            JSONObject json = new JSONObject(bean);

            PayReq req = new PayReq();
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.packageValue = json.optString("package");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
            api.sendReq(req);
        } catch (JSONException e) {
            ToastUtils.showShort("请求支付失败！");
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void Alipay(String data) {
        // Strips the first and last characters, so a page value like "\"a=1&b=2\"" becomes
        // a=1&b=2. payV2 blocks until the payment UI finishes, so it runs on its own thread and
        // hands the result map to mHandler.
        final String orderInfo = data.substring(1, data.length()-1);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(NewH5Activity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static final Integer SDK_PAY_FLAG = 0;
    /**
     * Created along with the activity, so without an explicit Looper it binds to the main thread
     * and handleMessage can show dialogs. Both status branches show the same alert with the full
     * result text.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            if (bundle.getInt("flag") == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    showAlert(NewH5Activity.this, payResult.toString(), null);
                } else {
                    // 判断resultStatus 为非9000则代表可能支付失败
                    // “8000" 代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    showAlert(NewH5Activity.this, payResult.toString(), null);
                }
            }
        }
    };

    @JavascriptInterface
    public void goPermissionSetting() {
        // API 9 and up open this app's detail page in system settings; older versions use the
        // legacy InstalledAppDetails screen with the package name passed as an extra.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package",
                    getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName",
                    getPackageName());
        }
        startActivity(intent);
    }

    @JavascriptInterface
    public void uploadAudio() {
        Intent intent = new Intent(this, WorkIssueVoiceActivity.class);
        startActivity(intent);
    }

    @JavascriptInterface
    public void backPre() {
        // Clears the WebView cache and then finishes this screen, both on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //清理缓存
                wvMakeWork.clearCache(true);
                finish();
            }
        });

    }

    @JavascriptInterface
    public void closeApp() {
        // Only the cache clear is posted; finishing every activity and killing the process follow
        // at once on the calling thread, without waiting for that posted clear.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //清理缓存
                wvMakeWork.clearCache(true);
            }
        });
        ActivityUtils.finishAllActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @JavascriptInterface
    public void exitRecord() {
        // Clears isUploadAudio before stopping, so the next onFinish skips sending a recording to
        // the page.
        isUploadAudio = false;
        if (recorder != null) {
            recorder.stop();
        }
    }

    @JavascriptInterface
    public void aboutUpdate() {
        // Shows the cached update prompt on demand, on the main thread because it may open a
        // popup.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkUpdateVersion();
            }
        });
    }

    @JavascriptInterface
    public void toQuestionNaire(String s) {
        Intent intent = new Intent(this, QuestionsActivity.class).putExtra("url", s);
        startActivity(intent);
    }

    @JavascriptInterface
    public void startRecord() {
        // Runs only the microphone flow of requestPermission("1"), so the page gets
        // grantedPermission or refusePermission.
        requestPermission("1");
    }

    //检查更新版本
    public void checkUpdateVersion() {
        // Reads the version record cached by requestForVersionInfo and does nothing if none is
        // cached. The prompt shows when the installed version code is below the record's code, for
        // example installed 41 against code 42. Yes downloads, No clears Constants.IS_UPDATE, and
        // the background dims to 0.5 alpha until dismissal. Parse errors are only logged.
        String updateData = SPUtils.getInstance().getString("updateData");
        if (!StringUtils.isEmpty(updateData)) {
            try {
                final JSONObject data = new JSONObject(updateData);
                if (HttpUtils.getAppVersionCode(this) < Integer.parseInt(data.getString("code"))) {
                    final UpdateAppPopupWindow window = new UpdateAppPopupWindow(this);
                    window.setCode("V" + data.getString("version"));
                    window.setContent(data.getString("description"));
                    window.setUpdateAppListener(new UpdateAppPopupWindow.UpdateAppListener() {
                        @Override
                        public void onYes() throws JSONException {
                            window.dismiss();
                            downloadApk(data.getString("downloadUrl"));
                        }

                        @Override
                        public void onNo() {
                            Constants.IS_UPDATE = false;
                            window.dismiss();
                        }
                    });
                    NoticeUtils.setBackgroundAlpha(0.5f);
                    window.showAtLocation(wvMakeWork, Gravity.CENTER, 0, 0);
                    window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            NoticeUtils.setBackgroundAlpha(1.0f);
                        }
                    });
                } else {
                    // Also reached from the automatic check after a page load, so an up-to-date
                    // user sees this toast then as well.
                    Toast.makeText(this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void requestForVersionInfo() {
        // Caches the server's data object under updateData only when both the HTTP status and the
        // body's code are 200, then runs the same check as aboutUpdate.
        ENet.get(Constants.URL("/v1/choir/version"), this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() == 200) {
                    try {
                        JSONObject resData = new JSONObject(response.body());
                        int code1 = resData.getInt("code");
                        if (code1 == 200) {
                            JSONObject data = resData.getJSONObject("data");
                            SPUtils.getInstance().put("updateData", data.toString());
                            checkUpdateVersion();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

            }
        });
    }

    private void downloadApk(final String url) {

        // The dialog can't be closed with back or an outside tap. Confirming opens the download
        // URL in whatever app handles it, and cancelling kills the app's process.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("请下载最新安装包").setCancelable(false).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Requests storage, microphone and camera through AndPermission; on refusal it shows a toast
     * and tells the page insertEarphones('0').
     */
    private void andPermission() {
        AndPermission.with(getApplicationContext())
                .permission(Permission.STORAGE, Permission.MICROPHONE, Permission.CAMERA)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // 权限申请成功回调。
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        // 权限申请失败回调。
                        ToastUtils.showShort("请打开录音，存储等相关权限！");
                        wvMakeWork.evaluateJavascript("javascript:insertEarphones('0')", null);

                    }
                }).start();
    }


    @JavascriptInterface
    public void openNativeURL(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void requestMicPermission() {
        // AndPermission is started on the main thread. A grant moves the page on with
        // stepNext('2'), and a refusal only shows a toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AndPermission.with(getApplicationContext())
                        .permission(Permission.MICROPHONE)
                        .callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                // 权限申请成功回调。
                                wvMakeWork.evaluateJavascript("javascript:stepNext('2')", null);
                            }

                            @Override
                            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                // 权限申请失败回调。
                                ToastUtils.showShort("请打开麦克风等相关权限！");
                            }
                        }).start();
            }
        });

    }

    @JavascriptInterface
    public void audioStart() {
        // The recording bridge methods audioStart, getRecordFile and endRecord forward to
        // audioRecorder; an IOException from sendWavToWebView is only logged.
        audioRecorder.startRecording();
    }

    @JavascriptInterface
    public void getRecordFile() {
        try {
            audioRecorder.sendWavToWebView();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void goLogin() {
        // Delegates to ENet.showDialog; nothing is sent back to the page from here.
        ENet.showDialog();
    }

    @JavascriptInterface
    public void endRecord() {
        audioRecorder.stopRecording();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPath(WorkPushAssetsEvent event) {
        // EventBus delivers this on the main thread. Only the first file is size-checked, against
        // 100 * 1024 * 1024 = 104857600 bytes; a file that is too large cancels the newer chooser
        // with null and returns before the popup is dismissed.
        if (event.getPath() != null && event.getPath().size() > 0) {
            File file = new File(event.getPath().get(0));

            if (file.length() > 100 * 1024 * 1024) {
                if (mUploadMessageLollipop != null) {
                    mUploadMessageLollipop.onReceiveValue(null);
                    mUploadMessageLollipop = null;
                }
                ToastUtils.showLong("文件不能大于100MB");
                return;
            }

            // Audio picks are uploaded instead of being handed to the file input, and the pending
            // chooser callback is left as it is.
            if (event.getType().equals("audio")) {
                uploadAudioCDN(event.getPath().get(0));
                return;
            }

            Uri[] results = new Uri[event.getPath().size()];
            for (int i = 0; i < event.getPath().size(); i++) {
                results[i] = Uri.fromFile(new File(event.getPath().get(i)));
            }
            // Newer systems receive every picked URI, while the legacy callback takes only the
            // first. Each callback is nulled after use, so the onDismiss triggered by
            // popupWindow.dismiss() below finds nothing left to cancel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mUploadMessageLollipop != null) {
                    mUploadMessageLollipop.onReceiveValue(results);
                    mUploadMessageLollipop = null;
                }
            } else {
                mUploadMessage.onReceiveValue(results[0]);
                mUploadMessage = null;
            }
        } else {
            // An empty pick cancels whichever chooser is waiting by passing null.
            if (mUploadMessageLollipop != null) {
                mUploadMessageLollipop.onReceiveValue(null);
                mUploadMessageLollipop = null;
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }
        popupWindow.dismiss();
    }

    private void uploadAudioCDN(String path) {
        // Posts the file as multipart field data, with type 2, to the assets endpoint. A body of
        // {"url":"u"} gives one getAudio('u'), and every further key beginning with url triggers
        // another call carrying the value stored under "url" itself.
        PostRequest<String> post = OkGo.<String>post(Constants.URL("/v1/assets"))
                .params("type", 2);
        File fileByPath = FileUtils.getFileByPath(path);// 可以是文件名
        post.params("data", fileByPath);

        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject uploadFileJson = new JSONObject(response.body());
                    Iterator<String> iterator = uploadFileJson.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (key.startsWith("url")) {
                            String string = uploadFileJson.getString("url");
                            wvMakeWork.evaluateJavascript("javascript:getAudio('" + string + "')", null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_exam_h5;
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and nulled before the EventBus and local receiver are
        // unregistered; the headset receiver registered in onCreate is released last, after
        // super.onDestroy.
        if (wvMakeWork != null) {
            wvMakeWork.destroy();
            wvMakeWork = null;
        }
        EventBus.getDefault().unregister(this);//解绑事件
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
        if (headsetPlugReceiver != null) {
            unregisterReceiver(headsetPlugReceiver);
        }
    }

    public native void clean();

    @Override
    public void onBackPressed() {
        // Back does not call super, so the system never finishes this screen here: recording stops
        // and the page decides what to do through physicalReturn, for example by calling backPre.
        audioRecorder.stopRecording();
        wvMakeWork.evaluateJavascript("javascript:physicalReturn()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
    }

    private void checkMemoryUsage() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // Converts bytes to megabytes by dividing by 1048576 = 1024 * 1024.
        long availableMegs = mi.availMem / 1048576L;
        long totalMegs = mi.totalMem / 1048576L;
        Log.i(TAG, "Available Memory: " + availableMegs + " MB");
        Log.i(TAG, "Total Memory: " + totalMegs + " MB");
    }

    private void onAudioDeviceChanged(boolean isDeviceConnected, String deviceType) {
        // 当设备类型是蓝牙且连接成功时：切入手机mic
        if (isDeviceConnected && deviceType.equals("bluetooth")) {
            audioRecorder.forceUsePhoneMicrophone(this);
        }

        // 当耳机被拔出（或未开启蓝牙）：切入手机扬声器
        if (!audioManager.isBluetoothA2dpOn() && !audioManager.isWiredHeadsetOn()) {
            Log.d(TAG, "音频输出到手机扬声器");
            audioManager.setSpeakerphoneOn(true); // 强制使用扬声器
        } else {
            Log.d(TAG, "音频输出到耳机");
        }
        
        Log.d(TAG, "Audio device changed: " +
                (isDeviceConnected ? "connected" : "disconnected") +
                " - " + deviceType);
        wvMakeWork.evaluateJavascript("javascript:headsetDeviceChanged()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
    }

    @Override
    protected void onStop() {
        // Recording ends whenever the screen stops. onPause also sends
        // applicationBehindBackground, so a normal move to the background delivers that call to
        // the page twice.
        super.onStop();
        //结束录音
        endRecord();
        wvMakeWork.evaluateJavascript("javascript:applicationBehindBackground()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        wvMakeWork.evaluateJavascript("javascript:applicationBehindBackground()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
    }

    @Override
    public void onItemClick(ActionItem item, int position) {
        // The popup's type string picks the media: a type starting with image gives type image and
        // camera mode 0, one starting with video gives video and mode 1, and anything else gives
        // an empty type with mode 0. Row 0 opens the camera and row 1 the picker, capped at 9.
        String type = "";
        int start = 0;
        if (popupWindow.getType().startsWith("image")) {
            type = "image";
            start = 0;
        } else if (popupWindow.getType().startsWith("video")) {
            type = "video";
            start = 1;

        }
        if (position == 0) {
            Intent intent = new Intent(this, WorkCameraActivity.class);
            intent.putExtra("cameraType", start);
            startActivity(intent);
        } else if (position == 1) {
            Intent intent = new Intent(this, WorkSelectPictureActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("max", 9);
            startActivity(intent);
        }
    }

    @Override
    public void onDismiss() {
        // Dismissing the popup without a pick answers the waiting file input with null; only the
        // newer-style callback is cleared here.
        if (mUploadMessageLollipop != null) {
            mUploadMessageLollipop.onReceiveValue(null);
            mUploadMessageLollipop = null;
        }
    }

    /**
     * 蓝牙耳机是否已连接
     */
    private boolean isBlueToothConect() {
        // Returns false when there is no adapter or Bluetooth is off. Otherwise it returns true
        // when the A2DP, HEADSET or HEALTH profile reports STATE_CONNECTED, checked in that order;
        // headsetJudge only records which one matched.
        if (BluetoothAdapter.getDefaultAdapter() != null) {
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                return false;
            }
        } else {
            return false;
        }
        int a2dpState = BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.A2DP);
        int headSetState = BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET);
        int healthState = BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEALTH);
        int headsetJudge = -1;
        if (a2dpState == BluetoothProfile.STATE_CONNECTED) {
            headsetJudge = a2dpState;
        } else if (headSetState == BluetoothProfile.STATE_CONNECTED) {
            headsetJudge = headSetState;
        } else if (healthState == BluetoothProfile.STATE_CONNECTED) {
            headsetJudge = healthState;
        }

        if (headsetJudge == -1) {
            return false;
        } else {
            return true;
        }
    }

    protected String initH5URL(Intent intent) {
        // Start page for every launch; the intent argument is not read here.
        return "https://h5.examplecorp.example";
    }

    private boolean isTrustedHost(Uri uri) {
        // Accepts the fixed domain itself or any subdomain of it. A host that only ends in the
        // same letters without the separating dot fails, and so does a null host.
        String host = uri == null ? null : uri.getHost();
        return host != null && (host.equals("examplecorp.example") || host.endsWith(".examplecorp.example"));
    }

    /**
     * Swaps the WebView for fullscreen video views, grants page permissions by origin, and routes
     * file inputs to the media popup, keeping their callbacks for getPath and onDismiss.
     */
    private class InsideWebChromeClient extends WebChromeClient {
        IX5WebChromeClient.CustomViewCallback customViewCallback;
        View myVideoView;
        View myNormalView;

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // The WebView is taken out of its parent and the video view is added to the same
            // parent; both are kept so onHideCustomView can reverse the swap.
            FrameLayout normalView = (FrameLayout) findViewById(R.id.wv_make_work);
            ViewGroup viewGroup = (ViewGroup) normalView.getParent();
            viewGroup.removeView(normalView);
            viewGroup.addView(view);
            myVideoView = view;
            myNormalView = normalView;
            customViewCallback = callback;
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // On API 21 and up, requests from the trusted domain or from the start URL's host get
            // every resource they ask for, such as camera or microphone capture, and all others
            // are denied. On older versions the request is left unanswered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (isTrustedHost(request.getOrigin())
                        || Uri.parse(initH5URL(getIntent())).getHost().equals(request.getOrigin().getHost())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }
        }

        @Override
        public void onHideCustomView() {
            // Tells the player the custom view is gone, then puts the WebView back where the video
            // view was.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            if (myVideoView != null) {
                ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                viewGroup.removeView(myVideoView);
                viewGroup.addView(myNormalView);
            }

        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            // Legacy file input path: shows the popup and keeps the single-URI callback for
            // getPath.
            popupWindow.showAtLocation(flMain, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            mUploadMessage = valueCallback;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // With no accept types, a toast shows and false tells the WebView that no chooser was
            // opened. Otherwise the first type sets the popup's resource type, and the callback is
            // held until getPath or onDismiss answers it.
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes == null || acceptTypes.length == 0) {
                ToastUtils.showShort("types is empty!");
                return false;
            }

            popupWindow.setResType(acceptTypes[0]);
            popupWindow.showAtLocation(flMain, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            mUploadMessageLollipop = filePathCallback;
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }
    }
}
