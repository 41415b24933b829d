/*
 * Hosts MineFragment in a plain FragmentActivity and checks the profile text, the row links and
 * the avatar change. The avatar path runs in this order: tap the avatar, choose the gallery row of
 * the popup, return a real JPEG as the gallery result, confirm the crop screen, then return its
 * result to the host. That last step uploads the picture to /v1/assets and PUTs the returned URL
 * as the student's portrait. The cached user_info must then carry the same portrait.
 */
package com.allano.chori.android.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.activity.minesecondpage.AboutUsActivity;
import com.allano.chori.android.activity.minesecondpage.MineAchievementActivity;
import com.allano.chori.android.activity.security.SecurityCenterActivity;
import com.allano.chori.android.testsupport.Backend;
import com.allano.chori.android.testsupport.Ui;
import com.allano.chori.android.utils.crop.ClipHeaderActivity;
import com.blankj.utilcode.util.SPUtils;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine page, which the app's main screen does not host: a plain activity hosts it here. */
@RunWith(RobolectricTestRunner.class)
public class MinePagesTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * commitNow creates and attaches the fragment's view before returning, so findViewById on the
     * host can see it.
     */
    private FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /**
     * Each call removes the intent it reads, so calls made one after another report launches in
     * order.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void minePageShowsTheProfileAndItsLinks() {
        // grade 3 and klass 2 become the class label asserted below, with the grade written as a
        // word and the class as a number.
        SPUtils.getInstance().put("user_info", "{\"_id\":\"u1\",\"name\":\"A\",\"sn\":\"9\",\"aName\":\"S\",\"grade\":3,\"klass\":2,\"gender\":1}");
        FragmentActivity host = host(new MineFragment());
        assertEquals("A", ((TextView) host.findViewById(R.id.tv_student_name)).getText().toString());
        assertEquals("S", ((TextView) host.findViewById(R.id.tv_school_name)).getText().toString());
        assertEquals("三年级2班", ((TextView) host.findViewById(R.id.tv_class_name)).getText().toString());
        Ui.tap(host.findViewById(R.id.rl_out_login));
        assertEquals(SecurityCenterActivity.class.getName(), started(host));
        Ui.tap(host.findViewById(R.id.rl_achievement));
        assertEquals(MineAchievementActivity.class.getName(), started(host));
        Ui.tap(host.findViewById(R.id.rl_about_us));
        assertEquals(AboutUsActivity.class.getName(), started(host));
        Ui.tap(host.findViewById(R.id.rl_personal_achievement));
        // This row is not wired to a screen. It only shows a toast.
        assertEquals("功能暂未启用~", Backend.toast());
    }

    @Test
    public void changesTheAvatarFromTheGallery() throws Exception {
        SPUtils.getInstance().put("user_info", "{\"_id\":\"u1\",\"name\":\"A\",\"gender\":0}");
        // Storage read permission is granted up front, so the gallery path does not depend on a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FragmentActivity host = host(new MineFragment());
        Ui.tap(host.findViewById(R.id.iv_student_head));
        // The avatar tap opens a popup window rather than a dialog, so it is fetched from the
        // application shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Ui.tap(popup.getContentView().findViewById(R.id.rl_photo));
        Intent gallery = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());

        // A real 40×30 JPEG is written so the crop screen gets an image it can decode.
        File picture = new File(host.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picked file's URI is returned as a successful gallery result. The fragment answers
        // by starting ClipHeaderActivity with a side length of 200.
        shadowOf(host).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(host).getNextStartedActivity();
        assertEquals(ClipHeaderActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(200, crop.getIntExtra("side_length", 0));
        ClipHeaderActivity clip = Robolectric.buildActivity(ClipHeaderActivity.class, crop).setup().get();
        // Confirming the crop finishes the clip screen and leaves a result code and intent on its
        // shadow.
        Ui.tap(clip.findViewById(R.id.tv_clip_ok));
        assertTrue(clip.isFinishing());

        // Both answers are scripted before the crop result is handed back, because that hand-back
        // starts the upload.
        backend.answer("/v1/assets", 200, "{\"url\":\"/p.jpg\"}");
        backend.answer("/v2/students/u1", 200, "{}");
        shadowOf(host).receiveResult(crop, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        backend.idle();
        // The upload is multipart with a "data" part. The URL it returns, "/p.jpg", becomes the
        // portrait in the student PUT and in the cached user.
        assertTrue(backend.takeRequest("/v1/assets").getBody().readUtf8().contains("name=\"data\""));
        assertEquals("/p.jpg", new JSONObject(backend.takeRequest("/v2/students/u1").getBody().readUtf8()).getString("portrait"));
        assertEquals("/p.jpg", new JSONObject(SPUtils.getInstance().getString("user_info")).getString("portrait"));
    }
}
