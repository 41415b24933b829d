/*
 * Runs the sign-in screen: it loads the province, city and district tree (from the server, or from
 * a bundled asset if that fails), restores the last saved selections and credentials, and signs
 * the user in by student number and school, by phone number, or through WeChat. A successful
 * sign-in from any path goes through the same chain: store the user data, fetch indicator settings
 * with getIndicatorsData, fetch teaching schedules with getSchedules, then open MainActivity and
 * finish. Choosing an area and period fetches per-period server settings that rewrite the global
 * base, CDN and H5 addresses in Constants before any school or login request is made. Auto-login
 * is driven by a Timer that polls until the version check clears isCheckingVersion, and a local
 * broadcast carries WeChat results back into this screen.
 */
package com.allano.chori.android.activity.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.MainActivity;
import com.allano.chori.android.activity.h5.WechatBindViewController;
import com.allano.chori.android.activity.security.ForgetPwdActivity;
import com.allano.chori.android.bean.ScoreDetailsModel;
import com.allano.chori.android.bean.UpdateAppBean;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.model.AreaModel;
import com.allano.chori.android.model.HelpInfoModel;
import com.allano.chori.android.utils.AndroidBug5497Workaround;
import com.allano.chori.android.utils.HttpUtils;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.utils.NetworkUtils;
import com.allano.chori.android.utils.NoticeUtils;
import com.allano.chori.android.utils.PKUtil;
import com.allano.chori.android.view.UpdateAppPopupWindow;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import butterknife.OnClick;

public class LoginActivity extends BaseActivity{
    @BindView(R.id.login_area_tv)
    TextView loginAreaTv;
    @BindView(R.id.login_area_select_ll)
    RelativeLayout loginAreaSelectLl;
    @BindView(R.id.login_school_tv)
    TextView loginSchoolTv;
    @BindView(R.id.login_period_tv)
    TextView loginPeriodTv;
    @BindView(R.id.login_school_select_ll)
    RelativeLayout loginSchoolSelectLl;
    @BindView(R.id.bottom_btn_wechat)
    ImageView btn_wechat;
    @BindView(R.id.bottom_btn_phone)
    ImageView btn_phone;
    @BindView(R.id.activity_login_main_view)
    public LinearLayout activity_login_main_view;
    @BindView(R.id.et_tn)
    public EditText etTn;
    @BindView(R.id.et_password)
    public EditText etPassword;
    @BindView(R.id.btn_login)
    public TextView btn_login;
    @BindView(R.id.tv_forget_password)
    public TextView tv_forget_password;
    @BindView(R.id.login_main_view)
    LinearLayout loginMainView;
    @BindView(R.id.login_data_sv)
    LinearLayout loginDataSv;
    @BindView(R.id.ll_helpInfo)
    TextView helpInfoTv;
    @BindView(R.id.view_divide_school)
    View viewDivideSchool;
    @BindView(R.id.view_divide_area)
    View viewDivideArea;
    @BindView(R.id.iv_show_type)
    ImageView ivShowType;
    @BindView(R.id.tv_phone_login)
    TextView tvPhoneLogin;
    @BindView(R.id.tv_textnum)
    TextView tvTextNum;

    /**
     * The three study periods, in picker order; initPeriodData fills it, and initData and the
     * period picker map a saved or chosen code to an index in it.
     */
    private List<AreaModel> periodList;
    //按阶段查询学校
    private List<AreaModel> schoolList;
    /**
     * Codes of the current selection; they are sent as the ac1/ac2/ac3, periods and school_id
     * request values and written back to SPUtils after a successful sign-in.
     */
    private String proSelect, citySelect, areaSelect, periodSelect, schoolSelect; //选择的省市区、学校id
    private String proSelectName, citySelectName, areaSelectName; //选择的省市区的名称
    /**
     * Receives the parsed division array in initArea and readDivisionFromLocal; no other shown
     * method reads it.
     */
    private JSONArray areaArray;
    /**
     * The three lists are parallel by index: cityList.get(p) holds the cities of
     * provinceList.get(p), and areaList.get(p).get(c) holds the districts of that city, which is
     * the shape setPicker in showAreaSelect relies on.
     */
    private List<AreaModel> provinceList = new ArrayList<>();
    private List<List<AreaModel>> cityList = new ArrayList<>();
    private List<List<List<AreaModel>>> areaList = new ArrayList<>();
    /**
     * Kept as a field so the shared login callback can hand the exact request body to
     * HttpUtils.initUser once the response arrives.
     */
    JSONObject objLogin;
    /**
     * Non-null only while an auto-login poll is pending; delayAutoLogin checks for null to avoid
     * starting a second poll.
     */
    private Timer timer;
    /**
     * Holds auto-login back while an update check or update prompt is still in progress; it is set
     * true at start-up and cleared by checkUpdateVersion when no update is needed or the user
     * declines.
     */
    private boolean isCheckingVersion;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Order matters here: initArea starts the division request whose callbacks call init(), so the
     * saved-selection restore and any auto-login happen only after the area lists exist.
     */
    @Override
    public void initBindView(Bundle savedInstanceState) {
        AndroidBug5497Workaround.assistActivity(this);
        setTitleLayoutVisible(View.GONE);
        initPeriodData();
        initArea();
        // Set before onResume runs checkUpdateVersion so that a timer started early cannot sign in
        // before the version decision is made.
        isCheckingVersion = true;
        initAutoBtnAndAgreePracityState();
        regToWx(); // to wx
        // The WeChat entry point reports back through this local broadcast action; mReceiver
        // handles it and onDestroy unregisters it.
        IntentFilter filter = new IntentFilter("wxEntry_Login_message_handle");
        LocalBroadcastManager.getInstance(LoginActivity.this).registerReceiver(mReceiver, filter);

        // When the go_wxLogin extra is "1", WeChat sign-in starts two seconds later; if the extra
        // is absent, equals() on null throws inside this try and is swallowed, so nothing starts.
        try {
            String goWxLogin = getIntent().getStringExtra("go_wxLogin");
            if (goWxLogin.equals("1")) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        wechatLogin();
                    }
                }, 2000);
            }
        }catch (Exception e){
            /**
             * do nothing
             */
        }


    }
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    //微信登录
    private IWXAPI api;


    /**
     * Creates the WeChat API object used by wechatLogin and registers the app ID with it;
     * wechatLogin needs this to have run first.
     */
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXApI的示例
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        // 将应用的appId注册到微信
        api.registerApp(APP_ID);
    }

    /**
     * Ensures the update check from onWindowFocusChanged runs at most once for this activity
     * instance, even though focus changes can repeat.
     */
    private boolean flag = true;
    /**
     * Called only from the initArea callbacks, after the division lists have been filled from the
     * server or from the asset.
     */
    private void init() {
        initData();
        initView();
    }

    /**
     * Tracks whether the password field currently shows plain text; the eye icon toggles it.
     */
    private boolean isShowText = false;
    /**
     * False means student-number mode (school required, login type 2); true means phone mode (no
     * school, login type 4).
     */
    private boolean isPhoneLogin = false;

    /**
     * Codes are not in list order: the primary-school entry has code "2" and sits at index 0,
     * junior middle has code "0" at index 1, and high school has code "1" at index 2.
     */
    private void initPeriodData(){
        periodList = new ArrayList<>();
        AreaModel model1 = new AreaModel("小学阶段", "2");
        AreaModel model3 = new AreaModel("初中阶段", "0");
        AreaModel model2 = new AreaModel("高中阶段", "1");
        periodList.add(model1);
        periodList.add(model3);
        periodList.add(model2);
    }

    /**
     * Runs on the Timer thread every 250 ms; once no version check is pending it posts login() to
     * the UI thread and stops the timer so the sign-in fires only once.
     */
    private void goAutoLogin(){
        if(!isCheckingVersion) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    login();
                }
            });
            // Cancelling and clearing here means a later delayAutoLogin call can start a fresh
            // poll, because it only schedules when timer is null.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Auto-login runs only when the saved autoLogin_v2 flag is "1" and no poll is already running;
     * the first check comes after 10 ms and then every 250 ms until goAutoLogin sees
     * isCheckingVersion false.
     */
    private void delayAutoLogin(){
        if(SPUtils.getInstance().getString("autoLogin_v2").equals("1") && timer == null){
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    goAutoLogin();
                }
            }, 10, 250);
        }
    }

    /**
     * Mirrors the saved flags into the two boxes; only the exact value "1" checks a box, so a
     * missing or any other value leaves it unchecked.
     */
    public void initAutoAgreeBox(){
        if (SPUtils.getInstance().getString("autoLogin_v2").equals("1")) {
            autoCheckBox.setChecked(true);
        } else {
            autoCheckBox.setChecked(false);
        }

        if (SPUtils.getInstance().getString("agreePravicy").equals("1")) {
            agreePravicyBox.setChecked(true);
        } else {
            agreePravicyBox.setChecked(false);
        }
    }
    @BindView(R.id.agreement_box)
    public CheckBox agreePravicyBox;
    @BindView(R.id.auto_login_box)
    public CheckBox autoCheckBox;
    @BindView(R.id.agree_touch_btn)
    public Button agreementTouchBtn;
    @BindView(R.id.pravicy_touch_btn)
    public Button pravicyTouchBtn;
    /**
     * Must run after the views are bound; the listeners persist every toggle as "1" or "0", which
     * initAutoAgreeBox, delayAutoLogin and the agreement checks in login and wechatLogin read
     * back.
     */
    public void initAutoBtnAndAgreePracityState(){
        initAutoAgreeBox();
        autoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    SPUtils.getInstance().put("autoLogin_v2","1");
                } else {
                    SPUtils.getInstance().put("autoLogin_v2","0");
                }

            }
        });

        agreePravicyBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    SPUtils.getInstance().put("agreePravicy","1");
                } else {
                    SPUtils.getInstance().put("agreePravicy","0");
                }

            }
        });

        // Both buttons open their document page in an external viewer via ACTION_VIEW.
        agreementTouchBtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                Uri uri=Uri.parse("http://app.example/user-agreement.html");
                Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);

            }
        });

        pravicyTouchBtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                Uri uri=Uri.parse("http://app.example/privacy-policy.html");
                Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches help text and shows the helpInfo of the first data item; a non-200 code, an empty
     * list or an already released view leaves the label unchanged.
     */
    private void initInfo(){
        ENet.get(Constants.URL("/v2/settings/qqGroupNum"), LoginActivity.this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                HelpInfoModel helpInfoModel = new Gson().fromJson(response.body(),HelpInfoModel.class);
                if (helpInfoModel != null){
                    if (helpInfoModel.getCode() == 200){
                        if (helpInfoModel.getData() != null && helpInfoModel.getData().size() > 0){
                            HelpInfoModel.DataBean backInfoModel = (HelpInfoModel.DataBean) helpInfoModel.getData().get(0);
                            if(helpInfoTv != null) {
                                helpInfoTv.setText(backInfoModel.getHelpInfo());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Restores the last saved form state; it runs after the area lists load and again each time
     * the login mode is toggled, so it must cope with being called repeatedly.
     */
    private void initData() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            MyToastUtil.showToast(getString(R.string.no_net));
        }
        String userTn = "";
        // Each mode has its own saved account key, so switching modes refills the field with the
        // value last used in that mode.
        if(isPhoneLogin){
            userTn = SPUtils.getInstance().getString("user_phone");
        }else {
            userTn = SPUtils.getInstance().getString("user_sn");
        }
        if (!StringUtils.isEmpty(userTn)) {
            etTn.setText(userTn);
            etTn.setSelection(userTn.length());
        }

        // Restores the school id saved after the last sign-in; login() requires it in
        // student-number mode.
        String userSchoolId = SPUtils.getInstance().getString("user_aid");
        if (!StringUtils.isEmpty(userSchoolId)) {
            schoolSelect = userSchoolId;
        }

        // Refills the password from the stored plain text that the login callback saves.
        String password = SPUtils.getInstance().getString("user_pwd");
        if (!StringUtils.isEmpty(password)) {
            etPassword.setText(password);
        }
        String period = SPUtils.getInstance().getString("user_period_code");
        if (!StringUtils.isEmpty(period)) {
            periodSelect = period;
            // Maps the saved period code to its picker index: "2" goes to 0, "0" goes to 1 and
            // anything else to 2, so a saved "1" shows the high-school entry at index 2. A
            // non-numeric saved value would make parseInt throw.
            int indext = Integer.parseInt(period) == 2 ? 0 : Integer.parseInt(period) == 0 ? 1 : 2;
            loginPeriodTv.setText(periodList.get(indext).getName());
        }else {
            // With no saved period the junior middle entry (code "0", index 1) becomes the
            // default.
            periodSelect = "0";
            loginPeriodTv.setText(periodList.get(1).getName());
        }
        proSelectName = SPUtils.getInstance().getString("user_school_pro", "");
        citySelectName = SPUtils.getInstance().getString("user_school_city", "");
        areaSelectName = SPUtils.getInstance().getString("user_school_area", "");
        proSelect = SPUtils.getInstance().getString("user_school_pro_code", "");
        citySelect = SPUtils.getInstance().getString("user_school_city_code", "");
        areaSelect = SPUtils.getInstance().getString("user_school_area_code", "");
        String schoolName = SPUtils.getInstance().getString("user_school_name", "");

        // Any saved area name is enough to show the area line; the per-period server settings, and
        // with them the auto-login timer, load only when a period was also saved.
        if (!StringUtils.isEmpty(proSelectName) || !StringUtils.isEmpty(citySelectName) || !StringUtils.isEmpty(areaSelectName)){
            loginAreaTv.setText(proSelectName+"  "+citySelectName+"  "+areaSelectName);
            // Passing true makes initPrivateConfig start delayAutoLogin whether its request
            // succeeds or fails.
            if (!StringUtils.isEmpty(period)) {
                initPrivateConfig(true);
            }
        }
        loginSchoolTv.setText(schoolName);


        //请求权限
        AndPermission.with(this)
                .requestCode(100)
                .permission(Manifest.permission.INTERNET)
                .callback(new PermissionListener() {

                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        // 权限申请成功回调。
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        // 权限申请失败回调。
                    }
                })
                .start();
    }

    private void initView() {
        //禁用密码框的长按操作菜单
        etPassword.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            // Returning false from onCreateActionMode stops the text-selection menu from appearing
            // on the password field, so copy, cut and paste are not offered there.
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        // Moves focus to the school selector when the form is set up.
        loginSchoolSelectLl.requestFocus();
    }

    /**
     * Validation runs in this order and stops at the first failure with a toast: period, school
     * (student-number mode only), account, password, agreement box. Only then is the request sent,
     * with the shared callback handling the reply.
     */
    public void login() {
        String tn = etTn.getText().toString().trim();
        String password = etPassword.getText().toString().trim();

        // Period is checked first because both login types and the school lookup depend on it.
        if (periodSelect == null || periodSelect.equals("")) {
            MyToastUtil.showToast(getString(R.string.period_not_null));
            return;
        }

        if (!isPhoneLogin) {
            if (StringUtils.isEmpty(schoolSelect)) {
                showToast(getString(R.string.select_your_school));
                return;
            }
        }

        if (tn.equals("")) {
            if(isPhoneLogin){
                MyToastUtil.showToast("请输入账号");
            }else {
                MyToastUtil.showToast(getString(R.string.phone_not_null));
            }
            return;
        }

        if (password.equals("")) {
            MyToastUtil.showToast(getString(R.string.pwd_not_null));
            return;
        }
        // Sign-in is blocked until the privacy agreement box is checked, the same rule wechatLogin
        // applies.
        if(!agreePravicyBox.isChecked()){
            showToast("请阅读并勾选相关协议");
            return;
        }

        // Disabled to stop double submission; callback re-enables it on both success and error.
        btn_login.setEnabled(false);

        // Without a network the button is re-enabled at once, but the request below is still sent
        // and its error callback reports the failure.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            btn_login.setEnabled(true);
        }
        showProgress();
        // A fresh request object for every attempt; callback reads it after the response, so it
        // must not be reused for another request in between.
        objLogin = new JSONObject();
        try {
            if (isPhoneLogin) {
                // Phone mode sends type 4 with no school to the login endpoint; student-number
                // mode sends type 2 together with school_id to the sessions endpoint.
                objLogin.put("type", 4);
                objLogin.put("login_name", tn);
                // The password is sent as the lowercase hex MD5 of the trimmed input, never as the
                // typed text.
                objLogin.put("password", EncryptUtils.encryptMD5ToString(password).toLowerCase());
                objLogin.put("deviceId", PKUtil.getM2(this));
                ENet.post(Constants.URL("/v2/sessions/login"), LoginActivity.this, objLogin, callback);
            }else{
                objLogin.put("type", 2);
                objLogin.put("school_id", schoolSelect);
                objLogin.put("login_name", tn);
                objLogin.put("password", EncryptUtils.encryptMD5ToString(password).toLowerCase());
                objLogin.put("deviceId", PKUtil.getM2(this));
                ENet.post(Constants.URL("/v2/sessions"), LoginActivity.this, objLogin, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void forgetPassword() {
        Intent intent = new Intent(this, ForgetPwdActivity.class);
        startActivity(intent);
    }


    /**
     * Compares the installed version code with the update description cached under updateBean; an
     * empty cache gives a default UpdateAppBean. If the installed code is lower (for example 10
     * against 12) the update popup opens and auto-login stays held; otherwise isCheckingVersion is
     * cleared so a pending timer can sign in.
     */
    public void checkUpdateVersion() {
        UpdateAppBean updateAppBean;
        String json = SPUtils.getInstance().getString("updateBean");
        if (StringUtils.isEmpty(json)) {
            updateAppBean = new UpdateAppBean();
        } else {
            updateAppBean = new Gson().fromJson(json, UpdateAppBean.class);
        }
        if (HttpUtils.getAppVersionCode(this) < updateAppBean.getCode()) {

            // Keeps auto-login blocked while the popup is open; only onNo releases it, because
            // onYes leads to the download dialog instead.
            isCheckingVersion = true;
            UpdateAppPopupWindow window = new UpdateAppPopupWindow(this);
            window.setCode("V" + updateAppBean.getName());
            window.setContent(updateAppBean.getDescription());
            UpdateAppBean finalUpdateAppBean = updateAppBean;
            window.setUpdateAppListener(new UpdateAppPopupWindow.UpdateAppListener() {
                @Override
                public void onYes() {
                    // Dismissing first also fires the dismiss listener, which restores the dimmed
                    // background before the download dialog opens.
                    window.dismiss();
                    downloadApk(finalUpdateAppBean);
                }

                @Override
                public void onNo() {
                    // Declining releases auto-login and clears the shared update flag so
                    // onWindowFocusChanged does not prompt again.
                    isCheckingVersion = false;
                    Constants.IS_UPDATE = false;
                    window.dismiss();
                }
            });
            // Dims the window behind the popup; the dismiss listener below restores full opacity
            // however the popup closes.
            setBackgroundAlpha(0.5f);
            window.showAtLocation(activity_login_main_view, Gravity.CENTER, 0, 0);
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1f);
                }
            });
        } else {
            isCheckingVersion = false;
        }


    }

    // 更新包
    private void downloadApk(final UpdateAppBean updateAppBean) {
        // The dialog cannot be cancelled by back or outside taps: confirm opens the package URL in
        // an external viewer, and cancel ends the app process, so the user either updates or
        // leaves.
        String url = updateAppBean.getUrl();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("请下载最新安装包")
                .setCancelable(false)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, used to dim it behind the update popup
        // and to undo that.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    /**
     * Shared by both login types. On HTTP 200 it hands the response and request body to
     * HttpUtils.initUser, saves the selection and password for next time, stores the schedules
     * array and term from the response, then starts the getIndicatorsData and getSchedules chain
     * that opens MainActivity.
     */
    StringCallback callback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            dismissProgress();
            btn_login.setEnabled(true);
            // Only status 200 counts as success; any other status shows the server's error_msg, or
            // an empty message if the body has none.
            if (200 == response.code()) {
                SPUtils.getInstance().put("showPhone", true);
                // objLogin is the request built in login(), so it always matches the attempt this
                // response belongs to.
                HttpUtils.initUser(LoginActivity.this, response.body().toString(), objLogin.toString());

                SPUtils.getInstance().put("user_school_pro", proSelectName);
                // Saving the account state only after success means a failed attempt does not
                // overwrite the last working values that initData restores.
                SPUtils.getInstance().put("user_pwd", etPassword.getText().toString().trim());
                SPUtils.getInstance().put("user_school_city", citySelectName);
                SPUtils.getInstance().put("user_school_area", areaSelectName);
                SPUtils.getInstance().put("user_school_pro_code", proSelect);
                SPUtils.getInstance().put("user_school_city_code", citySelect);
                SPUtils.getInstance().put("user_school_area_code", areaSelect);
                SPUtils.getInstance().put("user_school_name", loginSchoolTv.getText().toString());
                SPUtils.getInstance().put("user_school_code", schoolSelect);
                SPUtils.getInstance().put("user_period_code", periodSelect);

                // A response without schedules or term throws here and is only logged; the values
                // saved just above are kept and getIndicatorsData still runs.
                try {
                    JSONObject json = new JSONObject(response.body());
                    JSONArray jsonTmpMaterial = json.getJSONArray("schedules");
                    SPUtils.getInstance().put("user_teaching_material_code", jsonTmpMaterial.toString());
                    int temr = json.getInt("term");
                    SPUtils.getInstance().put("user_thrm_code",temr);
                }catch (Exception e){
                    e.printStackTrace();
                }
                getIndicatorsData();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    showToast(jsonObject.optString("error_msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        // Network or HTTP failure: removes the progress dialog, shows the generic login error and
        // re-enables the button so the user can retry.
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            dismissProgress();
            showToast(getString(R.string.login_wrong));
            btn_login.setEnabled(true);

        }
    };

    /**
     * Shows a stored notice once, guarded by the shared isShowNotice flag, and runs the update
     * check after it is dismissed, or immediately when there is no notice. Both paths require flag
     * plus the shared IS_UPDATE and isShowUpdate flags, and clear flag and isShowUpdate first so a
     * repeated focus change cannot prompt twice.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("SP_NOTICE_CONTENT")) && Constants.isShowNotice) {
            Constants.isShowNotice = false;
            NoticeUtils.showNotice(new NoticeUtils.ShowNoticeListener() {
                @Override
                public void onShow() {
                }

                @Override
                public void onDismiss() {
                    if (flag && com.allano.chori.android.Constants.IS_UPDATE && com.allano.chori.android.Constants.isShowUpdate) {
                        com.allano.chori.android.Constants.isShowUpdate = false;
                        flag = false;
                        checkUpdateVersion();
                    }
                }
            });
        } else {
            if (flag && com.allano.chori.android.Constants.IS_UPDATE && com.allano.chori.android.Constants.isShowUpdate) {
                com.allano.chori.android.Constants.isShowUpdate = false;
                flag = false;
                com.allano.chori.android.Constants.isShowUpdate = false;
                checkUpdateVersion();
            }
        }

    }

    /**
     * 从asset读取文件把文件转成数据
     */
    private void readDivisionFromLocal() {
        // Fallback used when the server division list fails. It reads the bundled divisions.json
        // asset line by line into one string and parses it with the same three-level layout as
        // initArea: an array of provinces, each with a children object of cities, each with a
        // children object of districts. Entries append to the existing lists.
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(getAssets().open("divisions.json"), "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            StringBuffer sBuffer = new StringBuffer();
            String line = "";
            while ((line = br.readLine()) != null) {
                sBuffer.append(line);
            }
            // Each province adds exactly one entry to provinceList, cityList and areaList, which
            // keeps the three lists index-aligned for the picker.
            JSONArray json = areaArray = new JSONArray(sBuffer.toString());
            JSONObject jsonObject;
            for (int i = 0; i < json.length(); i++) {
                jsonObject = json.getJSONObject(i);
                AreaModel model = new AreaModel(jsonObject.optString("name"), jsonObject.optString("code"));
                provinceList.add(model);

                // A province or city without a children object yields null here and the keys()
                // call below throws; that exception type is not caught here.
                JSONObject childrenObject = jsonObject.optJSONObject("children");
                Iterator<String> iterator = childrenObject.keys();
                List<AreaModel> childrenList = new ArrayList<>();
                List<List<AreaModel>> listCity = new ArrayList<>();
                while (iterator.hasNext()) {
                    String keyStr = iterator.next();
                    JSONObject nextObject = childrenObject.optJSONObject(keyStr);
                    AreaModel childrenModel = new AreaModel(nextObject.optString("name"), nextObject.optString("code"));
                    childrenList.add(childrenModel);
                    JSONObject objectCode = nextObject.optJSONObject("children");
                    Iterator<String> iteratorCode = objectCode.keys();
                    List<AreaModel> areaModelList = new ArrayList<>();
                    while (iteratorCode.hasNext()) {
                        String keyCode = iteratorCode.next();
                        JSONObject codeObject = objectCode.optJSONObject(keyCode);
                        AreaModel codeModel = new AreaModel(codeObject.optString("name"), codeObject.optString("code"));
                        areaModelList.add(codeModel);
                    }
                    // One district list per city, added in the same order as childrenList, so city
                    // index c matches district list c.
                    listCity.add(areaModelList);
                }
                areaList.add(listCity);
                cityList.add(childrenList);
            }

        } catch (JSONException | IOException e) {
            // A read or parse error only shows a toast; the lists keep whatever was added before
            // the failure.
            MyToastUtil.showToast("请求本地区域信息出错");
        } finally {
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 请求行政区域信息
     */
    private void initArea(){
        // Fetches the division tree with URLForce. Success parses it into the three parallel
        // lists; invalid JSON or a failed request falls back to the local asset. Every path then
        // calls init(), which is what restores the saved form and may start auto-login.
        showProgress();
        ENet.get(Constants.URLForce("/v2/divisions"), LoginActivity.this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                dismissProgress();
                String result = response.body();
                JSONArray json;
                try {
                    // The server array uses the same province, city and district layout as the
                    // asset; see readDivisionFromLocal for the index rules.
                    json = areaArray = new JSONArray(result);
                    JSONObject jsonObject;
                    for (int i = 0; i < json.length(); i++) {
                        jsonObject = json.getJSONObject(i);
                        AreaModel model = new AreaModel(jsonObject.optString("name"), jsonObject.optString("code"));
                        provinceList.add(model);

                        JSONObject childrenObject = jsonObject.optJSONObject("children");
                        Iterator<String> iterator = childrenObject.keys();
                        List<AreaModel> childrenList = new ArrayList<>();
                        List<List<AreaModel>> listCity = new ArrayList<>();
                        while (iterator.hasNext()) {
                            String keyStr = iterator.next();
                            JSONObject nextObject = childrenObject.optJSONObject(keyStr);
                            AreaModel childrenModel = new AreaModel(nextObject.optString("name"), nextObject.optString("code"));
                            childrenList.add(childrenModel);
                            JSONObject objectCode = nextObject.optJSONObject("children");
                            Iterator<String> iteratorCode = objectCode.keys();
                            List<AreaModel> areaModelList = new ArrayList<>();
                            while (iteratorCode.hasNext()) {
                                String keyCode = iteratorCode.next();
                                JSONObject codeObject = objectCode.optJSONObject(keyCode);
                                AreaModel codeModel = new AreaModel(codeObject.optString("name"), codeObject.optString("code"));
                                areaModelList.add(codeModel);
                            }
                            listCity.add(areaModelList);
                        }
                        areaList.add(listCity);
                        cityList.add(childrenList);
                    }
                    //请求行政区域信息后，加载本地缓存信息
                    init();
                } catch (JSONException e) {
                    // Malformed server data falls back to the asset, and the form is restored
                    // either way.
                    readDivisionFromLocal();
                    init();
                    dismissProgress();
                    e.printStackTrace();
                }

            }
            @Override
            public void onError(Response<String> response) {
                // Request failure takes the same path as bad data: local divisions, then init().
                super.onError(response);
                dismissProgress();
                readDivisionFromLocal();
                init();
            }

        });
    }

    // 微信通知
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        // Receives the WeChat sign-in result. A go_login extra carries the login response JSON,
        // which goes through the same initUser, schedule and term storage and indicator chain as
        // the password login; an open_wechat_bind_page extra instead opens the account binding
        // page with the WeChat unionid and nickname.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clears the progress dialog that wechatLogin showed before handing off to WeChat.
            dismissProgress();
            String go_login = intent.getStringExtra("go_login");
            String open_wechat_bind_page = intent.getStringExtra("open_wechat_bind_page");
            if(go_login != null) {
                // There is no request body for WeChat sign-in, so an empty string goes where the
                // password login passes objLogin.
                HttpUtils.initUser(LoginActivity.this, go_login, "");

                try {
                    JSONObject json = new JSONObject(go_login);
                    JSONArray jsonTmpMaterial = json.getJSONArray("schedules");
                    SPUtils.getInstance().put("user_teaching_material_code",jsonTmpMaterial.toString());
                    int temr = json.getInt("term");
                    SPUtils.getInstance().put("user_thrm_code",temr);
                    // getIndicatorsData runs only when schedules and term both parse; otherwise
                    // the exception is logged and the user stays on this screen.
                    getIndicatorsData();
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            if(open_wechat_bind_page != null){
               dismissProgress();
               Intent wechatIntent = new Intent(getApplicationContext(), WechatBindViewController.class);
               String unionid = intent.getStringExtra("unionid");
               String nickname = intent.getStringExtra("nickname");
               wechatIntent.putExtra("unionid",unionid);
               wechatIntent.putExtra("nickname",nickname);
               // Started from the current top activity, because this receiver may fire while
               // another activity is in front.
               ActivityUtils.getTopActivity().startActivity(wechatIntent);
            }

        }

    };

    /**
     * Requires a chosen area and the agreement box, saves the current area, period and school so
     * they can be used after the WeChat round trip, then sends a WeChat auth request. The result
     * returns later through the wxEntry_Login_message_handle broadcast handled by mReceiver.
     */
    public void wechatLogin() {
        // An empty area label means no area is selected yet; the per-area server settings depend
        // on that selection.
        if (StringUtils.isEmpty(loginAreaTv.getText().toString())) {
            showToast(getString(R.string.select_area));
            return;
        }
        if(!agreePravicyBox.isChecked()){
            showToast("请阅读并勾选相关协议");
            return;
        }

        // Name and school code are saved only when non-empty, so an unset school does not wipe a
        // previously saved one.
        try{
            SPUtils.getInstance().put("user_school_pro", proSelectName);
            SPUtils.getInstance().put("user_school_city", citySelectName);
            SPUtils.getInstance().put("user_school_area", areaSelectName);
            SPUtils.getInstance().put("user_school_pro_code", proSelect);
            SPUtils.getInstance().put("user_school_city_code", citySelect);
            SPUtils.getInstance().put("user_school_area_code", areaSelect);
            SPUtils.getInstance().put("user_period_code", periodSelect);
            if(!loginSchoolTv.getText().toString().isEmpty()) {
                SPUtils.getInstance().put("user_school_name", loginSchoolTv.getText().toString());
            }
            // If schoolSelect is still null this throws and the catch skips it; the values stored
            // above are kept.
            if(!schoolSelect.isEmpty()) {
                SPUtils.getInstance().put("user_school_code", schoolSelect);
            }
        }catch (Exception e){
            /**
             * do nothing
             */
        }

        // The progress dialog stays up until onResume or mReceiver dismisses it.
        showProgress();
        SendAuth.Req req = new SendAuth.Req();
        // Asks WeChat for user info access; the fixed state value is sent along with the auth
        // request.
        req.scope = "snsapi_userinfo";
        req.state = "wxlogin";
        api.sendReq(req);
    }

    /**
     * Runs the update check each time the screen returns to the front; that call also releases the
     * auto-login hold when no update is needed, and any exception it throws is ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dismissProgress();
        try {
            checkUpdateVersion();
        } catch (Exception e) {
        }
    }

    /**
     * Undoes this screen's resources: the dialog, the broadcast receiver, pending requests tagged
     * with this activity, and any auto-login timer still polling.
     */
    @Override
    protected void onDestroy() {
        dismissProgress();
        LocalBroadcastManager.getInstance(LoginActivity.this).unregisterReceiver(mReceiver);
        ENet.cancelRequest(LoginActivity.this);
        // The field is read once into a local because goAutoLogin sets it to null on the timer
        // thread; the local cannot turn null between the check and cancel().
        Timer t = timer;
        if (t != null) {
            t.cancel();
        }
        super.onDestroy();
    }

    /**
     * All bound bottom buttons and selectors go through here; the soft keyboard is hidden first so
     * it does not cover the pickers and popups.
     */
    @OnClick({R.id.bottom_btn_wechat, R.id.bottom_btn_phone, R.id.login_area_select_ll, R.id.login_school_select_ll,R.id.login_period_select_ll,R.id.iv_show_type})
    public void onViewClicked(View view) {
        KeyboardUtils.hideSoftInput(this);
        switch (view.getId()) {
            case R.id.bottom_btn_wechat:
                wechatLogin();
                break;
            case R.id.bottom_btn_phone:
                // Switching mode clears the account field and swaps labels and hints; phone mode
                // hides the school selector because type-4 login sends no school.
                isPhoneLogin = !isPhoneLogin;
                etTn.setText("");
                if(isPhoneLogin){
                    viewDivideSchool.setVisibility(View.GONE);
                    loginSchoolSelectLl.setVisibility(View.GONE);
                    tvTextNum.setText("账号");
                    etTn.setHint("请输入手机号");
                    tvPhoneLogin.setText("学号登录");
                }else {
                    viewDivideSchool.setVisibility(View.VISIBLE);
                    loginSchoolSelectLl.setVisibility(View.VISIBLE);
                    tvTextNum.setText("学号");
                    tvPhoneLogin.setText("手机号登录");
                    etTn.setHint("请输入学号");
                }
                // Re-running initData refills the account saved for the new mode, and it also
                // repeats the other restores, including initPrivateConfig(true) when an area and
                // period are saved.
                initData();
                break;
            case R.id.iv_show_type:
                // Toggles the password between plain and masked text and swaps the eye icon to
                // match isShowText.
                isShowText = !isShowText;
                if (isShowText){
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivShowType.setImageDrawable(getResources().getDrawable(R.drawable.kejian));
                }else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivShowType.setImageDrawable(getResources().getDrawable(R.drawable.bikejian));
                }
                break;
            case R.id.login_area_select_ll:
                showAreaSelect();
                break;
            case R.id.login_period_select_ll:
                showPeriodSelect();
                break;
            case R.id.login_school_select_ll:
                initSchool();
                break;
        }
    }

    /**
     * Loads the per-period server settings for the selected province, city and district. The
     * global base and H5 addresses are cleared and the CDN address set to a debug or release
     * default first, so resetApiOrCdn only has to override what the response provides. With
     * startAutoLogin true, auto-login is scheduled on success, on bad JSON and on request failure
     * alike.
     */
    private void initPrivateConfig(boolean startAutoLogin) {
        Map<String, String> map = new HashMap<>();
        map.put("ac1", proSelect);
        map.put("ac2", citySelect);
        map.put("ac3", areaSelect);
        showProgress();
        //初始化配置
        Constants.BASE_URL = "";
        if (Constants.isDEBUG()) {
            Constants.CDN_URL = "http://192.168.20.41/resources/steam-cdn";
        }else{
            Constants.CDN_URL = "https://cdn.example";
        }
        Constants.H5_URL = "";

        // Uses URLForce because BASE_URL was just cleared above and this request is the one that
        // sets it again.
        ENet.get(Constants.URLForce("/v2/divisions/privatization"), this, map, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    dismissProgress();
                    JSONObject jsonObject = new JSONObject(response.body());
                    // The data field is read as a string and parsed again into an object; a
                    // missing or non-object value lands in the JSONException branch.
                    JSONObject dataObject = new JSONObject(jsonObject.optString("data"));
                    JSONObject apiObject = dataObject.optJSONObject("periodConfig");
                    if (apiObject != null) {
                        resetApiOrCdn(apiObject);
                    }
                    if(startAutoLogin){
                        delayAutoLogin();
                    }
                } catch (JSONException e) {
                    dismissProgress();
                    e.printStackTrace();
                    if(startAutoLogin){
                        delayAutoLogin();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                dismissProgress();
                super.onError(response);
                if(startAutoLogin){
                    delayAutoLogin();
                }
                MyToastUtil.showToast("获取私有化服务配置失败！");
            }
        });
    }

    /**
     * Picks the entry of periodConfig keyed by the current period code and overrides each
     * non-empty address. For example, with periodSelect "0" and an entry for "0" that has an
     * apiUrl but an empty cdnUrl, BASE_URL is replaced and the CDN default remains. With no entry
     * for the period, all three defaults stay.
     */
    private void resetApiOrCdn(JSONObject apiObject) {
        JSONObject object = apiObject.optJSONObject(periodSelect);
        if (object != null) {
            String apiUrl = object.optString("apiUrl");
            String cdnUrl = object.optString("cdnUrl");
            String h5StudentUrl = object.optString("h5StudentUrl");
            if (apiUrl != null && !StringUtils.isEmpty(apiUrl)) {
                Constants.BASE_URL = apiUrl;
            }
            if (cdnUrl != null && !StringUtils.isEmpty(cdnUrl)) {
                Constants.CDN_URL = cdnUrl;
            }
            if (h5StudentUrl != null && !StringUtils.isEmpty(h5StudentUrl)) {
                Constants.H5_URL = h5StudentUrl;
            }
        }
    }

    /**
     * Shows the single-column period picker. Choosing a period clears the school, because school
     * lists are fetched per period, and reloads the per-period server settings if an area was
     * already chosen.
     */
    private void showPeriodSelect() {
        //条件选择器
        OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                loginPeriodTv.setText(periodList.get(options1).getName());
                periodSelect = periodList.get(options1).getCode();
                loginSchoolTv.setText("");
                schoolSelect = "";
                if(!StringUtils.isEmpty(proSelectName) || !StringUtils.isEmpty(citySelectName) || !StringUtils.isEmpty(areaSelectName)){
                    initPrivateConfig(false);
                }
            }
        })
                .setSubmitText(getString(R.string.yes))//确定按钮文字
                .setCancelText(getString(R.string.cancel))//取消按钮文字
                .setTitleText("")//标题
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.main_color))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.main_color))//取消按钮文字颜色
                .setTitleBgColor(getResources().getColor(R.color.white))//标题背景颜色 Night mode
                .setBgColor(getResources().getColor(R.color.white))//滚轮背景颜色 Night mode
                .setContentTextSize(18)//滚轮文字大小
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0, 0)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部dismiss default true
                .isDialog(false)//是否显示为对话框样式
                .build();
        //绑定数据
        pvCustomOptions.setNPicker(periodList, null, null);
        pvCustomOptions.show();

    }

    /**
     * Opens the linked three-column picker only when all three division lists are non-empty;
     * otherwise the tap does nothing.
     */
    private void showAreaSelect() {
        if (provinceList != null && provinceList.size() > 0 && cityList != null && cityList.size() > 0 && areaList != null && areaList.size() > 0) {
            //条件选择器
            OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    proSelectName = provinceList.get(options1).getName();
                    // The picker returns one index per column, and the nested lists are read with
                    // the same indexes; this relies on the alignment built while parsing the
                    // division tree.
                    citySelectName = cityList.get(options1).get(option2).getName();
                    areaSelectName = areaList.get(options1).get(option2).get(options3).getName();
                    loginAreaTv.setText(provinceList.get(options1).getName() + "   " + cityList.get(options1).get(option2).getName() + "   " + areaList.get(options1).get(option2).get(options3).getName());
                    proSelect = provinceList.get(options1).getCode();
                    citySelect = cityList.get(options1).get(option2).getCode();
                    areaSelect = areaList.get(options1).get(option2).get(options3).getCode();
                    // A new area invalidates the chosen school, so it is cleared and must be
                    // picked again.
                    loginSchoolTv.setText("");
                    schoolSelect = "";
                    // Settings are fetched only when a period exists, since resetApiOrCdn looks up
                    // its entry by period code.
                    if(!StringUtils.isEmpty(periodSelect)){
                        initPrivateConfig(false);
                    }
                }
            })
                    .setSubmitText(getString(R.string.yes))//确定按钮文字
                    .setCancelText(getString(R.string.cancel))//取消按钮文字
                    .setTitleText("")//标题
                    .setSubCalSize(18)//确定和取消文字大小
                    .setTitleSize(20)//标题文字大小
                    .setTitleColor(Color.BLACK)//标题文字颜色
                    .setSubmitColor(getResources().getColor(R.color.main_color))//确定按钮文字颜色
                    .setCancelColor(getResources().getColor(R.color.main_color))//取消按钮文字颜色
                    .setTitleBgColor(getResources().getColor(R.color.white))//标题背景颜色 Night mode
                    .setBgColor(getResources().getColor(R.color.white))//滚轮背景颜色 Night mode
                    .setContentTextSize(18)//滚轮文字大小
                    .setCyclic(false, false, false)//循环与否
                    .setSelectOptions(0, 0, 0)  //设置默认选中项
                    .setOutSideCancelable(false)//点击外部dismiss default true
                    .isDialog(false)//是否显示为对话框样式
                    .build();

            //绑定数据
            pvCustomOptions.setPicker(provinceList, cityList, areaList);
            pvCustomOptions.show();

        }
    }

    /**
     * 阶段和区域选择学校
     */
    private void initSchool() {
        // Requires an area first; the school list is fetched for the selected province, city and
        // district codes plus a period filter.
        if (StringUtils.isEmpty(loginAreaTv.getText().toString())) {
            showToast(getString(R.string.select_area));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("ac1", proSelect);
        map.put("ac2", citySelect);
        map.put("ac3", areaSelect);
        // Converts the period code to the periods filter: "0" sends "2,4,5,6", "2" sends "1,4,5",
        // and any other code, such as "1", sends "3,5,6".
        map.put("periods", periodSelect.equals("0") ? "2,4,5,6" : periodSelect.equals("2") ? "1,4,5" : "3,5,6");
        showProgress();
        ENet.get(Constants.URL("/v2/authorities"), this, map, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    dismissProgress();
                    // A new list on every fetch, so the picker never shows schools from an earlier
                    // area or period.
                    schoolList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response.body());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        // The school id comes from the _id field; it is what login() later sends
                        // as school_id.
                        AreaModel model = new AreaModel(object.optString("name"), object.optString("_id"));
                        schoolList.add(model);
                    }
                    // An empty result shows a no-school toast instead of opening an empty picker.
                    if (schoolList.size() > 0) {
                        showSchoolSelect();
                    } else {
                        showToast(getString(R.string.no_school_selected));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissProgress();
            }
        });
    }

    /**
     * 显示学校选择
     */
    private void showSchoolSelect() {
        //条件选择器
        OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            // The picked index refers to the schoolList that was current when the picker opened;
            // the name goes to the label and the id into schoolSelect.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                loginSchoolTv.setText(schoolList.get(options1).getName());
                schoolSelect = schoolList.get(options1).getCode();
            }
        })
                .setSubmitText(getString(R.string.yes))//确定按钮文字
                .setCancelText(getString(R.string.cancel))//取消按钮文字
                .setTitleText("")//标题
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.main_color))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.main_color))//取消按钮文字颜色
                .setTitleBgColor(getResources().getColor(R.color.white))//标题背景颜色 Night mode
                .setBgColor(getResources().getColor(R.color.white))//滚轮背景颜色 Night mode
                .setContentTextSize(18)//滚轮文字大小
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0, 0)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部dismiss default true
                .isDialog(false)//是否显示为对话框样式
                .build();
        //绑定数据
        pvCustomOptions.setNPicker(schoolList, null, null);
        pvCustomOptions.show();
    }

    /**
     * 检测app是否安装
     */
    private boolean checkAppInstalled(Context context, String pkgName) {
        // Returns false at once for a null or empty package name; otherwise scans every installed
        // package for an exact name match.
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos == null) {
            return false;
        }
        for (int i = 0; i < packageInfos.size(); i++) {
            if (pkgName.equals(packageInfos.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }




    /**
     * Second step after sign-in: requests indicator settings using the area codes from HttpUtils,
     * stores the p_frequency of the first entry under ISTERM, then calls getSchedules. Any failure
     * shows a toast and stops the chain, so MainActivity is not opened.
     */
    private void getIndicatorsData() {
        Map<String, String> maps = new HashMap<>();
        maps.put("ac1", String.valueOf(HttpUtils.getAc1()));
        maps.put("ac2", String.valueOf(HttpUtils.getAc2()));
        ENet.get(Constants.URL("/v2/indicators"), LoginActivity.this, maps, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    if (response.code() == 200 && response.body() != null) {
                        // Parsed with fastjson into ScoreDetailsModel; a parse error is caught
                        // below and reported with the same toast.
                        List<ScoreDetailsModel> list = JSON.parseArray(response.body(), ScoreDetailsModel.class);
                        if (list.size() > 0) {
                            SPUtils.getInstance().put("ISTERM", list.get(0).getP_frequency());
                            getSchedules();
                        } else {
                            showToast("获取指标配置失败！");
                        }
                    } else {
                        showToast("获取指标配置失败！");
                    }
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                    showToast("获取指标配置失败！");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                showToast("获取指标配置失败！");
            }
        });
    }

    /**
     * 获取教学计划
     */
    private void getSchedules() {
        // Last step of the sign-in chain: on HTTP 200 it hands the schedules to
        // HttpUtils.initSchedule, opens MainActivity and finishes this screen. Any other status or
        // a failed request shows a toast and leaves the user here.
        Map map = new HashMap<>();
        map.put("ac1", HttpUtils.getAc1() + "");
        map.put("ac2", HttpUtils.getAc2() + "");
        ENet.get(Constants.URL("/v2/schedules"), this, map, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (200 == response.code()) {
                    HttpUtils.initSchedule(response.body());
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.showLong("获取教学计划失败！");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.showLong("获取教学计划失败！");
            }
        });
    }
}
