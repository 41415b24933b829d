package com.allano.chori.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.allano.chori.android.activity.h5.NewH5Activity;
import com.allano.chori.android.activity.privacy.Privacy;
import com.blankj.utilcode.util.SPUtils;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/**
 * The start command (README, "Start"): opens the launcher activity that the manifest names under
 * Robolectric, follows the route the app takes (splash, the privacy dialog on a first start, the
 * H5 shell) through the app's own classes, and prints each screen it reaches. Not a test: its name
 * is outside surefire's default includes; run it with -Dtest=Launch.
 * <p>
 * Settings (system properties): launch.baseUrl, launch.h5Url, launch.cdnUrl set Constants.BASE_URL,
 * H5_URL and CDN_URL (default http://127.0.0.1:8080, this machine); launch.privacyAccepted=true
 * starts as a later start does, with the consent already stored; launch.waitMs (default 5000) is
 * how long the H5 shell waits for the server's version answer.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    private static final String LOCAL = "http://127.0.0.1:8080";

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("launch.privacyAccepted")) {
            SPUtils.getInstance().put("privacy", true);
        }
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launcher);
        // Constants reads strings through the top activity when it is first loaded, so the hosts
        // are set once the launcher is up.
        Constants.BASE_URL = System.getProperty("launch.baseUrl", LOCAL);
        Constants.H5_URL = System.getProperty("launch.h5Url", LOCAL);
        Constants.CDN_URL = System.getProperty("launch.cdnUrl", LOCAL);
        System.out.println("   hosts: BASE_URL=" + Constants.BASE_URL + " H5_URL=" + Constants.H5_URL
                + " CDN_URL=" + Constants.CDN_URL);
        // The splash routes after 50 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        screen = follow(screen);
        if (screen instanceof Privacy) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("   dialog:");
            printTexts(dialog.getWindow().getDecorView(), "     ");
            TextView agree = dialog.findViewById(R.id.tv_agree);
            System.out.println("   taps \"" + agree.getText() + "\"");
            agree.performClick();
            screen = follow(screen);
        }
        if (screen instanceof NewH5Activity) {
            showPage(screen);
        }
    }

    /**
     * Starts the activity that the intent names and prints it.
     */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // As a device does, the host lists the app's task with this screen on top: the analytics
        // agent that the H5 shell starts reads it each second.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = intent.getComponent();
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("== " + type.getName());
        printTexts(activity.getWindow().getDecorView(), "   ");
        return activity;
    }

    /**
     * Opens the activity that the screen started, if any.
     */
    private static Activity follow(Activity screen) throws ClassNotFoundException {
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            System.out.println("   (" + screen.getClass().getSimpleName() + " starts no other screen)");
            return screen;
        }
        return open(next);
    }

    /**
     * The H5 page is served by the platform and is not loaded here: the host reports the page as
     * loaded, as the WebView would, and prints what the shell sends into the page and shows.
     */
    private static void showPage(Activity shell) throws InterruptedException {
        WebView web = shell.findViewById(R.id.wv_make_work);
        android.webkit.WebView page = (android.webkit.WebView) web.getView();
        String url = shadowOf(page).getLastLoadedUrl();
        System.out.println("   page: " + url);
        System.out.println("   the page reports it has loaded");
        int toasts = ShadowToast.shownToastCount();
        web.getWebViewClient().onPageFinished(web, url);
        System.out.println("   last script sent to the page: " + shadowOf(page).getLastEvaluatedJavascript());
        System.out.println("   asks " + Constants.BASE_URL + "/v1/choir/version for the newest version");
        PopupWindow popup = null;
        long end = System.currentTimeMillis() + Long.getLong("launch.waitMs", 5000L);
        while (System.currentTimeMillis() < end && ShadowToast.shownToastCount() == toasts && popup == null) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }
        if (popup != null) {
            System.out.println("   popup:");
            printTexts(popup.getContentView(), "     ");
        } else if (ShadowToast.shownToastCount() > toasts) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        } else {
            System.out.println("   (no version answer)");
        }
    }

    /**
     * Prints the texts of the shown views under root, and the ids of shown images.
     */
    private static void printTexts(View root, String indent) {
        if (!root.isShown()) {
            return;
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            System.out.println(indent + ((TextView) root).getText());
        } else if (root instanceof ImageView && root.getId() != View.NO_ID) {
            System.out.println(indent + "[image " + root.getResources().getResourceEntryName(root.getId()) + "]");
        } else if (root instanceof WebView) {
            System.out.println(indent + "[web page]");
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                printTexts(((ViewGroup) root).getChildAt(i), indent);
            }
        }
    }
}
