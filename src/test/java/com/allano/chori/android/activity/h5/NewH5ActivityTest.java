/*
 * Tests the H5 shell NewH5Activity by acting as its page: each test calls the "$app" bridge
 * methods directly and reads back what the shell does. It checks the last JavaScript the shell
 * evaluates, the activities it starts, its popups, dialogs and toasts, and the requests it sends
 * to the Backend rule. A fresh shell is built in open before every test, with its task listed as
 * in front. WeChat results arrive as local broadcasts, and the WeChat API field is replaced by a
 * recording proxy. SynthShell replaces the native synthesizer calls with a list.
 */
package com.allano.chori.android.activity.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.activity.login.LoginActivity;
import com.allano.chori.android.event.WorkPushAssetsEvent;
import com.allano.chori.android.testsupport.Backend;
import com.blankj.utilcode.util.SPUtils;
import com.galvivia.steam.stat.utils.SessionUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The H5 shell. The page itself is not loaded on the host: each test plays the page, calling the
 * "$app" bridges on the main thread and reading what the shell sends back into the page.
 */
@RunWith(RobolectricTestRunner.class)
public class NewH5ActivityTest {
    /**
     * The address the shell loads by default. It is also passed to onPageFinished, and addresses
     * under it stay inside the shell.
     */
    static final String PAGE = "https://h5.examplecorp.example";

    @Rule
    public Backend backend = new Backend();
    /**
     * Kept so the last test can drive the shell through pause, stop and destroy.
     */
    private ActivityController<NewH5Activity> controller;
    private NewH5Activity shell;

    /**
     * As a device does, the host lists the app's task with the screen on top: the analytics agent
     * that the shell starts reads it each second.
     */
    static void inFront(Class<? extends Activity> screen) {
        // A single task whose top activity is the given screen replaces whatever tasks the shadow
        // ActivityManager listed before.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), screen);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    @Before
    public void open() {
        // Has to run before the build, because setup starts the analytics agent that reads the
        // task list.
        inFront(NewH5Activity.class);
        controller = Robolectric.buildActivity(NewH5Activity.class).setup();
        shell = controller.get();
    }

    private ShadowWebView page() {
        // Reads the shadow of the platform WebView that the SDK view wraps, as H5PagesTest.loaded
        // does.
        return shadowOf((android.webkit.WebView) shell.wvMakeWork.getView());
    }

    private String js() {
        // The shell posts its JavaScript calls to the main looper, so the looper is drained before
        // reading. Only the newest script is kept, so calling this twice gives the same string.
        shadowOf(Looper.getMainLooper()).idle();
        return page().getLastEvaluatedJavascript();
    }

    private void pageLoaded() {
        // The real page never loads on the host, so the finished-load callback is called directly;
        // this starts the first-load preparation.
        shell.wvMakeWork.getWebViewClient().onPageFinished(shell.wvMakeWork, PAGE);
    }

    /**
     * Extras come as key and value pairs, so an odd count throws. The action is the one the shell
     * listens on for WeChat results, and delivery happens on the main looper, hence the idle.
     */
    private void broadcast(String... extras) {
        Intent intent = new Intent("wxEntry_Login_message_handle");
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private Intent started() {
        // Drains posted work first. getNextStartedActivity removes the intent it returns and gives
        // null when none is left.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(shell).getNextStartedActivity();
    }

    /** Stands in for the WeChat SDK's API (no WeChat app here): records what the shell sends. */
    private List<BaseReq> wechat() throws Exception {
        List<BaseReq> sent = new ArrayList<>();
        // Swaps the private "api" field on the built shell, so it must be called after open. The
        // returned list fills as the shell sends requests.
        Field api = NewH5Activity.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(shell, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    }
                    // Boolean methods answer false and all others null; only sendReq is recorded.
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        return sent;
    }

    @Test
    public void hostsThePageAndPreparesItOnFirstLoad() throws Exception {
        assertEquals(PAGE, page().getLastLoadedUrl());
        assertSame(shell, page().getJavascriptInterface("$app"));
        // The shell starts the analytics agent (once a process).
        assertNotNull(SessionUtils.mContext);
        backend.answer("/v1/choir/version", 200, "");
        pageLoaded();
        // Both checks read the same last script: the device-info JSON sent on first load, opening
        // with "device" and closing with "os".
        assertTrue(js().startsWith("javascript:syncDeviceInfo('{\"device\":"));
        assertTrue(js().endsWith(",\"os\":\"android15\"}')"));
        // The soundfonts are copied out of the assets for native-lib.
        assertTrue(new File(shell.getFilesDir(), "tmp_Acoustic_Grand_Piano.sf2").length() > 0);
        assertTrue(new File(shell.getFilesDir(), "tmp_Woodblocks.sf2").length() > 0);
        // The version check is the request the first load sends to the choir path.
        assertEquals("/v1/choir/version", backend.takeRequest("/v1/choir").getPath());
        backend.idle();
        // An empty answer offers nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertNull(Backend.toast());
    }

    @Test
    public void offersTheUpdateWhenTheServerHasANewerVersion() throws Exception {
        // The server offers code "4", version 1.0.7 and a download address.
        backend.answer("/v1/choir/version", 200, "{\"code\":200,\"data\":{\"code\":\"4\",\"version\":\"1.0.7\","
                + "\"description\":\"d\",\"downloadUrl\":\"https://x/a.apk\"}}");
        pageLoaded();
        backend.idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup shows the version with "V" in front.
        assertEquals("V1.0.7", ((TextView) popup.getContentView().findViewById(R.id.popupwindow_version_code_tv)).getText().toString());
        popup.getContentView().findViewById(R.id.popupwindow_update_app_update_bt).performClick();
        AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the download dialog starts a view intent whose data is the downloadUrl.
        download.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("https://x/a.apk", started().getDataString());

        // Once the stored update data carries code "3" instead of "4", aboutUpdate reports the app
        // as current instead of offering an update.
        SPUtils.getInstance().put("updateData", "{\"code\":\"3\",\"version\":\"1.0.6\",\"description\":\"d\",\"downloadUrl\":\"u\"}");
        shell.aboutUpdate();
        assertEquals("当前已是最新版本", Backend.toast());
    }

    @Test
    public void thePagesUpdateButtonOffersTheUpdateFromTheBridgeThread() throws Exception {
        SPUtils.getInstance().put("updateData", "{\"code\":\"4\",\"version\":\"1.0.7\",\"description\":\"d\",\"downloadUrl\":\"u\"}");
        // Calls aboutUpdate on a separate looper thread named like the bridge thread, the way page
        // calls arrive.
        android.os.HandlerThread bridge = new android.os.HandlerThread("JavaBridge");
        bridge.start();
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        new Handler(bridge.getLooper()).post(() -> {
            shell.aboutUpdate();
            done.countDown();
        });
        // Waits at most 5 s for the call to return; the popup is looked for only after the main
        // looper is drained.
        assertTrue(done.await(5, java.util.concurrent.TimeUnit.SECONDS));
        bridge.quit();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
    }

    @Test
    public void pageHidesAndShowsTheStatusBar() {
        shell.hideStatusBar();
        // Only the SYSTEM_UI_FLAG_FULLSCREEN bit is checked; hiding sets it and showing clears it.
        assertTrue((shell.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        shell.showStatusBar();
        assertEquals(0, shell.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /** The shell with its synthesizer calls (native-lib, a device on the host) written down. */
    public static class SynthShell extends NewH5Activity {
        /**
         * Synchronized because the synthesizer calls arrive from threads other than the test's.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void loadSoundfontFile(String filePath) {
            calls.add(filePath);
        }

        @Override
        public void loadSoundfontFile2(String filePath) {
            calls.add(filePath);
        }

        @Override
        public void playSoundfont(int prog, int midinum, float gain) {
            // Records program, note and gain, such as "0,60,1.0", and adds " main" when called on
            // the main looper.
            calls.add(prog + "," + midinum + "," + gain + (Looper.myLooper() == Looper.getMainLooper() ? " main" : ""));
        }
    }

    @Test
    public void pagePlaysNotesOnTheSynthesizer() throws Exception {
        SynthShell synth = Robolectric.buildActivity(SynthShell.class).setup().get();
        // The first load gives two soundfont loads, in the order piano then woodblocks.
        synth.wvMakeWork.getWebViewClient().onPageFinished(synth.wvMakeWork, PAGE);
        synth.fluidsynth_noteOn(0, 60, 1f);
        // Polls up to 500 times 10 ms for all three calls, because the note is played off the
        // calling thread.
        for (int i = 0; i < 500 && synth.calls.size() < 3; i++) {
            Thread.sleep(10);
        }
        assertEquals(java.util.Arrays.asList(synth.getFilesDir() + "/tmp_Acoustic_Grand_Piano.sf2",
                synth.getFilesDir() + "/tmp_Woodblocks.sf2", "0,60,1.0"), synth.calls);
    }

    @Test
    public void tracksPreloadThenReportLatency() throws Exception {
        // Registers the clip with a 1000 ms duration and no preparation delay, so the shadow
        // player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://a/1.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        shell.preloadAudio(new String[]{"http://a/1.mp3"}, 1, 1f);
        // Polls up to 500 times 20 ms, and each js call drains the main looper, until the page
        // hears the preload finish.
        for (int i = 0; i < 500 && !"javascript:preloadAudioFinish(1)".equals(js()); i++) {
            Thread.sleep(20);
        }
        assertEquals("javascript:preloadAudioFinish(1)", js());
        shell.calculateAudioLatency();
        assertEquals("javascript:syncBaseLatency('100')", js());
    }

    @Test
    public void recordsTheStudentAndHandsTheWavToThePage() {
        // Granted first, so startRecord reports the grant to the page instead of asking for it.
        grant(Manifest.permission.RECORD_AUDIO);
        shell.startRecord();
        assertEquals("javascript:grantedPermission('android.permission.RECORD_AUDIO')", js());
        // Engine set-up, start, end and file read run in that order, and the WAV is read only
        // after recording ends.
        shell.setupAudioEngine();
        shell.audioStart();
        shell.endRecord();
        shell.getRecordFile();
        // base64 of "RIFF": the WAV header
        assertTrue(js().startsWith("javascript:getSingingRecord('UklGR"));
        shell.exitRecord();
    }

    @Test
    public void asksForPermissionsAndAnswersThePage() {
        shell.requestPermission("2");
        // The page's code string becomes the request code of the permission request.
        assertEquals(2, shadowOf(shell).getLastRequestedPermission().requestCode);
        // A denied camera result for code 2 is reported to the page by permission name.
        shell.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("javascript:refusePermission('android.permission.CAMERA')", js());
        shell.requestPermission("4");
        assertEquals("javascript:showPermissionNotice(4)", js());

        grant(Manifest.permission.RECORD_AUDIO);
        shell.requestMicPermission();
        // With the microphone already granted, the shell moves the page on at once.
        assertEquals("javascript:stepNext('2')", js());
        shell.goPermissionSetting();
        Intent settings = started();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings intent points at this app's own details through a "package:" URI.
        assertEquals("package:" + shell.getPackageName(), settings.getDataString());
    }

    @Test
    public void tellsThePageAboutHeadphones() {
        shell.nativeHeadsetCheck();
        // With no output devices listed, the check reports '0'; one wired headset makes it '1'.
        assertEquals("javascript:nativeHeadsetCheck('0')", js());
        AudioManager audio = (AudioManager) shell.getSystemService(AudioManager.class);
        shadowOf(audio).setOutputDevices(Collections.singletonList(
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build()));
        shell.nativeHeadsetCheck();
        assertEquals("javascript:nativeHeadsetCheck('1')", js());
        shell.nativeAskBlueToothConect();
        // No Bluetooth device is listed, so the page is told 'nobluetooth'.
        assertEquals("javascript:changeLacenty('nobluetooth')", js());
        // A global headset-plug broadcast, unlike the local ones used for WeChat, makes the shell
        // tell the page the device changed.
        shell.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertEquals("javascript:headsetDeviceChanged()", js());
    }

    @Test
    public void wechatLoginAndBindingAnswersReachThePage() throws Exception {
        List<BaseReq> sent = wechat();
        shell.wxLogin();
        shell.bindwx();
        // Login and binding both send an auth request with the same scope but with different
        // states.
        assertEquals("wxlogin", ((SendAuth.Req) sent.get(0)).state);
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);
        assertEquals("mine_auth", ((SendAuth.Req) sent.get(1)).state);

        // Each broadcast extra key picks the page callback, and its value is passed on as the
        // argument.
        broadcast("send_code_for_h5bind", "c1");
        assertEquals("javascript:wechatAuthCode('c1')", js());
        broadcast("go_login", "{}");
        assertEquals("javascript:wechatLoginSuccess('{}')", js());
        broadcast("errMsg", "no");
        assertEquals("javascript:wechatLoginFail('no')", js());
        // Opening the bind page forwards unionid and nickname to WechatBindViewController.
        broadcast("open_wechat_bind_page", "1", "unionid", "u", "nickname", "n");
        Intent bind = started();
        assertEquals(WechatBindViewController.class.getName(), bind.getComponent().getClassName());
        assertEquals("u", bind.getStringExtra("unionid"));
        assertEquals("n", bind.getStringExtra("nickname"));
    }

    @Test
    public void paysWithWechatOrAlipayAndReportsTheOutcome() throws Exception {
        List<BaseReq> sent = wechat();
        // The JSON fields are mapped onto the PayReq; for example prepayid becomes prepayId and
        // package becomes packageValue.
        shell.WechatPay("{\"appid\":\"a\",\"partnerid\":\"p\",\"prepayid\":\"x\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}");
        PayReq pay = (PayReq) sent.get(0);
        assertEquals("x", pay.prepayId);
        assertEquals("Sign=WXPay", pay.packageValue);
        // Input that is not JSON sends no request and shows a toast.
        shell.WechatPay("not json");
        assertEquals("请求支付失败！", Backend.toast());
        broadcast("paySuccess", "1");
        // Both payment broadcasts call the page with an empty string, whatever the extra's value.
        assertEquals("javascript:payFinish('')", js());
        broadcast("payFail", "1");
        assertEquals("javascript:payFail('')", js());

        // Alipay's answer reaches the shell's handler; a cancelled payment is shown to the user.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        Field handler = NewH5Activity.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        // Message code 0 carrying the result map is delivered to the shell's handler on the main
        // looper.
        Message.obtain((Handler) handler.get(shell), 0, result).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog shows the memo text from the result.
        assertEquals("用户中途取消", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void sharesTextToWechat() throws Exception {
        List<BaseReq> sent = wechat();
        shell.shareToWx("作品");
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        // The text becomes the message description, sent to a chat session.
        assertEquals("作品", req.message.description);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
    }

    @Test
    public void dialsOnceThePhonePermissionIsThere() {
        shell.callphone("123");
        // Without the phone permission the shell asks the page to show notice 3 instead of
        // dialling.
        assertEquals("javascript:showPermissionNotice(3)", js());
        // A denial for code 3 gives a toast instead of a page call.
        shell.onRequestPermissionsResult(3, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请打开应用拨打电话权限！", Backend.toast());
        grant(Manifest.permission.CALL_PHONE);
        shell.callphone("123");
        Intent dial = started();
        // Once granted, the number opens the dialler as a tel: URI.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:123", dial.getDataString());
    }

    @Test
    public void savesThePagesPicture() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shell.saveImage("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        // Expects exactly one file in the "chori" folder, so the folder has to start empty.
        File[] saved = new File(android.os.Environment.getExternalStorageDirectory(), "chori").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // Besides the file, the shell inserts one row through the content resolver.
        assertEquals(1, shadowOf(shell.getContentResolver()).getInsertStatements().size());
        assertEquals("保存图片成功", Backend.toast());
    }

    @Test
    public void attachesPickedFilesToThePagesFileInput() throws Exception {
        List<Uri[]> picked = new ArrayList<>();
        ValueCallback<Uri[]> input = picked::add;
        WebChromeClient chrome = shell.wvMakeWork.getWebChromeClient();
        // An input with no accept types is refused with a toast and never opens the popup.
        assertFalse(chrome.onShowFileChooser(shell.wvMakeWork, input, params()));
        assertEquals("types is empty!", Backend.toast());
        assertTrue(chrome.onShowFileChooser(shell.wvMakeWork, input, params("image/*")));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.sns_item_camera).performClick();
        Intent camera = started();
        assertEquals(WorkCameraActivity.class.getName(), camera.getComponent().getClassName());
        // The camera item starts WorkCameraActivity with camera type 0 for an image input.
        assertEquals(0, camera.getIntExtra("cameraType", -1));

        File photo = new File(shell.getCacheDir(), "p.jpg");
        new FileOutputStream(photo).close();
        // The event is handled during post, since nothing is drained before the check. Its path
        // reaches the pending input as a file URI and closes the popup.
        EventBus.getDefault().post(new WorkPushAssetsEvent(Collections.singletonList(photo.getPath()), "image"));
        assertEquals(Uri.fromFile(photo), picked.get(0)[0]);
        assertFalse(popup.isShowing());

        // Closing the popup without a choice cancels the input.
        chrome.onShowFileChooser(shell.wvMakeWork, input, params("video/*"));
        // Dismissing without a pick passes null to the input, making the second entry.
        popup.dismiss();
        assertEquals(2, picked.size());
        assertNull(picked.get(1));
        // Pictures the page asks for itself have no pending input.
        shell.selectPictures(2);
        // Pictures the page asks for open a picker with a max of 7. The later event finds no
        // pending input and must simply not throw.
        assertEquals(7, started().getIntExtra("max", 0));
        shell.getPath(new WorkPushAssetsEvent(Collections.singletonList(photo.getPath()), "image"));
    }

    private static WebChromeClient.FileChooserParams params(String... types) {
        // Called with no arguments, it gives an empty type array, which is the refused case above.
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return types; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }

    @Test
    public void uploadsTheRecordedVoiceAnswer() throws Exception {
        shell.uploadAudio();
        assertEquals(WorkIssueVoiceActivity.class.getName(), started().getComponent().getClassName());
        // The upload reply is queued before the voice file is posted, because the post starts the
        // upload.
        backend.answer("/v1/assets", 200, "{\"url\":\"/a/1.mp3\"}");
        File voice = new File(shell.getCacheDir(), "v.mp3");
        new FileOutputStream(voice).close();
        EventBus.getDefault().post(new WorkPushAssetsEvent(Collections.singletonList(voice.getPath()), "audio"));
        RecordedRequest upload = backend.takeRequest("/v1/assets");
        assertEquals("POST", upload.getMethod());
        // The multipart body carries a one-byte "type" part with the value "2".
        assertTrue(upload.getBody().readUtf8().contains("name=\"type\"\r\nContent-Length: 1\r\n\r\n2"));
        backend.idle();
        // The page receives the URL returned by the upload.
        assertEquals("javascript:getAudio('/a/1.mp3')", js());
    }

    @Test
    public void pageClosesItselfOrTheApp() {
        shell.backPre();
        // Going back clears the WebView cache and finishes the shell.
        assertTrue(page().wasClearCacheCalled());
        assertTrue(shell.isFinishing());
        shell.closeApp();
        // The shadow process records the kill of the current process instead of ending the test
        // run.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void opensOtherAddressesOutsideTheShell() {
        shell.openNativeURL("https://e.x/p");
        assertEquals("https://e.x/p", started().getDataString());
        // tel: links are taken from the WebView, returning true, and handed to another app.
        assertTrue(shell.wvMakeWork.getWebViewClient().shouldOverrideUrlLoading(shell.wvMakeWork, "tel:123"));
        assertEquals("tel:123", started().getDataString());
        shell.wvMakeWork.getWebViewClient().shouldOverrideUrlLoading(shell.wvMakeWork, PAGE + "/a");
        // Addresses under PAGE still load inside the shell.
        assertEquals(PAGE + "/a", page().getLastLoadedUrl());
        shell.toQuestionNaire("https://q.x/1");
        Intent questions = started();
        assertEquals(QuestionsActivity.class.getName(), questions.getComponent().getClassName());
        assertEquals("https://q.x/1", questions.getStringExtra("url"));
    }

    @Test
    public void sendsTheUserToTheNativeLogin() {
        shell.goLogin();
        // goLogin shows a dialog first; only its yes button starts LoginActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void backAndLeavingGoToThePageAndAClosedShellHearsNoMore() {
        shell.onBackPressed();
        // The back key is passed to the page instead of closing the shell.
        assertEquals("javascript:physicalReturn()", js());
        controller.pause();
        // Pausing tells the page the app went to the background.
        assertEquals("javascript:applicationBehindBackground()", js());
        controller.stop().destroy();
        // A broadcast after destroy has no assertion: the test passes only if delivering it raises
        // nothing.
        broadcast("errMsg", "late");
    }
}
