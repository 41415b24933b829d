/*
 * Drives MainActivity under Robolectric with the Backend rule serving canned answers for the paths
 * each test registers. start stores a user JSON and a password in preferences, builds the activity
 * and lets start-up requests finish, so each test registers answers before calling it and asserts
 * afterwards. The tests cover the profile check after a default-password login, tab switching and
 * H5 events, school config, banners and dashboards, task and medal badges, the notification
 * prompt, the WeChat binding popup and the notice bell.
 */
package com.allano.chori.android.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.h5.NewH5Activity;
import com.allano.chori.android.activity.mark.UnitMarkActivity;
import com.allano.chori.android.activity.notice.NoticeListActivity;
import com.allano.chori.android.activity.security.EditPwdActivity;
import com.allano.chori.android.model.BannerGroupModel;
import com.allano.chori.android.model.H5RefreshType;
import com.allano.chori.android.testsupport.Backend;
import com.allano.chori.android.testsupport.Ui;
import com.blankj.utilcode.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Fields the tests depend on: aId a1 and grade 3 and klass 2 appear in request queries, name A
     * in the dialog and greeting, and a non-empty nickname, which the WeChat test blanks.
     */
    private static final String USER = "{\"_id\":\"u1\",\"name\":\"A\",\"grade\":3,\"klass\":2,\"sn\":\"9\",\"aName\":\"S\","
            + "\"ac1\":1,\"ac2\":2,\"ac3\":3,\"aId\":\"a1\",\"nickname\":\"n\"}";
    /**
     * One type-2 section holding one block linked to kqpj_mu; the dashboard test expects that tap
     * to open UnitMarkActivity with subject mu.
     */
    private static final String EXAMS = "{\"focus\":\"exams\",\"sections\":[{\"type\":2,\"name\":\"N\",\"column\":4,\"ratio\":[1,1],"
            + "\"blocks\":[{\"origin\":0,\"x\":1,\"y\":1,\"image\":\"/a.png\",\"link\":\"kqpj_mu\"}]}]}";

    /**
     * Kept so a test can drive the activity through pause, stop and destroy after start.
     */
    private ActivityController<MainActivity> controller;

    /**
     * Preferences are written before setup so the activity finds the user while starting;
     * backend.idle runs before returning, so results of start-up requests are in place when the
     * caller asserts.
     */
    private MainActivity start(String user, String password) throws Exception {
        SPUtils.getInstance().put("user_info", user);
        SPUtils.getInstance().put("user_pwd", password);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        backend.idle();
        return controller.get();
    }

    /** The first image placed in a dashboard container. */
    private static View firstImage(ViewGroup container) {
        // Takes the first row; its image is the first child of item_main_page_rl when the row
        // holds one, otherwise of the row itself, so both dashboard row layouts work.
        ViewGroup row = (ViewGroup) container.getChildAt(0);
        return ((ViewGroup) row.findViewById(R.id.item_main_page_rl) != null ? (ViewGroup) row.findViewById(R.id.item_main_page_rl) : row).getChildAt(0);
    }

    @Test
    public void confirmsTheProfileAfterLoggingInWithTheDefaultPassword() throws Exception {
        // An empty class list is answered and must be stored verbatim as [] under
        // user_info_teachKlass.
        backend.answer("/v2/authorities/klass/name/list", 200, "{\"data\":[]}");
        // Logging in with 123456 is what brings up the profile confirmation dialog; the other
        // tests use abc123 to avoid it.
        MainActivity activity = start(USER, "123456");
        assertTrue(backend.takeRequest("/v2/authorities/klass/name/list").getPath().contains("aId=a1"));
        assertEquals("[]", SPUtils.getInstance().getString("user_info_teachKlass"));
        TextView name = ShadowDialog.getLatestDialog().findViewById(R.id.user_name_tv);
        assertEquals("A", name.getText().toString());
        // Confirming the profile opens EditPwdActivity with type 1.
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));

        // After destroy, an H5RefreshType(3) event must start nothing, so the closed screen no
        // longer handles it.
        controller.pause().stop().destroy();
        EventBus.getDefault().post(new H5RefreshType(3));
        assertEquals("a closed main screen no longer reacts", null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tabsSwitchPagesTheH5PagesDriveTheBarAndBackAsksBeforeLeaving() throws Exception {
        MainActivity activity = start(USER, "abc123");
        // Tab taps set both the page and Constants.cIndex, which differ: task gives page 1 and
        // cIndex 1, mine gives page 2 and cIndex 3.
        Ui.tap(activity.findViewById(R.id.activity_main_task_rl));
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(1, Constants.cIndex);
        Ui.tap(activity.findViewById(R.id.activity_main_mine_rl));
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals(3, Constants.cIndex);
        // H5RefreshType 0 hides the bottom tab bar and 1 shows it again.
        EventBus.getDefault().post(new H5RefreshType(0));
        assertEquals(View.GONE, activity.findViewById(R.id.activity_main_table_ll).getVisibility());
        EventBus.getDefault().post(new H5RefreshType(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_main_table_ll).getVisibility());

        Ui.tap(activity.findViewById(R.id.activity_main_exam_rl));
        assertEquals(0, activity.viewPager.getCurrentItem());
        // Back on the exam tab opens a confirm dialog instead of leaving; cancel only dismisses
        // it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Ui.clickInDialog(activity.getString(R.string.cancel));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loadsTheSchoolConfigBannersAndDashboardsAfterLogin() throws Exception {
        // The school config entry whose aId matches the user's a1 supplies topId t9 and turns
        // isShowCustom on.
        backend.answer("/v2/moments/school/config", 200, "{\"code\":200,\"data\":{\"defaultType\":0,\"schoolConfig\":[{\"aId\":\"a1\",\"topId\":\"t9\"}]}}");
        backend.answer("/v2/authorities/banner/list", 200, "{\"code\":200,\"data\":{\"stuFirst\":[{\"imageUrl\":\"/b.png\",\"imageTitle\":\"B\"}]}}");
        backend.answer("/v2/mainpage", 200, "[" + EXAMS + "]");
        MainActivity activity = start(USER, "abc123");
        assertEquals("t9", Constants.topId);
        assertTrue(Constants.isShowCustom);
        // Banners are published as a sticky BannerGroupModel event, so screens created later can
        // still read them.
        assertEquals("B", EventBus.getDefault().getStickyEvent(BannerGroupModel.class).getStuFirst().get(0).getImageTitle());
        // The main page is requested with the user's aId and grade; its answer is cached under
        // exams and yields one home row per section.
        assertTrue(backend.takeRequest("/v2/mainpage").getPath().contains("aId=a1&grade=3"));
        assertEquals("N", new JSONObject(SPUtils.getInstance().getString("exams")).getJSONArray("sections").getJSONObject(0).getString("name"));
        ViewGroup home = activity.findViewById(R.id.home_center_ll);
        assertEquals(1, home.getChildCount());
        assertEquals("你好，A", ((TextView) activity.findViewById(R.id.helloStu)).getText().toString());

        Ui.tap(firstImage(home));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnitMarkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("mu", next.getStringExtra("subject"));
    }

    @Test
    public void showsTheNewTaskAndNewMedalBadgesAndRefreshesTasksOnAPushMessage() throws Exception {
        // An unmarked task shows the new-task badge and newest 1 shows the medal badge; the
        // achievements answer is stored verbatim.
        backend.answer("/v2/taskspublish", 200, "[{\"marked\":false}]");
        backend.answer("/v2/achievements", 200, "[{\"newest\":1}]");
        MainActivity activity = start(USER, "abc123");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_main_task_new_task).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_main_new_achievement).getVisibility());
        assertEquals("[{\"newest\":1}]", SPUtils.getInstance().getString("HOME_PAGE_ACHIEVEMENT"));
        assertTrue(backend.takeRequest("/v2/taskspublish").getPath().contains("klass=2"));

        // The task answer is replaced with a marked one before the push broadcast, which goes
        // through the app's own LocalBroadcastManager.
        backend.answer("/v2/taskspublish", 200, "[{\"marked\":true}]");
        com.allano.chori.android.receiver.LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION));
        // The main looper is idled to deliver the broadcast, then the backend to answer the task
        // refetch; the badge must then be hidden.
        shadowOf(Looper.getMainLooper()).idle();
        backend.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.activity_main_task_new_task).getVisibility());
    }

    @Test
    public void asksToTurnOnNotifications() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With notifications turned off, start-up shows a dialog whose 去设置 button opens this
        // package's app details settings.
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity activity = start(USER, "abc123");
        Ui.clickInDialog("去设置");
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void promptsToBindWechatAndOpensTheMinePage() throws Exception {
        // A blank nickname brings up the WeChat binding popup after a delay, hence the 600 ms idle
        // below.
        MainActivity activity = start(USER.replace("\"nickname\":\"n\"", "\"nickname\":\"\""), "abc123");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Yes moves to the mine page with cIndex 3 and stores showWechatBinded as false.
        Ui.tap(popup.getContentView().findViewById(R.id.yes));
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals(3, Constants.cIndex);
        assertTrue(!SPUtils.getInstance().getBoolean("showWechatBinded", true));
    }

    @Test
    public void taskDashboardOpensTheLinkedPage() throws Exception {
        // The task dashboard is cached in preferences before start with no backend answer, so it
        // is drawn from that cache alone.
        SPUtils.getInstance().put("tasks", "{\"column\":2,\"sections\":[{\"type\":2,\"ratio\":[2,1],\"image\":\"/t.png\","
                + "\"blocks\":[{\"link\":\"wyhd\"}]}]}");
        MainActivity activity = start(USER, "abc123");
        ViewGroup tasks = activity.findViewById(R.id.task_center_ll);
        assertEquals(1, tasks.getChildCount());
        Ui.tap(firstImage(tasks));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The block's link wyhd opens NewH5Activity with wyhd in the from extra.
        assertEquals(NewH5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("wyhd", next.getStringExtra("from"));
    }

    @Test
    public void bellShowsNewNoticesAndOpensTheList() throws Exception {
        // The answer reports 2 new notices; the test checks the request was made, then that the
        // bell opens NoticeListActivity.
        backend.answer("/v2/users/hasNewNotification", 200, "{\"code\":200,\"data\":2}");
        MainActivity activity = start(USER, "abc123");
        assertNotNull(backend.takeRequest("/v2/users/hasNewNotification"));
        Ui.tap(activity.findViewById(R.id.iv_notice));
        assertEquals(NoticeListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
