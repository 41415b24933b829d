/*
 * Hosts the app's main screen: a three-page ViewPager (home, task, and one H5 page shared by the
 * "outside school" and "mine" tabs) under a bottom tab bar. initBindView starts everything. It
 * registers the receivers and EventBus, builds the pages, and fires the school-config, banner and
 * teaching-class requests. Their results are cached in SPUtils, written to static Constants
 * fields, and pushed to the fragments as EventBus events. onResume refetches the task lists and
 * the achievement badge on every return. Receivers and the EventBus subscription registered in
 * initBindView are released in onDestroy, and focus changes drive the one-time notice and update
 * popups.
 */
package com.allano.chori.android.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.security.EditPwdActivity;
import com.allano.chori.android.bean.ScoreBean;
import com.allano.chori.android.bean.UpdateAppBean;
import com.allano.chori.android.event.HomeFragmentRefreshEvent;
import com.allano.chori.android.event.ShowAchievementBadgeEvent;
import com.allano.chori.android.event.SubjectProgressEvent;
import com.allano.chori.android.event.TaskFragmentRefreshEvent;
import com.allano.chori.android.fragment.H5MineFragment;
import com.allano.chori.android.fragment.H5OutsideFragment;
import com.allano.chori.android.fragment.HomeFragment;
import com.allano.chori.android.fragment.TaskFragment;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.model.BannerGroupModel;
import com.allano.chori.android.model.CustomMadeModle;
import com.allano.chori.android.model.H5RefreshType;
import com.allano.chori.android.model.Task;
import com.allano.chori.android.utils.HttpUtils;
import com.allano.chori.android.utils.JsonHelper;
import com.allano.chori.android.utils.NoticeUtils;
import com.allano.chori.android.utils.NotificationsUtils;
import com.allano.chori.android.view.CustomDialog;
import com.allano.chori.android.view.NoScrollViewPager;
import com.allano.chori.android.view.UpdateAppPopupWindow;
import com.allano.chori.android.view.dialog.UserInfoDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.smtt.sdk.QbSdk;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * Becomes false the first time checkUpdateVersion is triggered from onWindowFocusChanged, so
     * this activity instance offers the update popup at most once.
     */
    private boolean flag = true;

    //fragment片段结合及适配器
    private List<Fragment> fragmentList;
    private FragmentPagerAdapter fragmentPagerAdapter;
    //首页，任务，我的fragment
    private HomeFragment homeFragment;
    private TaskFragment taskFragment;
    private H5MineFragment mineFragment;
    private H5OutsideFragment outsideFragment;

    public RelativeLayout activity_main_view;

    public ImageView iv_main_new_achievement;

    public LinearLayout activity_main_table_ll;

    /**
     * Tab-bar icons; setSelectBg resets all of them to gray and then highlights one.
     */
    public ImageView activity_main_exam_iv, activity_main_task_iv, activity_main_task_new_task, activity_main_mine_iv, activity_main_school_iv;
    TextView outTv;
    TextView schoolTv, homeTv, mineTv;

    public NoScrollViewPager viewPager;

    /**
     * Semester code read from SPUtils key "user_thrm_code" (default 1); used in the task-list
     * query strings and as the lookup key inside initTextBook.
     */
    private int term;

    /**
     * Raw JSON array string from SPUtils key "user_teaching_material_code"; only initTextBook
     * parses it.
     */
    private String strJson;
    private String textbook;

    /**
     * MessageReceiver reacts only to this action string, so any sender must use exactly this
     * value.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    private MessageReceiver mMessageReceiver;

    /**
     * Static, so it reflects the most recent instance: true between onResume and onPause.
     */
    public static boolean isForeground = false;

    /**
     * Last totals fetched by initScore for each subject.
     */
    private double muScore = 0d, arScore = 0d;

    /**
     * One event object is reused, so each post carries the latest mu and ar totals together, not
     * just the subject that was just fetched.
     */
    private SubjectProgressEvent event = new SubjectProgressEvent();

    /**
     * Reads ac1, ac2, ac3 and aId from the stored user JSON and builds the class-list query from
     * them. A missing field throws JSONException before any request is sent. On HTTP 200 with a
     * body, the "data" array is cached as a string under "user_info_teachKlass". Errors are
     * ignored.
     */
    public void requestTeachKlassInfo() {
        try {
            String ac1 = HttpUtils.getUser().getString("ac1");
            String ac2 = HttpUtils.getUser().getString("ac2");
            String ac3 = HttpUtils.getUser().getString("ac3");
            String aId = HttpUtils.getUser().getString("aId");
            ENet.get(Constants.URL("/v2/authorities/klass/name/list") + "?ac1="+ac1+"&ac2="+ac2+"&ac3="+ac3+"&aId=" +aId, this, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    if (200 == response.code() && response.body() != null) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body());
                            SPUtils.getInstance().put("user_info_teachKlass",jsonObject.getJSONArray("data").toString());
                            // The info dialog is reached only from here, so it appears only after
                            // this request succeeds and the class list is cached.
                            showUserInfo();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Response<String> response) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        // Steps run in this order: fragments are created synchronously, while the config, banner
        // and class requests complete later through callbacks. By the time those callbacks post
        // events, the pages already exist.
        setTitleLayoutVisible(View.GONE);

        //0.注册极光推送
        registerMessageReceiver();
        //1.注册EventBus
        EventBus.getDefault().register(this);
        //2.获取定制学校的topid
        initCusConfig();
        //3.初始化banner数据
        initBannerGroupData();
        //4.初始化fragment
        renderContent();
        //5.获取学期编号
        term = SPUtils.getInstance().getInt("user_thrm_code", 1);
        //6.获取介绍页中返回的教材版本信息
        strJson = SPUtils.getInstance().getString("user_teaching_material_code");
        //7.权限申请
        getPerssionForNocation();
        //8.请求教师授课班级信息
        requestTeachKlassInfo();
        //通知首页检查手机号
        checkPhone();

        // 初始化X5内核
        initX5WebView();


        // This receiver is registered after renderContent, so mineFragment is already non-null
        // when mReceiver runs.
        IntentFilter intentFilter = new IntentFilter("go_mine_from_wechat_bind");


        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    /**
     * 初始化X5内核
     */
    private void initX5WebView() {
        // The callback only logs whether the X5 web view finished initialising; the outcome does
        // not change any state here.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调
                Log.d("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(),  cb);
    }

    /**
     * Jumps to the shared H5 page, opens sub-page 4 in it and highlights tab 3. It relies on
     * initView having created mineFragment.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            viewPager.setCurrentItem(2);
            mineFragment.initPage(4);
            setSelectBg(3);
        }
    };

    /**
     * The stored password is compared as an integer with the literal default value. A non-numeric
     * password throws NumberFormatException, which the catch swallows, so nothing happens.
     * EditPwdActivity is opened with type 1 only if more than 3600000 ms (one hour) have passed
     * since "user_time_modifypwd". For example, a stamp from 30 minutes ago gives 1800000, which
     * is under the limit, so nothing opens. This method never writes that timestamp itself.
     */
    private void checkIfForceModifyPassword(){
        try {
            String pwd = SPUtils.getInstance().getString("user_pwd");
            int ps = Integer.valueOf(pwd);
            int ps2 = Integer.valueOf("123456");
            if (ps == ps2) {
                //仍使用默认密码且距上次提示超过一小时时强制修改
                long lastTime = SPUtils.getInstance().getLong("user_time_modifypwd");
                if (System.currentTimeMillis() - lastTime > 3600000L) {
                    Intent intent = new Intent();
                    intent.setClass(this, EditPwdActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same integer comparison as checkIfForceModifyPassword; UserInfoDialog is shown only for the
     * default password, and any parse failure shows nothing.
     */
    private void showUserInfo() {
        try {
            //用户密码(这里默认的密码) 所以这里可以显示个人信息完善
            String  pwd = SPUtils.getInstance().getString("user_pwd");
            int ps = Integer.valueOf(pwd);
            int ps2 = Integer.valueOf("123456");
            if (ps == ps2){
                UserInfoDialog dialog = new UserInfoDialog(this);
                dialog.show();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Does the opposite of showUserInfo: with the default password it returns, while any other
     * password, including one that fails to parse, posts the "checkphone" refresh. The post runs
     * after 500 ms on a Handler bound to the calling thread. Because the event is not sticky, only
     * subscribers registered by then receive it.
     */
    private void checkPhone() {
        //密码不是默认密码或无法解析时，延迟通知首页检查手机号
        try {
            String  pwd = SPUtils.getInstance().getString("user_pwd");
            int ps = Integer.valueOf(pwd);
            int ps2 = Integer.valueOf("123456");
            if (ps == ps2){
                return;
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new HomeFragmentRefreshEvent("checkphone"));
                }
            }, 500);
        } catch (Exception e) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new HomeFragmentRefreshEvent("checkphone"));
                }
            }, 500);
        }
    }

    /**
     * 更改运行时权限
     */
    public void initPermissions() {
        // The request is made on the UI thread. A grant does nothing, while any denial shows one
        // short toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AndPermission.with(getApplicationContext())
                        .permission(Permission.STORAGE, Permission.MICROPHONE, Permission.CAMERA)
                        .callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, List<String> grantPermissions) {
                            }

                            @Override
                            public void onFailed(int requestCode, List<String> deniedPermissions) {
                                ToastUtils.showShort("请打开录音，存储等相关权限！");
                            }
                        }).start();
            }
        });

    }

    /**
     * Parses strJson as an array and takes the field named by version from its first object. That
     * field is itself a JSON array string, which is parsed again. The loop then looks for the
     * entry whose "grade" equals HttpUtils.getGrade() and reads "textbook" under the key of the
     * current term. For example, with term 2 and grade 3, it matches
     * {"grade":"3","2":{"textbook":...}}. When several entries match, the last one wins. With no
     * match, the previous value of the textbook field is returned, and a JSON error returns null.
     */
    private String initTextBook(String version) {
        try {
            JSONArray pd = new JSONArray(strJson);

            String version_one = pd.getJSONObject(0).getString(version);
            JSONArray versions_one = new JSONArray(version_one);
            for (int i = 0; i < versions_one.length(); i++) {
                String grade = versions_one.getJSONObject(i).getString("grade");
                if (HttpUtils.getGrade() == Integer.parseInt(grade)) {
                    textbook = versions_one.getJSONObject(i).getJSONObject(String.valueOf(term)).getString("textbook");
                }
            }
            return textbook;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Every path (success, null body, error) ends in initHomeAndTaskData. On success,
     * intCustomMade runs first, so Constants.topId and isShowCustom are set before the main-page
     * request starts.
     */
    private void initCusConfig() {
        ENet.get(Constants.URL("/v2/moments/school/config"), this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response == null || response.body() == null) {
                    initHomeAndTaskData();

                    return;
                }
                intCustomMade(response.body());
                initHomeAndTaskData();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                initHomeAndTaskData();
            }
        });
    }

    /**
     * The model is posted as a sticky event, so a subscriber that registers later still receives
     * the last banner data. A null body or a non-200 code is swallowed by the catch.
     */
    private void initBannerGroupData() {
        ENet.get(Constants.URL("/v2/authorities/banner/list"), this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.getInt("code")==200) {

                        BannerGroupModel bean = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getJSONObject("data").toString(), BannerGroupModel.class);
                        EventBus.getDefault().postSticky(bean);
                    }
                } catch (Exception e) { e.printStackTrace(); }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A banner failure also starts a main-page request, in addition to the one started
                // by initCusConfig.
                initHomeAndTaskData();
            }
        });
    }

    /**
     * Sets the static custom-school flags from the config response.
     */
    private void intCustomMade(String body) {
        try {
            Gson gson = new Gson();
            CustomMadeModle customMadeModle = gson.fromJson(body, CustomMadeModle.class);
            // With code 200 and defaultType 0, the school list is searched for the current aId.
            // The first match sets topId, sets isShowCustom to true and stops. Each non-matching
            // entry sets the flag to false before moving on. For example, with list [A, B] and aId
            // B, A sets false and then B sets true. An empty list leaves the flag unchanged.
            if (customMadeModle.getCode() == 200) {
                CustomMadeModle.DataBean data = customMadeModle.getData();
                if (data.getDefaultType() == 0) {
                    List<CustomMadeModle.DataBean.SchoolConfigBean> schoolConfig = data.getSchoolConfig();
                    for (CustomMadeModle.DataBean.SchoolConfigBean bean : schoolConfig) {
                        if (bean.getAId().equals(HttpUtils.getAId())) {
                            Constants.topId = bean.getTopId();
                            Constants.isShowCustom = true;
                            break;
                        }
                        Constants.isShowCustom = false;
                    }
                } else {
                    // Any non-zero defaultType applies the single default config to every school.
                    Constants.topId = data.getDefaultConfig();
                    Constants.isShowCustom = true;
                }
            } else {
                Constants.isShowCustom = false;
            }
        } catch (Exception e) {
            Constants.isShowCustom = false;
        }
    }


    /**
     * initView must run first because the adapter built in initData reads fragmentList.
     */
    private void renderContent() {
        initView();
        initData();
    }

    /**
     * Task lists and the achievement badge are refetched on every resume, not only on first start.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        initExams();
        //获取任务列表
        initTasks();
        //获取成就徽章红点显示与隐藏
        initAchievement();
    }

    /**
     * 获取成就徽章红点的显示状态
     */
    private void initAchievement() {
        // On success the badge is rendered and the raw body is cached under
        // "HOME_PAGE_ACHIEVEMENT". No error handler is given, so a failure leaves the badge
        // unchanged.
        ENet.get(Constants.URL("/v2/achievements") + "?uId=" + HttpUtils.getId(), this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                renderAchievementBadge(response.body());
                SPUtils.getInstance().put("HOME_PAGE_ACHIEVEMENT", response.body());
            }
        });
    }

    /**
     * newest becomes true only when the response is a non-empty array whose first element has
     * "newest" equal to 1. For example, [{"newest":1}] shows the dot, while [{"newest":0}], [] or
     * an object body hide it. The event is posted in every case, so subscribers always receive the
     * current state even when parsing fails.
     */
    private void renderAchievementBadge(String result) {
        boolean newest = false;
        try {
            JSONArray array = new JSONArray(result);
            if (array.length() > 0) {
                JSONObject jsonObject = array.getJSONObject(0);
                if (!jsonObject.isNull("newest")) {
                    newest = (1 == jsonObject.getInt("newest"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new ShowAchievementBadgeEvent(newest));
        if (iv_main_new_achievement != null) {
            iv_main_new_achievement.setVisibility(newest ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean isStatusPadding() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    /**
     * 初始化ViewPager页面
     */
    private void initView() {
        fragmentList = new ArrayList<>();
        homeFragment = new HomeFragment();
        taskFragment = new TaskFragment();
        mineFragment = new H5MineFragment();
        fragmentList.add(homeFragment);
        fragmentList.add(taskFragment);
        fragmentList.add(mineFragment);
    }

    /**
     * 初始化ViewPager页面对应的数据
     */
    private void initData() {

        // Returning POSITION_NONE makes every page be treated as changed on notifyDataSetChanged,
        // instead of keeping its current position.
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };

        viewPager.setAdapter(fragmentPagerAdapter);
        // The limit of 5 is above the three pages, so once created, every page stays alive while
        // switching tabs.
        viewPager.setOffscreenPageLimit(5);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {

            }
        });
    }

    /**
     * Merges the cached mu and ar task lists and posts the merged list itself as an event. The
     * badge is forced visible while "SP_SHOW_SKILL_EXAM" is true; otherwise it is visible only if
     * some task is unmarked. For example, two marked mu tasks and one unmarked ar task show it.
     * Each of the two task callbacks calls this, so one pass may still combine fresh data with the
     * other subject's older cache.
     */
    private void renderTaskBadge() {
        try {
            List<Task> excptions = new ArrayList<>();
            List<Task> tasksMu = JsonHelper.parserJson2List(SPUtils.getInstance().getString("SP_TASK_LISTmu"),
                    new TypeToken<ArrayList<Task>>() {
                    }.getType());
            if (tasksMu != null && tasksMu.size() > 0) {
                excptions.addAll(tasksMu);
            }

            List<Task> tasksAR = JsonHelper.parserJson2List(SPUtils.getInstance().getString("SP_TASK_LISTar"),
                    new TypeToken<ArrayList<Task>>() {
                    }.getType());
            if (tasksAR != null && tasksAR.size() > 0) {
                excptions.addAll(tasksAR);
            }

            boolean newExam = false;
            for (Task exam : excptions) {
                if (!exam.isMarked()) {
                    newExam = true;
                }
            }
            EventBus.getDefault().post(excptions);

            if (SPUtils.getInstance().getBoolean("SP_SHOW_SKILL_EXAM")) {
                activity_main_task_new_task.setVisibility(View.VISIBLE);
            } else if (activity_main_task_new_task != null) {
                activity_main_task_new_task.setVisibility(newExam ? View.VISIBLE : View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void examRelativeLayoutClick() {
        viewPager.setCurrentItem(0);
        setSelectBg(0);
    }

    public void taskRelativeLayoutClick() {


        viewPager.setCurrentItem(1);
        setSelectBg(1);
    }

    /**
     * The "outside school" and "mine" tabs share page 2. Only the index passed to setSelectBg
     * differs, and that index picks the URL loaded into mineFragment.
     */
    public void schoolRelativeLayoutClick() {
        viewPager.setCurrentItem(2);
        setSelectBg(2);
    }

    public void mineRelativeLayoutClick() {
        viewPager.setCurrentItem(2);
        setSelectBg(3);
    }

    /**
     * Resets all four tabs to gray and records the index in Constants.cIndex. Indices 0 and 1 give
     * the pager a 48 dp bottom margin to clear the tab bar, while 2 and 3 use zero margin and load
     * a different H5 target into the shared fragment. Index 1 highlights activity_main_task_iv
     * with schoolTv, and index 2 highlights activity_main_school_iv with outTv. Any other index
     * leaves every tab gray and the layout unchanged.
     */
    private void setSelectBg(int cIndex) {


        int colorText = Color.parseColor("#888888");
        activity_main_exam_iv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.study));
        activity_main_task_iv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.school_gray));
        activity_main_school_iv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.out_gray));
        activity_main_mine_iv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mine_gray));
        homeTv.setTextColor(colorText);
        schoolTv.setTextColor(colorText);
        outTv.setTextColor(colorText);
        mineTv.setTextColor(colorText);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(viewPager.getLayoutParams());
        Constants.cIndex = cIndex;
        switch (cIndex) {
            case 0:

                layoutParam.setMargins(0, 0, 0, SizeUtils.dp2px(48));
                viewPager.setLayoutParams(layoutParam);

                activity_main_exam_iv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.study_select));
                homeTv.setTextColor((getResources().getColor(R.color.main_color)));
                break;
            case 1:
                layoutParam.setMargins(0, 0, 0, SizeUtils.dp2px(48));
                viewPager.setLayoutParams(layoutParam);

                activity_main_task_iv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.school_selcect));
                schoolTv.setTextColor((getResources().getColor(R.color.main_color)));
                break;

            case 2:
                mineFragment.setUrl(Constants.URLH5("/h5-students/#/native-proxy?target=outside-school"));
                layoutParam.setMargins(0, 0, 0, 0);
                viewPager.setLayoutParams(layoutParam);
                activity_main_school_iv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.out_select));
                outTv.setTextColor((getResources().getColor(R.color.main_color)));
                break;

            case 3:
                mineFragment.setUrl(Constants.URLH5("/h5-students/#/native-proxy?target=user"));
                layoutParam.setMargins(0, 0, 0, 0);
                viewPager.setLayoutParams(layoutParam);
                activity_main_mine_iv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gray_select));
                mineTv.setTextColor((getResources().getColor(R.color.main_color)));
                break;

            default:
                break;
        }
    }

    private void initTasks() {

        // The two requests differ only in subject (mu, ar). Each caches its body under a
        // per-subject key, so renderTaskBadge can merge them whichever finishes first.
        ENet.get(Constants.URL("/v2/taskspublish") + "?grade=" + HttpUtils.getGrade() + "&term=" + term + "&aId=" + HttpUtils.getAId() + "&klass=" + HttpUtils.getKlass() + "&year=" + HttpUtils.getYear() + "&subject=mu", this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                SPUtils.getInstance().put("SP_TASK_LISTmu", response.body().toString());
                renderTaskBadge();
                EventBus.getDefault().post(new TaskFragmentRefreshEvent("mu"));

            }
        });

        ENet.get(Constants.URL("/v2/taskspublish") + "?grade=" + HttpUtils.getGrade() + "&term=" + term + "&aId=" + HttpUtils.getAId() + "&klass=" + HttpUtils.getKlass() + "&year=" + HttpUtils.getYear() + "&subject=ar", this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                SPUtils.getInstance().put("SP_TASK_LISTar", response.body().toString());
                renderTaskBadge();
                EventBus.getDefault().post(new TaskFragmentRefreshEvent("ar"));
            }
        });
    }

    private void refreshAdapter() {
        // The adapter exists only after initData, hence the null guard.
        if (fragmentPagerAdapter != null) {
            fragmentPagerAdapter.notifyDataSetChanged();
        }
    }

    private void initExams() {
    }



    /**
     * The platform and version parameters are fixed in the query. Each element of the returned
     * array is cached in SPUtils under the key given by its own "focus" field. Both refresh events
     * are posted once per element, so an array of N items triggers N refreshes of each.
     */
    private void initHomeAndTaskData() {
        String URL = Constants.URL("/v2/mainpage");
        ENet.get(Constants.URL("/v2/mainpage") + "?type=2&aId=" + HttpUtils.getAId() + "&grade=" + HttpUtils.getGrade() + "&platform=ANDROID&version=7", this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONArray array = new JSONArray(response.body());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        Bundle args = new Bundle();
                        args.putString("data", jsonObject.toString());
                        SPUtils.getInstance().put(jsonObject.getString("focus"), jsonObject.toString());
                        EventBus.getDefault().post(new HomeFragmentRefreshEvent("ar"));
                        EventBus.getDefault().post(new TaskFragmentRefreshEvent(""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pending requests tagged with this activity are cancelled first, so their callbacks do
        // not touch views being torn down. Each receiver is unregistered from the same manager it
        // was registered with: the support-library one and the app's own.
        ENet.cancelRequest(this);
        //注销广播
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        com.allano.chori.android.receiver.LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();

        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Shared by the exit dialog and the notification-permission dialog; only the most recently
     * created one is dismissed in onDestroy.
     */
    private CustomDialog dialog;

    /**
     * Only a first back press (repeat count 0) is handled. On the H5 page it posts
     * H5RefreshType(2) instead of exiting; elsewhere a confirm dialog finishes all activities and
     * kills the process. Returns false for every key and never calls super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            if (viewPager.getCurrentItem() == 2 || viewPager.getCurrentItem() == 3) {
                EventBus.getDefault().post(new H5RefreshType(2));

            } else {
                dialog = new CustomDialog(this);
                dialog.setMessage(getString(R.string.exit_app));
                dialog.setYesOnclickListener(getString(R.string.confirm), new CustomDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        //销毁所有的activity
                        ActivityUtils.finishAllActivities();
                        //杀死进程
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
                dialog.setNoOnclickListener(getString(R.string.cancel), new CustomDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

        }


        return false;
    }

    //for receive customer msg from jpush server
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                initExams();
                //查询任务列表
                initTasks();

            }
        }
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Registered with priority 1000 on the app's own LocalBroadcastManager, which is also the
        // one that unregisters it in onDestroy.
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        com.allano.chori.android.receiver.LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    //检查更新
    public void checkUpdateVersion() {
        UpdateAppBean bean;
        String updateJson = SPUtils.getInstance().getString("updateBean");

        if (StringUtils.isEmpty(updateJson)) {
            bean = new UpdateAppBean();
        } else {
            Gson gson = new Gson();
            bean = gson.fromJson(updateJson, UpdateAppBean.class);
        }
        int code = HttpUtils.getAppVersionCode(this);
        if (code < bean.getCode()) {
            final UpdateAppPopupWindow window = new UpdateAppPopupWindow(this);
            window.setCode("V" + bean.getName());
            window.setContent(bean.getDescription());
            UpdateAppBean finalBean = bean;
            window.setUpdateAppListener(new UpdateAppPopupWindow.UpdateAppListener() {
                @Override
                public void onYes() {
                    window.dismiss();
                    downloadApk(finalBean);
                }

                @Override
                public void onNo() {
                    Constants.IS_UPDATE = false;
                    window.dismiss();
                }
            });

            setBackgroundAlpha(0.5f);
            window.showAtLocation(activity_main_view, Gravity.CENTER, 0, 0);//设置layout在PopupWindow中显示的位置

            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // popupWindow隐藏时恢复屏幕正常透明度
                    setBackgroundAlpha(1.0f);
                }
            });
        }
    }

    /**
     * The dialog cannot be cancelled. Confirm opens the download URL with ACTION_VIEW, and Cancel
     * kills the process, so this step offers no way to continue with the old version.
     */
    private void downloadApk(UpdateAppBean bean) {
        String url = bean.getUrl();
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("请下载最新安装包")
                .setCancelable(false)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
        builder.create().show();
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // bgAlpha is applied as the whole window's alpha: 1.0 is opaque and 0.5 is the dim used
        // behind the update popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Runs on every focus change. When a notice is pending (flag set and "SP_NOTICE_CONTENT"
     * non-empty), the flag is cleared and the update check waits until the notice is dismissed, so
     * the two popups never overlap. The update check needs flag, IS_UPDATE and isShowUpdate all
     * true, and both local guards are cleared before calling it, so it fires once.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (Constants.isShowNotice && !StringUtils.isEmpty(SPUtils.getInstance().getString("SP_NOTICE_CONTENT"))) {
            Constants.isShowNotice = false;
            NoticeUtils.showNotice(new NoticeUtils.ShowNoticeListener() {
                @Override
                public void onShow() {
                }

                @Override
                public void onDismiss() {
                    if (flag && Constants.IS_UPDATE && Constants.isShowUpdate) {
                        Constants.isShowUpdate = false;
                        flag = false;
                        checkUpdateVersion();
                    }
                }
            });
        } else {
            if (flag && Constants.IS_UPDATE && Constants.isShowUpdate) {
                Constants.isShowUpdate = false;
                flag = false;
                checkUpdateVersion();
            }
        }
    }


    /**
     * An empty subject sends no request. "mu" updates the mu total; every other subject is treated
     * as ar. For example, fetching mu as 80 and then ar as 70 leaves the second post carrying both
     * 80 and 70.
     */
    private void initScore(final String subject) {
        if (StringUtils.isEmpty(subject)) return;
        ENet.get(Constants.URL("/v2/students") + "/" + HttpUtils.getId() + "/point?term=" + HttpUtils.getTerm() + "&grade=" + HttpUtils.getGrade() + "&subject=" + subject, this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                ScoreBean bean = gson.fromJson(response.body(), ScoreBean.class);
                if (StringUtils.equals("mu", subject)) {
                    muScore = bean.getTotalScore();
                    event.setMuScore(muScore);
                } else {
                    arScore = bean.getTotalScore();
                    event.setArScore(arScore);
                }
                EventBus.getDefault().post(event);
            }
        });
    }


    /**
     * Type 0 hides the tab bar and lets the pager fill the screen. Type 1 shows the bar again, but
     * keeps zero margin when the H5 page is showing. Type 3 runs the password check and then falls
     * into default. Type 2, which onKeyDown posts, changes nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onH5UiRefresh(H5RefreshType type) {
        switch (type.getType()) {
            case 0:
                activity_main_table_ll.setVisibility(View.GONE);

                RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(viewPager.getLayoutParams());
                layoutParam.setMargins(0, 0, 0, 0);
                viewPager.setLayoutParams(layoutParam);
                break;
            case 1:
                activity_main_table_ll.setVisibility(View.VISIBLE);
                if (viewPager.getCurrentItem() == 2 || viewPager.getCurrentItem() == 3) {
                    return;
                }


                layoutParam = new RelativeLayout.LayoutParams(viewPager.getLayoutParams());
                layoutParam.setMargins(0, 0, 0, SizeUtils.dp2px(48));
                viewPager.setLayoutParams(layoutParam);
                break;

            case 3:
                checkIfForceModifyPassword();

            default:
                break;
        }

    }


    private void getPerssionForNocation() {

        // The permission dialog is shown only when notifications are disabled for this app.
        boolean b = NotificationsUtils.isNotificationEnabled(this);
        if (!b) {
            dialog = new CustomDialog(this);
            StringBuilder builder = new StringBuilder();
            builder.append("在设置-应用-艺测学生-权限中开启");
            String step1 = builder.substring(0, builder.length() - 1);
            builder.append("，以正常使用艺测学生各项功能");

            dialog.setMessage(step1 + "在设置中打开通知权限，以正常使用艺测学生各项功能");
            dialog.setTitle("权限申请");
            dialog.setYesOnclickListener("去设置", new CustomDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // On API 9 and above, opens this package's app-details settings screen; the
                    // else branch uses the older settings activity with the package name as an
                    // extra.
                    if (Build.VERSION.SDK_INT >= 9) {
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", MainActivity.this.getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= 8) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", MainActivity.this.getPackageName());
                    }
                    startActivity(intent);
                }
            });
            dialog.setNoOnclickListener("取消", new CustomDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
