/*
 * Runs a form for creating an activity album, or editing an existing one when a serialized
 * ActivitiesDisplayItemBean arrives under the "data" extra, collecting subject, date, place,
 * title, summary and up to 9 images. The images live in imageList, shown in a grid where a
 * trailing "add" entry is drawn as a picker tile rather than an image. On submit, onViewClicked
 * validates the fields, removes that entry and splits images into remote URLs, which go straight
 * into the shared JSON array, and local files, which are passed to ZipPicUtil.zipPic. onZipEvent
 * uploads the file list of each ZipEvent it receives and appends the returned URLs before
 * postAlbum sends a PUT for an edit or a POST for a new album. Every failure path puts the "add"
 * tile back so the user can retry.
 */
package com.allano.chori.android.activity.outside;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.bean.ActivitiesDisplayItemBean;
import com.allano.chori.android.event.UpdateOutside;
import com.allano.chori.android.event.ZipEvent;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.mediapicker.MediaPickerActivity;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.ComPressUtils;
import com.allano.chori.android.utils.GlideOpitionUtils;
import com.allano.chori.android.utils.HttpUtils;
import com.allano.chori.android.utils.JumpPermissionManagementUtils;
import com.allano.chori.android.utils.StringHandle;
import com.allano.chori.android.utils.ViewUtils;
import com.allano.chori.android.utils.ZipPicUtil;
import com.allano.chori.android.view.AlbumGridView;
import com.allano.chori.android.view.CustomDialog;
import com.allano.chori.android.view.EditTextWithScrollView;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.example.zhouwei.library.CustomPopWindow;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import butterknife.BindView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateAlbumActivity extends BaseActivity {
    @BindView(R.id.activity_create_album_time_tv)
    public TextView activity_create_album_time_tv;
    @BindView(R.id.activity_create_album_location_et)
    public EditText activity_create_album_location_et;
    @BindView(R.id.activity_create_album_subject_rl)
    public RelativeLayout activity_create_album_subject_rl;
    @BindView(R.id.activity_create_album_theme_et)
    public EditText activity_create_album_theme_et;
    @BindView(R.id.activity_create_album_gv)
    public AlbumGridView activity_create_album_gv;
    @BindView(R.id.activity_create_album_upload_image)
    public ImageView activity_create_album_upload_image;
    @BindView(R.id.activity_create_album_think_content_et)
    public EditTextWithScrollView activity_create_album_think_content_et;
    @BindView(R.id.activity_create_album_time_rl)
    public RelativeLayout activity_create_album_time_rl;
    @BindView(R.id.activity_create_album_subject_tv)
    public TextView activity_create_album_subject_tv;

    /**
     * Request code sent with the storage permission request in lanuchImagePicker.
     */
    private static final int READ_EXTERNAL_STORAGE_PERMISSION_PHOTO = 101;

    /**
     * Paths or URLs backing the grid, possibly ending in the sentinel "add". The sentinel is
     * appended only while the list holds fewer than 9 entries, so it is present only when fewer
     * than 9 images are chosen.
     */
    private List<String> imageList = new ArrayList<String>();
    /**
     * Rebuilt on every renderGridView call, so any code that notifies it must run after the first
     * build.
     */
    CommonAdapter<String> adapterImage;
    /**
     * Asset objects of the form {url, type:"image"}. onViewClicked fills it with remote entries,
     * onZipEvent appends uploaded URLs, and postAlbum sends it as "assets".
     */
    JSONArray array;
    /**
     * Non-null means edit mode; it sets the title, the prefilled values and whether postAlbum uses
     * PUT or POST.
     */
    private ActivitiesDisplayItemBean bean;


    /**
     * Subject code, either "mu" or "ar", set by the popup or by the bean.
     */
    private String subject = "";
    /**
     * Chosen date in epoch millis; onViewClicked treats 0 as no date chosen.
     */
    private long when = 0L;
    /**
     * Place, title and summary are copied from their EditTexts only at submit time, so postAlbum
     * sends the values current at that moment.
     */
    private String where = "";
    private String theme = "";
    private String summary = "";
    /**
     * Kept in a field so the anonymous yes and no listeners can dismiss the dialog they belong to.
     */
    private CustomDialog dialog;
    TextView tvTipCount;

    @Override
    public void initBindView(Bundle savedInstanceState) {
        // Registration has to happen before any zip completes, or onZipEvent would never receive
        // the ZipEvent; onDestroy removes it.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        // An extra here switches the screen to edit mode.
        if (getIntent().hasExtra("data")) {
            bean = (ActivitiesDisplayItemBean) getIntent().getExtras().getSerializable("data");
        }

        // Must run before initLastData, which calls adapterImage.notifyDataSetChanged and would
        // otherwise find no adapter.
        renderGridView();

        getRightText().setTextSize(16);

        // Returning "" drops an insertion that is exactly a single space, while returning null
        // keeps the input. Text containing a space among other characters, such as a paste, is not
        // matched.
        InputFilter inputFilter = new InputFilter() {//空格不能输入
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ")) return "";
                return null;
            }
        };

        // Drops a typed line break the same way, so title and place stay on one line.
        InputFilter enterFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals("\n"))
                    return "";
                return null;
            }
        };

        // Space and newline filters run first, then the 20-character cap.
        activity_create_album_theme_et.setFilters(new InputFilter[]{inputFilter, enterFilter, new InputFilter.LengthFilter(20)});
        activity_create_album_location_et.setFilters(new InputFilter[]{inputFilter, enterFilter, new InputFilter.LengthFilter(20)});
        // Only a 200-character cap here; the summary is passed through
        // StringHandle.filterSpaceAndEnter at submit instead.
        activity_create_album_think_content_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});

        LinearLayout.LayoutParams params;
        // On tablets the standalone upload image is twice as large, 180dp instead of 90dp, with
        // the same 20dp left and 10dp top margins.
        if (ViewUtils.isPad()) {
            params = new LinearLayout.LayoutParams(SizeUtils.dp2px(180), SizeUtils.dp2px(180));
        } else {
            params = new LinearLayout.LayoutParams(SizeUtils.dp2px(90), SizeUtils.dp2px(90));
        }
        params.setMargins(SizeUtils.dp2px(20), SizeUtils.dp2px(10), 0, 0);
        activity_create_album_upload_image.setLayoutParams(params);


        activity_create_album_think_content_et.addTextChangedListener(new TextWatcher() {
            //输入文本之前的状态
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            //输入文本中的状态
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            //输入文本之后的状态
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the summary length against its cap, for example "37/200".
                tvTipCount.setText(s.toString().length() + "/" + 200);
            }
        });

        // New albums default to the music subject and today's date, so the date check in
        // onViewClicked passes without a pick.
        if (bean != null) {
            initLastData();
        } else {
            setTitle(getString(R.string.create_album));
            subject = "mu";
            activity_create_album_subject_tv.setText("音乐");
            when = TimeUtils.getNowMills();
            // Produces display text such as yyyy年MM月dd日 from the current time.
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
            String time = TimeUtils.date2String(new Date(when), format);
            activity_create_album_time_tv.setText(time);
        }
    }

    private void initLastData() {
        setTitle("发布我的活动");
        subject = bean.subject;
        // Any subject other than "mu" is shown with the art label.
        if (StringUtils.equals("mu", subject)) {
            activity_create_album_subject_tv.setText("音乐");
        } else {
            activity_create_album_subject_tv.setText("美术");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        String time = TimeUtils.date2String(new Date(bean.when), format);
        // Copying the bean's millis means an unchanged date is sent back exactly as it was
        // received.
        when = bean.when;
        activity_create_album_time_tv.setText(time);//起始时间
        activity_create_album_theme_et.setText(bean.content);//标题
        activity_create_album_location_et.setText(bean.where);//地点
        activity_create_album_think_content_et.setText(bean.summary);//内容
        // Existing assets are remote URLs; since they do not start with "/storage", onViewClicked
        // reposts them without uploading.
        for (ActivitiesDisplayItemBean.Assests model : bean.activitiesAssets) {
            imageList.add(model.url);
        }
        // With images present, the grid replaces the standalone upload image.
        if (imageList.size() > 0) {
            activity_create_album_upload_image.setVisibility(View.GONE);
            activity_create_album_gv.setVisibility(View.VISIBLE);
            // For example, 3 assets give 4 entries with the add tile, while 9 assets leave no add
            // tile.
            if (imageList.size() < 9) {
                imageList.add("add");
            }
            adapterImage.notifyDataSetChanged();
        }
    }

    public void selectDate() {
        final Calendar calendar = Calendar.getInstance();

        // The dialog opens on today's date.
        final DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month is 0-based, hence the +1; a month value of 0 yields "1月". The
                // string is parsed back to millis with the same pattern, so the time of day comes
                // out as midnight.
                String currChooseDate = year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日";
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                when = TimeUtils.string2Millis(currChooseDate, format);
                activity_create_album_time_tv.setText(currChooseDate);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(SPUtils.getInstance().getLong("current_start_time"));
        Calendar calendar3 = Calendar.getInstance();
        calendar3.setTimeInMillis(TimeUtils.getNowMills());

        // Caps the picker at now, so future dates cannot be chosen.
        dpd.setMaxDate(calendar3);

        //设置滑动颜色
        dpd.setAccentColor(ContextCompat.getColor(this, R.color.main_color));
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }


    public void selectSubject() {
        showSelectSubject();
    }

    public void selectImage() {
        lanuchImagePicker(9);
    }

    /**
     * The surplus value is the most images the picker may return. Callers pass 9 for an empty
     * album or the free slots computed from imageList.
     */
    private void lanuchImagePicker(int surplus) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The "albumpermission" flag records that the system prompt has been shown once. After
            // that, a dialog pointing to the app settings replaces a second system request.
            if (!SPUtils.getInstance().getBoolean("albumpermission", false)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                        .READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_PERMISSION_PHOTO);
                SPUtils.getInstance().put("albumpermission", true);
            } else {
                dialog = new CustomDialog(this);
                dialog.setMessage(getString(R.string.open_permission) + getString(R.string.read_and_write_permission) + getString(R.string.to_use_function_normal));
                dialog.setTitle(getString(R.string.permission_application));
                dialog.setYesOnclickListener(getString(R.string.to_set), new CustomDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        JumpPermissionManagementUtils.GoToSetting(CreateAlbumActivity.this);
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
            //跳转到选择图片的界面
            Intent intent = new Intent(this, MediaPickerActivity.class);
            intent.putExtra("mediaType", "photo");
            intent.putExtra("from", "CreateAlbumActivity");
            intent.putExtra("surplus", surplus);
            // The picker's reply is recognised in onActivityResult by resultCode 204, not by this
            // request code.
            startActivityForResult(intent, 204);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code, not the request code, identifies a picker reply, and the data intent is
        // read without a null check.
        if (resultCode == 204) {
            ArrayList<String> selectImageList = data.getStringArrayListExtra("photoPath");
            // The sentinel is removed first so new images are inserted before it, then re-added
            // only while under 9 entries. For example, 2 images plus the tile, with 3 picked,
            // become 5 images plus the tile.
            imageList.remove("add");
            imageList.addAll(selectImageList);
            if (imageList.size() < 9) {
                imageList.add("add");
            }
            activity_create_album_upload_image.setVisibility(View.GONE);
            activity_create_album_gv.setVisibility(View.VISIBLE);
            adapterImage.notifyDataSetChanged();
            // Builds a new adapter over the same list and sets it on the grid again.
            renderGridView();
        }
    }

    private void renderGridView() {
        // Each list entry becomes a tile: the sentinel opens the picker and any other entry shows
        // its image with a delete button.
        adapterImage = new CommonAdapter<String>(this, R.layout.item_create_album_gv, imageList) {
            @Override
            protected void convert(ViewHolder viewHolder, final String item, final int position) {
                ImageView item_create_album_iv = viewHolder.getView(R.id.item_create_album_iv);//原图
                ImageView item_create_album_delete = viewHolder.getView(R.id.item_create_album_delete);//删除
                RelativeLayout.LayoutParams params;
                if (ViewUtils.isPad()) {
                    // A width of -1 is MATCH_PARENT; the height is 160dp on tablets and 60dp
                    // otherwise, with 10dp margins on all sides.
                    params = new RelativeLayout.LayoutParams(-1, SizeUtils.dp2px(160));
                } else {
                    params = new RelativeLayout.LayoutParams(-1, SizeUtils.dp2px(60));
                }
                params.setMargins(SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10));
                item_create_album_iv.setLayoutParams(params);
                if (StringUtils.equals("add", item)) {
                    item_create_album_delete.setVisibility(View.GONE);
                    item_create_album_iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    item_create_album_iv.setImageResource(R.drawable.outside_photo);
                    item_create_album_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tile itself is counted in the list size, so 1 is added back. For
                            // example, 4 images plus the tile make 5 entries, giving 9 - 5 + 1 = 5
                            // free slots.
                            int size = 9 - imageList.size() + 1;
                            lanuchImagePicker(size);
                        }
                    });
                } else {
                    item_create_album_delete.setVisibility(View.VISIBLE);
                    // Remote and local entries both go through CDNUtils.getCdnUrl before Glide
                    // loads them.
                    Glide.with(CreateAlbumActivity.this).load(CDNUtils.getCdnUrl(item)).apply(GlideOpitionUtils.getCenterOptions()).into(item_create_album_iv);
                }
                // Attached on every tile, but it is only reachable on image tiles because the
                // sentinel hides its delete button.
                item_create_album_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by adapter position, then moves the sentinel to the end or adds
                        // it if missing. For example, deleting one of 9 images leaves 8 images
                        // plus the tile.
                        imageList.remove(position);
                        if (imageList != null && imageList.size() < 9) {
                            imageList.remove("add");
                            imageList.add("add");
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        };
        activity_create_album_gv.setAdapter(adapterImage);
        adapterImage.notifyDataSetChanged();
    }


    @Override
    public void onLeftTextClick() {
        super.onLeftTextClick();
        finish();
    }

    /**
     * Builds the request body from the fields captured in onViewClicked, with the title sent as
     * "content", and expects array to hold every asset already.
     */
    private void postAlbum(JSONArray array) {
        try {
            JSONObject object = new JSONObject();
            object.put("aId", HttpUtils.getAId());
            object.put("subject", subject);
            object.put("when", when);
            object.put("where", where);
            object.put("content", theme);
            object.put("summary", summary);
            object.put("assets", array);
            // Edit mode updates the existing record by its activitiesId with PUT; otherwise a new
            // record is created with POST.
            if (bean != null) {
                ENet.put(Constants.URL("/v2/moments/" + bean.activitiesId), this, object, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissProgress();
                        showToast("修改活动成功");
                        // Posted sticky so a subscriber that registers later still receives the
                        // refresh notice.
                        EventBus.getDefault().postSticky(new UpdateOutside());
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissProgress();
                        // onViewClicked removed the sentinel before sending, so it is restored
                        // here to let the user change images and retry.
                        restoreAddTile();
                    }
                });
            } else {
                ENet.post(Constants.URL("/v2/moments"), this, object, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissProgress();
                        showToast(getString(R.string.create_album_success));
                        EventBus.getDefault().postSticky(new UpdateOutside());
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissProgress();
                        restoreAddTile();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On grant, the picker opens straight away with the free slots out of 9.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(this, MediaPickerActivity.class);
            intent.putExtra("from", "CreateAlbumActivity");
            // With the sentinel present the list is one longer than the image count, hence 10
            // rather than 9. For example, 3 images plus the tile make 4 entries, leaving 6 slots.
            intent.putExtra("surplus", imageList.contains("add") ? 10 - imageList.size() : 9 - imageList.size());
            intent.putExtra("mediaType", "photo");
            startActivityForResult(intent, 204);
        } else if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            dialog = new CustomDialog(this);
            dialog.setMessage(getString(R.string.open_permission) + getString(R.string.read_and_write_permission) + getString(R.string.to_use_function_normal));
            dialog.setTitle(getString(R.string.permission_application));
            dialog.setYesOnclickListener(getString(R.string.to_set), new CustomDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    JumpPermissionManagementUtils.GoToSetting(CreateAlbumActivity.this);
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
    }


    private void showSelectSubject() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_select_subject, null);
        // A full-width sheet is anchored to the bottom of the window, with the background dimmed
        // to alpha 0.7.
        final CustomPopWindow window = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(view)
                .size(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                .enableBackgroundDark(true)//弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f)
                .create()//创建popWindow
                .showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        view.findViewById(R.id.tv_mu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//音乐
                // "mu" and "ar" are the only subject codes set here, matching the labels used in
                // initLastData.
                subject = "mu";
                activity_create_album_subject_tv.setText("音乐");
                window.dissmiss();
            }
        });
        view.findViewById(R.id.tv_ar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//美术
                subject = "ar";
                activity_create_album_subject_tv.setText("美术");
                window.dissmiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dissmiss();
            }
        });
    }

    /**
     * Checks date, place, subject and title in that order; the first one missing shows a toast and
     * stops the submit.
     */
    public void onViewClicked() {
        if (0l == when) {
            showToast(getString(R.string.not_choose) + getString(R.string.time));
            return;
        }
        where = activity_create_album_location_et.getText().toString();
        if (StringUtils.isEmpty(where)) {
            showToast(getString(R.string.not_choose) + getString(R.string.place));
            return;
        }
        if (StringUtils.isEmpty(subject)) {
            showToast(getString(R.string.not_choose) + getString(R.string.subject));
            return;
        }
        theme = activity_create_album_theme_et.getText().toString();
        if (StringUtils.isEmpty(theme)) {
            showToast(getString(R.string.not_choose) + getString(R.string.theme));
            return;
        }
        summary = activity_create_album_think_content_et.getText().toString();
        // The cleaned summary is what postAlbum sends.
        summary = StringHandle.filterSpaceAndEnter(summary);

        // The sentinel must not be treated as an image. Every path that stops before a successful
        // post re-adds it, either through restoreAddTile or at the end of this method.
        imageList.remove("add");
        if (imageList != null && imageList.size() > 0) {
            if (NetworkUtils.isConnected()) {
                showProgress();
                List<File> zipFileList = new ArrayList<>();
                array = new JSONArray();
                for (int i = 0; i < imageList.size(); i++) {
                    // Entries not under "/storage" count as remote URLs and go into array as they
                    // are; local paths are collected as files to upload.
                    if (!imageList.get(i).startsWith("/storage")) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("url", imageList.get(i));
                            jsonObject.put("type", "image");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        array.put(jsonObject);
                    } else {
                        File file = FileUtils.getFileByPath(imageList.get(i));
                        if (file != null) {
                            zipFileList.add(file);
                        } else {
                            // A missing local file is reported by its 1-based position and
                            // skipped, and the submit continues without it.
                            ToastUtils.showShort("第" + (i + 1) + "张图片不存在");
                        }
                    }
                }
                // With local files, posting resumes in onZipEvent once the upload returns URLs;
                // otherwise the album is posted at once with the remote assets only.
                if (zipFileList.size() > 0) {//需要上传文件
                    ZipPicUtil.zipPic(zipFileList, 1, null);
                } else {//不需要上传图片
                    postAlbum(array);
                }
            } else {
                showToast(getString(R.string.no_net));
                // The progress indicator was never shown on this path, so restoring the tile is
                // the only cleanup.
                restoreAddTile();
            }
        } else {
            showToast(getString(R.string.not_choose) + getString(R.string.photo));
            // Nothing else changed, so re-adding the sentinel restores the list the grid already
            // shows.
            imageList.add("add");
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZipEvent(ZipEvent event) {
        // A ZipEvent with an empty file list sends no request.
        if (event.getFileList().size() > 0) {
            ENet.post(event.getType(), "-1", event.getFileList(), this, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        JSONObject object = new JSONObject(response.body());
                        // Each response key starting with "url" becomes one image asset, appended
                        // after the remote entries already placed in array.
                        Iterator<String> keys = object.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            if (key.startsWith("url")) {
                                JSONObject object1 = new JSONObject();
                                object1.put("url", object.getString(key));
                                object1.put("type", "image");
                                array.put(object1);
                            }
                        }
                        // Posted only after all uploaded URLs are appended, so the album carries
                        // both old and new images.
                        postAlbum(array);
                    } catch (JSONException e) {
                        // A response that fails to parse stops the submit and restores the add
                        // tile.
                        ToastUtils.showLong("上传文件解析报错");
                        restoreAddTile();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    // Reports the exception message when there is one, and a separate message when
                    // the response itself is null.
                    if (response != null) {
                        Throwable throwable = response.getException();
                        if (throwable != null) {
                            ToastUtils.showLong("上传文件报错原因:" + throwable.getMessage());
                        }
                    } else {
                        ToastUtils.showLong("上传文件报错无响应");
                    }
                    super.onError(response);
                    restoreAddTile();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissProgress();
                    FileUtils.deleteDir(ComPressUtils.getZipPicPath());
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels every request tagged with this activity so no callback touches the finished
        // screen. The unregister is guarded because onDestroy may run without a matching
        // registration.
        ENet.cancelRequest(this);
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void restoreAddTile() {
        // Guards against a duplicate sentinel and respects the 9-entry cap; a list of 9 images
        // stays without the tile.
        if (!imageList.contains("add") && imageList.size() < 9) {
            imageList.add("add");
        }
        adapterImage.notifyDataSetChanged();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_create_album;
    }
}
