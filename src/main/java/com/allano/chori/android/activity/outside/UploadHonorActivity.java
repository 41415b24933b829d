/*
 * Collects the details of an award certificate and submits them in two network steps. The details
 * are subject, match name, type, range, level, date and up to nine photos. initView reads the
 * "settings" extra to decide which choice rows are shown and which codes each dialog offers, and
 * the dialog handlers then fill the fields that uploadData checks. uploadData first posts the
 * photo files, and its success callback passes the returned URLs to upload, which posts the
 * certificate record as JSON. The photo list shared by the grid, the picker result and the upload
 * keeps a trailing "add" string as the tile that opens the picker, so each step that counts or
 * sends photos removes it first.
 */
package com.allano.chori.android.activity.outside;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.mediapicker.MediaPickerActivity;
import com.allano.chori.android.model.BonusSettingsModel;
import com.allano.chori.android.utils.CodeUtils;
import com.allano.chori.android.utils.GlideOpitionUtils;
import com.allano.chori.android.utils.HttpUtils;
import com.allano.chori.android.utils.JumpPermissionManagementUtils;
import com.allano.chori.android.utils.ViewUtils;
import com.allano.chori.android.view.CustomDialog;
import com.allano.chori.android.view.MyGridView;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadHonorActivity extends BaseActivity {

    MyGridView activity_upload_honor_gv;

    TextView activity_upload_honor_line1_tv;
    TextView activity_upload_honor_line3_tv;
    TextView activity_upload_honor_line4_tv;
    TextView activity_upload_honor_line5_tv;

    EditText activity_upload_honor_line2_et;
    private CustomDialog dialog;
    /**
     * Subject code set by selectSubject; empty means nothing usable was chosen, and uploadData
     * stops there.
     */
    private String subject;
    private String matchName;
    /**
     * matchType, matchRange and matchLevel hold codes taken from the settings lists, with 0
     * meaning nothing chosen yet. A 0 blocks the upload unless the row is hidden, in which case
     * uploadData substitutes 1.
     */
    private int matchType;
    private int matchRange;
    private int matchLevel;
    /**
     * Milliseconds of the start of the chosen day as parsed in selectDate; 0 means no date chosen
     * and blocks the upload.
     */
    private long when;
    /**
     * File paths of picked photos, followed by the "add" sentinel while there are fewer than nine
     * entries.
     */
    private List<String> listPhoto = new ArrayList<>();
    private static final int READ_EXTERNAL_STORAGE_PERMISSION_PHOTO = 101;
    RelativeLayout uploadHonorMatchTypeRl;
    RelativeLayout activityUploadHonorLine4Rl;
    TextView activityUploadHonorLine6Tv;

    /**
     * Each code list lines up index by index with its name list, because the names are built from
     * the codes, and a dialog position i is looked up in the code list. typeList is set to null
     * when the type row is hidden, which uploadData reads as "send type 1".
     */
    private List<Integer> typeList = new ArrayList<>();
    private List<Integer> levelList = new ArrayList<>();
    private List<Integer> rangelList = new ArrayList<>();
    private List<String> typeNameList = new ArrayList<>();
    private List<String> levelNameList = new ArrayList<>();
    private List<String> rangelNameList = new ArrayList<>();
    private int pointType;


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_upload_honor;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        initTitle();
    }

    private void initTitle() {

        initView();
    }

    private void initView() {
        setTitle(getResources().getString(R.string.upload_honor));
        setRightText(getResources().getString(R.string.release));
        String settings = getIntent().getStringExtra("settings");
        final BonusSettingsModel.ExtraSettingBean extraSetting = JSON.parseObject(settings, BonusSettingsModel.class).getExtraSetting();
        getIntent().getStringExtra("data");
        // Only a settings type other than 0 or 1 offers the two type codes 2 and 3; otherwise the
        // type row is hidden and typeList becomes null.
        if (extraSetting.getType() != 0 && extraSetting.getType() != 1) {
            typeList.add(2);
            typeList.add(3);
            typeNameList = CodeUtils.bonusTypeList(typeList);
        } else {
            typeList = null;
            uploadHonorMatchTypeRl.setVisibility(View.GONE);
        }
        // Range codes replace the empty default only when the settings supply at least one. With
        // none, the range dialog has no items, matchRange stays 0 and the upload is blocked.
        if (extraSetting.getS_lv() != null && extraSetting.getS_lv().size() > 0) {
            rangelList = extraSetting.getS_lv();
            rangelNameList = CodeUtils.bonusSLvList(rangelList);
        }

        // The level row is hidden when the settings list is missing, empty or contains 1;
        // uploadData then sends level 1.
        if (extraSetting.getP_lv() != null && extraSetting.getP_lv().size() > 0) {
            if (extraSetting.getP_lv().contains(1)) {
                activityUploadHonorLine4Rl.setVisibility(View.GONE);
            } else {
                levelList = extraSetting.getP_lv();
                levelNameList = CodeUtils.bonusPLvList(levelList);

            }
        } else {
            activityUploadHonorLine4Rl.setVisibility(View.GONE);
        }
        // Caps the match name at 15 characters and drops input whose source equals a lone space or
        // newline string.
        InputFilter filter1 = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                if (source.equals(" ") || source.equals("\n"))
                    return "";
                // keep is how many characters still fit once the replaced span is taken out.
                // Example: with 12 characters present, nothing selected and a 5-character paste,
                // keep = 15 - (12 - 0) = 3, so only the first 3 pasted characters are inserted.
                int keep = 15 - (dest.length() - (dend - dstart));
                if (keep < end - start) {//判断最大长度
                    return keep <= 0 ? "" : source.subSequence(start, start + keep).toString();
                }

                // Returning null lets the EditText accept the input unchanged.
                return null;
            }
        };
        activity_upload_honor_line2_et.setFilters(new InputFilter[]{filter1});
        // First render of the grid, which appends the "add" tile to the empty list.
        renderGridView();

    }


    @Override
    public void onRightTextClick() {
        super.onRightTextClick();
        uploadData();
    }

    /**
     * Checks the fields in the order shown and stops at the first missing one with a toast, so no
     * request is sent until every check passes.
     */
    private void uploadData() {
        if (StringUtils.isEmpty(subject)) {
            showToast(getString(R.string.please_select) + getString(R.string.subject));
            return;
        }

        matchName = activity_upload_honor_line2_et.getText().toString();
        if (StringUtils.isEmpty(matchName)) {
            showToast(getString(R.string.please_enter) + getString(R.string.match_name));
            return;
        }
        // When no type choice is offered, type 1 is sent.
        if (typeList == null) {
            matchType = 1;
        } else {
            if (matchType == 0 && uploadHonorMatchTypeRl.getVisibility() == View.VISIBLE) {
                showToast(getString(R.string.please_enter) + getString(R.string.bonus_type));
                return;
            }
        }

        if (matchRange == 0) {
            showToast(getString(R.string.please_select) + getString(R.string.match_range));
            return;
        }


        // A hidden level row skips this check, and level 1 is forced just below.
        if (matchLevel == 0 && activityUploadHonorLine4Rl.getVisibility() == View.VISIBLE) {
            showToast(getString(R.string.please_select) + getString(R.string.match_level));
            return;
        }
        if (activityUploadHonorLine4Rl.getVisibility() == View.GONE) {
            matchLevel = 1;
        }

        if (when == 0) {
            showToast(getString(R.string.please_select) + getString(R.string.get_honor_time));
            return;
        }
        // Drops the "add" sentinel so it is neither counted nor sent as a file. It is put back at
        // once if no photo remains, and renderGridView restores it after a failed upload.
        listPhoto.remove("add");
        if (listPhoto.size() < 1) {
            showToast(getString(R.string.please_select) + getString(R.string.photo));
            listPhoto.add("add");
            return;
        }
        // All photos go into one multipart request. The first file uses key "data" and later ones
        // use "data1", "data2" and so on, so three photos are sent as data, data1 and data2.
        PostRequest request = OkGo.post(Constants.URL("/v1/assets")).params("type", 1);
        for (int i = 0; i < listPhoto.size(); i++) {
            if (i == 0) {
                request.params("data", FileUtils.getFileByPath(listPhoto.get(i)));
            } else {
                request.params("data" + i, FileUtils.getFileByPath(listPhoto.get(i)));
            }

        }
        // The progress view stays up across both requests and is dismissed by onError here or by
        // the callbacks in upload.
        showProgress(getString(R.string.wait_for_upload));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject responseObj = new JSONObject(response.body());
                    // Gathers the value of each key that starts with "url" into the array sent as
                    // the certificate list, in the order the keys are iterated.
                    Iterator<String> iterator = responseObj.keys();
                    List<String> photos = new ArrayList<>();
                    JSONArray photoArr = new JSONArray();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (key.startsWith("url")) {
                            String url = responseObj.getString(key);
                            photos.add(url);
                            photoArr.put(responseObj.getString(key));
                        }
                    }
                    upload(photoArr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (isProgressShowing()) {
                    dismissProgress();
                }
                showToast(getString(R.string.upload_fail));
                renderGridView();
            }
        });
    }

    /**
     * Builds and posts the certificate record that references the uploaded photo URLs. The sId,
     * aId, grade and klass values come from HttpUtils, and pointType is read from SPUtils storage.
     */
    private void upload(JSONArray photoArr) {
        int grade = HttpUtils.getGrade();
        JSONObject toUpload = new JSONObject();

        try {
            toUpload.put("sId", HttpUtils.getId());
            toUpload.put("aId", HttpUtils.getAId());
            toUpload.put("grade", grade);
            toUpload.put("klass", HttpUtils.getKlass());
            toUpload.put("title", matchName);
            toUpload.put("subject", subject);
            toUpload.put("type", matchType);
            toUpload.put("s_lv", matchRange);
            toUpload.put("p_lv", matchLevel);
            toUpload.put("getTime", when);
            toUpload.put("certificate", photoArr);
            toUpload.put("pointType", SPUtils.getInstance().getInt("pointType"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request is tagged with this activity, which is the tag onDestroy passes to
        // ENet.cancelRequest.
        ENet.post(Constants.URL("/v2/extra/students/certificate"), this, toUpload, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Only HTTP 200 counts as success and closes the screen. Any other code keeps the
                // form open and restores the "add" tile.
                if (response.code() == 200) {
                    showToast(getString(R.string.upload_success));
                    finish();
                } else {
                    showToast(getString(R.string.upload_fail));
                    renderGridView();
                }
                if (isProgressShowing()) {
                    dismissProgress();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (isProgressShowing()) {
                    dismissProgress();
                }
                showToast(getString(R.string.upload_fail));
                renderGridView();
            }
        });
    }

    /**
     * Opens a date picker preset to today and stores the chosen day in when.
     */
    public void selectDate() {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int dayOfMonth) {

                // The picker's month is zero-based, hence the +1. The text is built with the
                // localized year, month and day labels and parsed back with a pattern that uses
                // the same labels, so the two must stay in step. For example, month index 2 is
                // written as 3 and read back through "MM".
                String timeString = year + getString(R.string.year) + (month + 1) + getString(R.string.month) + dayOfMonth + getString(R.string.day);
                long selected = TimeUtils.string2Millis(timeString, new SimpleDateFormat("yyyy" + getString(R.string.year) + "MM" + getString(R.string.month) + "dd" + getString(R.string.day)));

                // a date in the future is rejected and keeps the previous choice
                if (selected > new Date().getTime()) {
                    showToast(getString(R.string.select_time_not_later_then_this_time));
                } else {
                    // The parsed value is the start of the chosen day, so picking today passes the
                    // check.
                    when = selected;
                    activity_upload_honor_line5_tv.setText(timeString);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

        datePickerDialog.setAccentColor(ContextCompat.getColor(this, R.color.main_color));
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");

    }

    /**
     * Subject dialog items come from the album_subject array. Position 0 maps to "mu", position 1
     * to "ar", and any other position to an empty code that uploadData rejects, even though the
     * row still shows the chosen text.
     */
    public void selectSubject() {

        new MaterialDialog.Builder(this).title(getString(R.string.select) + getString(R.string.subject))
                .titleColor(ContextCompat.getColor(this, R.color.main_color))
                .items(R.array.album_subject)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                        activity_upload_honor_line1_tv.setText(charSequence);
                        if (i == 0) {
                            subject = "mu";
                        } else if (1 == i) {
                            subject = "ar";
                        } else {
                            subject = "";
                        }

                        // Returning true accepts the choice.
                        return true;
                    }
                }).positiveColor(ContextCompat.getColor(this, R.color.main_color)).positiveText(getString(R.string.confirm)).show().setSelectedIndex(0);
    }

    /**
     * Lists rangelNameList; the chosen position indexes rangelList to store the code and to show
     * that code's name on the row.
     */
    public void selectRange() {
        new MaterialDialog.Builder(this).title(getString(R.string.select) + getString(R.string.match_range))
                .titleColor(ContextCompat.getColor(this, R.color.main_color))
                .items(rangelNameList)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                        activity_upload_honor_line3_tv.setText(CodeUtils.bonusSLv(rangelList.get(i)));
                        matchRange = rangelList.get(i);
                        return true;
                    }
                }).positiveColor(ContextCompat.getColor(this, R.color.main_color)).positiveText(getString(R.string.confirm)).show().setSelectedIndex(0);
    }

    /**
     * Lists levelNameList; the chosen position indexes levelList for both the stored code and the
     * displayed name.
     */
    public void selectLevel() {
        new MaterialDialog.Builder(this).title(getString(R.string.select) + getString(R.string.match_level))
                .titleColor(ContextCompat.getColor(this, R.color.main_color))
                .items(levelNameList)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                        activity_upload_honor_line4_tv.setText(CodeUtils.bonusPLv(levelList.get(i)));
                        matchLevel = levelList.get(i);
                        return true;
                    }
                }).positiveColor(ContextCompat.getColor(this, R.color.main_color)).positiveText(getString(R.string.confirm)).show().setSelectedIndex(0);
    }

    /**
     * surplus is how many more photos may be picked, and it is passed on to the picker. Without
     * storage read permission, the first attempt asks the system and records "albumpermission" in
     * SPUtils. Later attempts show a dialog that opens the app's permission settings instead of
     * asking again.
     */
    private void lanuchImagePicker(int surplus) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (!SPUtils.getInstance().getBoolean("albumpermission", false)) {
                ActivityCompat.requestPermissions(UploadHonorActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_PERMISSION_PHOTO);
                SPUtils.getInstance().put("albumpermission", true);
            } else {

                dialog = new CustomDialog(this);
                dialog.setMessage(getString(R.string.open_permission) + getString(R.string.read_and_write_permission) + getString(R.string.to_use_function_normal));

                dialog.setTitle(getString(R.string.permission_application));
                dialog.setYesOnclickListener(getString(R.string.to_set), new CustomDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        JumpPermissionManagementUtils.GoToSetting(UploadHonorActivity.this);
                        dialog.dismiss();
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

        } else {
            // Opens the photo picker with request code 204.
            Intent intent = new Intent(this, MediaPickerActivity.class);
            intent.putExtra("mediaType", "photo");
            intent.putExtra("from", "CreateAlbumActivity");
            intent.putExtra("surplus", surplus);
            startActivityForResult(intent, 204);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 204 is handled, carrying the picked paths under "photoPath"; the
        // request code is not checked. The sentinel is removed before appending so that
        // renderGridView puts it back at the end.
        if (resultCode == 204) {
            List<String> list = data.getStringArrayListExtra("photoPath");
            listPhoto.remove("add");

            listPhoto.addAll(list);
            renderGridView();

        }
    }

    /**
     * Rebuilds the adapter over listPhoto each time. It appends "add" only while there are fewer
     * than nine entries, so a grid of nine photos has no add tile.
     */
    private void renderGridView() {
        if (listPhoto == null || listPhoto.size() < 0) {
            listPhoto = new ArrayList<>();
        }
        if (listPhoto.size() < 9) {
            listPhoto.add("add");
        }


        CommonAdapter adapter = new CommonAdapter<String>(this, R.layout.item_create_album_gv, listPhoto) {
            @Override
            protected void convert(ViewHolder viewHolder, final String item, final int position) {
                ImageView iv = viewHolder.getView(R.id.item_create_album_iv);
                ImageView iv_delete = viewHolder.getView(R.id.item_create_album_delete);
                RelativeLayout.LayoutParams params;
                // Tiles are 180dp tall on tablets and 90dp otherwise, with 10dp margins at the
                // sides and top.
                if (ViewUtils.isPad()) {
                    params = new RelativeLayout.LayoutParams
                            (ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(180));
                } else {
                    params = new RelativeLayout.LayoutParams
                            (ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(90));

                }
                params.setMargins(SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10), 0);
                iv.setLayoutParams(params);
                if (StringUtils.equals("add", item)) {
                    iv_delete.setVisibility(View.GONE);
                    Glide.with(UploadHonorActivity.this).load(R.drawable.add).apply(GlideOpitionUtils.getWrongRectOptions(UploadHonorActivity.this).fitCenter()).into(iv);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // listPhoto still holds the "add" entry here, hence the +1. For
                            // example, 3 photos plus the tile give size 4, so 9 - 4 + 1 = 6 more
                            // may be picked.
                            lanuchImagePicker(9 - listPhoto.size() + 1);
                        }
                    });
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                    Glide.with(UploadHonorActivity.this).load(item).apply(GlideOpitionUtils.getCenterOptions()).into(iv);
                }

                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes the tapped entry, then moves or re-adds "add" to the end while
                        // fewer than nine entries remain. For example, deleting one of nine photos
                        // leaves eight photos plus the tile.
                        listPhoto.remove(position);
                        if (listPhoto != null && listPhoto.size() < 9) {
                            listPhoto.remove("add");
                            listPhoto.add("add");
                        }
                        notifyDataSetChanged();
                    }
                });

            }
        };
        activity_upload_honor_gv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Type dialog for the type row; the chosen position indexes typeList, which lines up with
     * typeNameList.
     */
    public void onViewClicked() {
        new MaterialDialog.Builder(this).title(getString(R.string.select) + getString(R.string.bonus_type))
                .titleColor(ContextCompat.getColor(this, R.color.main_color))
                .items(typeNameList)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                        activityUploadHonorLine6Tv.setText(CodeUtils.bonusType(typeList.get(i)));
                        matchType = typeList.get(i);
                        return true;
                    }
                }).positiveColor(ContextCompat.getColor(this, R.color.main_color)).positiveText(getString(R.string.confirm)).show().setSelectedIndex(0);
    }


    @Override
    protected void onDestroy() {
        // Cancels the ENet requests tagged with this activity, such as the one posted in upload,
        // before the base class tears down.
        ENet.cancelRequest(this);
        super.onDestroy();
    }
}
