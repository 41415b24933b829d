/*
 * Shows the signed-in teacher's honor certificates for one subject and one review status in a
 * RecyclerView. On start, initData loads bonus settings for the stored province and city codes. It
 * then calls selectTab(0), which styles the tabs and calls initView. initView looks up the current
 * subject's settings entry, falling back to the "co" key, and fetches certificates through
 * getBonusList only when that entry's extra mode is 1 or 2. The tabs change status, the right-hand
 * popup changes subject, and each change reruns initView, as does any return from a screen started
 * with request code 1.
 */
package com.allano.chori.android.activity.outside;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.adapter.BonusAdapter;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.model.BonusPointModel;
import com.allano.chori.android.model.BonusSettingsModel;
import com.allano.chori.android.utils.HttpUtils;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.view.ItemDecoration.SpaceItemDecoration;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.zhouwei.library.CustomPopWindow;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyHonorActivity extends BaseActivity {


    /**
     * The binding class assigns these view fields directly, so they are not private.
     */
    TextView activityMyHonorTodoVerify;
    TextView activityMyHonorPassed;
    TextView activityMyHonorUnpassed;
    LinearLayout activityMyHonorTopLl;
    RecyclerView activityMyHonorDataLv;
    TextView activityMyHonorUploadTv;
    RelativeLayout activityMyHonorBottomRl;
    ImageView emptyView;
    /**
     * Created once in setList and reused for every reload; getBonusList replaces its rows with
     * setNewData.
     */
    private BonusAdapter adapter;
    /**
     * First element of the /v2/indicators response. It stays null when that request fails or
     * returns an empty list, and then initView hides the bottom bar and fetches nothing.
     */
    private BonusSettingsModel bonusSettingsModel;


    /**
     * Subject key, "mu" or "ar". It is used both as the key into the settings map and as the
     * subject request parameter, and it follows the right-hand label set in onRightTextClick.
     */
    private String subject = "mu";

    /**
     * Review status 0, 1 or 2, set by selectTab and sent as reviewStatus.
     */
    private int status = 0;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_honor;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle(R.string.my_honor);
        setRightText(getString(R.string.music));
        getRightText().setTextSize(16);
        // setList runs before initData because the adapter must exist before the settings callback
        // reaches initView and getBonusList.
        setList();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initData() {
        // The right icon is also the anchor for the subject popup in onRightTextClick.
        setRightIcon(R.drawable.select_grade);

        final Map<String, String> params = new HashMap<>();
        // Province and city codes come from shared preferences and default to an empty string.
        params.put("ac1", SPUtils.getInstance().getString("user_school_pro_code", ""));
        params.put("ac2", SPUtils.getInstance().getString("user_school_city_code", ""));
        ENet.get(Constants.URL("/v2/indicators"), this, params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Only an HTTP 200 body is parsed; any other code leaves bonusSettingsModel as it
                // was.
                if (response.code() == 200) {
                    List<BonusSettingsModel> settingsModelList = JSON.parseArray(response.body(), BonusSettingsModel.class);
                    if (settingsModelList != null && settingsModelList.size() > 0) {
                        bonusSettingsModel = settingsModelList.get(0);
                    }
                }
                // The first tab is selected whether or not settings arrived, so the screen is
                // always initialised once the request ends.
                selectTab(0);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Selecting the first tab on failure too means initView runs with null settings
                // and hides the bottom bar.
                selectTab(0);
            }
        });

    }

    private void setList() {
        adapter = new BonusAdapter(R.layout.item_my_honor_data, MyHonorActivity.this);
        activityMyHonorDataLv.setLayoutManager(new LinearLayoutManager(this));
        SpaceItemDecoration decoration = new SpaceItemDecoration(20);
        activityMyHonorDataLv.addItemDecoration(decoration);
        activityMyHonorDataLv.setAdapter(adapter);
    }

    private void initView() {
        // Each row tap sends the settings and the tapped row as JSON strings, with request code 1
        // so onActivityResult reloads on return.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                Intent intent=new Intent(MyHonorActivity.this,HonorDetailActivity.class);
                intent.putExtra("settings", JSON.toJSON(bonusSettingsModel).toString());
                intent.putExtra("data", JSON.toJSON(adapter1.getData().get(position)).toString());
                startActivityForResult(intent, 1);
            }
        });
        // Shown again first, as a subject without extra mode hides it below.
        activityMyHonorBottomRl.setVisibility(View.VISIBLE);
        if (bonusSettingsModel != null) {
            Map<String, BonusSettingsModel.SubjectBean> map;
            // A null setting map is treated as empty, which leads to the branch that hides the
            // bottom bar.
            if (bonusSettingsModel.getSetting() == null) {
                map = new HashMap<>();
            } else {
                map = bonusSettingsModel.getSetting();
            }
            // The current subject's entry wins. Otherwise the "co" entry is used, still requesting
            // the current subject: with subject "ar" and only "co" at extra mode 2, certificates
            // for "ar" are fetched.
            if (map.containsKey(subject)) {
                BonusSettingsModel.SubjectBean subjectBean = map.get(subject);
                //判断是否存在当前专业的红利加分
                if (subjectBean.getExtra_mode() == 1 || subjectBean.getExtra_mode() == 2) {
                    // pointType is stored only on this branch, not when the "co" fallback is used.
                    SPUtils.getInstance().put("pointType", subjectBean.getExtra_mode());
                    getBonusList();
                } else {
                    activityMyHonorBottomRl.setVisibility(View.GONE);
                }
            } else {
                if (map.containsKey("co")) {
                    BonusSettingsModel.SubjectBean subjectBean = map.get("co");
                    //判断是否存在当前专业的红利加分
                    if (subjectBean.getExtra_mode() == 1 || subjectBean.getExtra_mode() == 2) {
                        getBonusList();
                    } else {
                        activityMyHonorBottomRl.setVisibility(View.GONE);
                    }
                } else {
                    activityMyHonorBottomRl.setVisibility(View.GONE);
                }
            }
        } else {
            activityMyHonorBottomRl.setVisibility(View.GONE);
        }

    }

    private void getBonusList() {
        Map<String, String> map = new HashMap<>();
        // The request is scoped by the two ids from HttpUtils plus the current subject and review
        // status.
        map.put("sId", HttpUtils.getId());
        map.put("subject", subject);
        map.put("aId", HttpUtils.getAId());
        map.put("reviewStatus", String.valueOf(status));
        // Subject and status are captured at request time so the callback can tell whether the
        // user has moved on since.
        final String requestSubject = subject;
        final int requestStatus = status;
        ENet.get(Constants.URL("/v2/extra/teachers/certificate"), MyHonorActivity.this, map, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A stale reply is dropped. If tab 0 is requested and the user switches to tab 1
                // before it answers, the tab-0 rows never overwrite tab 1's list.
                if (!requestSubject.equals(subject) || requestStatus != status) {
                    return;
                }
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        // Rows are read from the body's "data" field.
                        List<BonusPointModel> modelList = JSON.parseArray(jsonObject.optString("data"), BonusPointModel.class);
                        // A null or empty list shows the empty image in place of the list.
                        if (modelList == null || modelList.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            activityMyHonorDataLv.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            activityMyHonorDataLv.setVisibility(View.VISIBLE);
                        }
                        adapter.setNewData(modelList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(Response<String> response) {
                // On failure the list and empty image are left unchanged.
                super.onError(response);
            }
        });
    }

    /**
     * Called by the binding class for the three tab views; each id maps to tab index 0, 1 or 2.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_my_honor_todo_verify:
                selectTab(0);
                break;
            case R.id.activity_my_honor_passed:
                selectTab(1);
                break;
            case R.id.activity_my_honor_unpassed:
                selectTab(2);
                break;
        }
    }

    private void selectTab(int id) {
        // All three tabs are reset to the unselected style first, so only the chosen one ends up
        // highlighted.
        activityMyHonorTodoVerify.setBackground(getResources().getDrawable(R.drawable.my_honor_left_unselect_bg));
        activityMyHonorTodoVerify.setTextColor(getResources().getColor(R.color.main_color));
        activityMyHonorPassed.setBackground(getResources().getDrawable(R.drawable.my_honor_center_unselect_bg));
        activityMyHonorPassed.setTextColor(getResources().getColor(R.color.main_color));
        activityMyHonorUnpassed.setBackground(getResources().getDrawable(R.drawable.my_honor_right_unselect_bg));
        activityMyHonorUnpassed.setTextColor(getResources().getColor(R.color.main_color));
        switch (id) {
            case 0://待审核
                status = 0;
                activityMyHonorTodoVerify.setBackground(getResources().getDrawable(R.drawable.my_honor_left_select_bg));
                activityMyHonorTodoVerify.setTextColor(getResources().getColor(R.color.white));

                break;
            case 1:
                status = 1;
                // The middle tab is highlighted with a plain colour rather than a drawable.
                activityMyHonorPassed.setBackgroundColor(getResources().getColor(R.color.main_color));
                activityMyHonorPassed.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                status = 2;
                activityMyHonorUnpassed.setBackground(getResources().getDrawable(R.drawable.my_honor_right_select_bg));
                activityMyHonorUnpassed.setTextColor(getResources().getColor(R.color.white));
                break;
        }
        // Every tab change reruns initView, which refetches when the settings allow it.
        initView();
    }

    @Override
    public void onRightTextClick() {
        // The popup is a quarter of the screen wide and is shown under the right icon, shifted
        // left by that same width.
        final View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_select_subject, null);
        TextView mu = (TextView) contentView.findViewById(R.id.select_subject_mu_iv);
        TextView ar = (TextView) contentView.findViewById(R.id.select_subject_ar_iv);
        final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ScreenUtils.getScreenWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create().showAsDropDown(getRightIcon(), -ScreenUtils.getScreenWidth() / 4, getStatusBarHeight(this) - SizeUtils.dp2px(10));
        mu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice sets the subject and label, closes the popup and reloads through
                // initView with the current status.
                subject = "mu";
                setRightText(R.string.music);
                popWindow.dissmiss();
                initView();
            }
        });
        ar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subject = "ar";
                setRightText(R.string.art);
                popWindow.dissmiss();
                initView();
            }
        });
    }

    /**
     * Upload button handler. The settings are serialized first, and the upload screen opens only
     * when they carry an extra setting; otherwise a toast is shown.
     */
    public void onViewClicked() {
        Intent intent = new Intent(MyHonorActivity.this, UploadHonorActivity.class);
        intent.putExtra("settings", JSON.toJSON(bonusSettingsModel).toString());
        if (bonusSettingsModel.getExtraSetting() != null) {
            startActivityForResult(intent, 1);
        } else {
            MyToastUtil.showToast(R.string.no_upload_setting);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return for request code 1 reloads, whatever the result code, so both the detail and
        // the upload screen refresh the list.
        if (requestCode == 1) {
            initView();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels requests that were issued with this activity as their tag before the activity is
        // torn down.
        ENet.cancelRequest(this);
        super.onDestroy();
    }
}
