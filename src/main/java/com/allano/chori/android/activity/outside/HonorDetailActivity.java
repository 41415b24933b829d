/*
 * Shows one bonus record read-only and lets the user delete it. Setup runs initBindView, then
 * initTitle, then initView: initView parses the 'settings' and 'data' intent extras from JSON,
 * fills the text rows and the status badge, hides rows that the settings rule out, and then
 * renders the certificate photo grid. The parsed record in data is read again later by the delete
 * request for its id, and listPhoto is shared by the grid adapter and the full-screen preview.
 * Deletion goes from the right icon to a bottom popup, then a confirm dialog, then a network
 * delete that closes the screen on HTTP 200.
 */
package com.allano.chori.android.activity.outside;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.model.BonusPointModel;
import com.allano.chori.android.model.BonusSettingsModel;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.CodeUtils;
import com.allano.chori.android.utils.GlideOpitionUtils;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.utils.ViewUtils;
import com.allano.chori.android.view.CustomDialog;
import com.allano.chori.android.view.ImagePreview;
import com.allano.chori.android.view.MyGridView;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.example.zhouwei.library.CustomPopWindow;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HonorDetailActivity extends BaseActivity {

    LinearLayout activityUploadHonorLine4Rl;
    TextView activityUploadHonorLine6Tv;
    LinearLayout uploadHonorMatchTypeRl;
    /**
     * The record parsed from the 'data' extra in initView; delete and renderGridView both read it,
     * so both depend on initView having run first.
     */
    private BonusPointModel data;
    LinearLayout mainView;
    ImageView activityUploadHonorStatusIv;
    TextView activity_upload_honor_line1_tv;
    TextView activity_upload_honor_line2_et;
    TextView activity_upload_honor_line5_tv;
    TextView activity_upload_honor_line3_tv;
    TextView activity_upload_honor_line4_tv;
    MyGridView activity_upload_honor_gv;
    /**
     * Certificate paths shown in the grid; the same list instance is passed to ImagePreview, so a
     * tapped position indexes the same entry.
     */
    private List<String> listPhoto = new ArrayList<>();

    @Override
    public void initBindView(Bundle savedInstanceState) {
        initTitle();

    }

    private void initTitle() {
        initView();
    }

    private void initView() {
        setTitle(getResources().getString(R.string.bonus_detail));
        ImageView rightIcon = getRightIcon();
        // Fixes the title bar's right icon at 22x22 dp, aligned right and centred vertically; it
        // stays visible only when the review status is not 1.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SizeUtils.dp2px(22), SizeUtils.dp2px(22));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        rightIcon.setLayoutParams(params);
        rightIcon.setImageResource(R.drawable.association_right_icon);
        rightIcon.setVisibility(View.VISIBLE);
        // Both extras are parsed and then used directly, so callers must pass JSON for a settings
        // object and for a bonus record.
        String setting = getIntent().getStringExtra("settings");
        BonusSettingsModel bonus = JSON.parseObject(setting, BonusSettingsModel.class);
        BonusSettingsModel.ExtraSettingBean extraSetting = bonus.getExtraSetting();

        String string = getIntent().getStringExtra("data");
        // On tablets each value view gets width 0, height MATCH_PARENT (-1) and weight 4, so its
        // width comes from its share of the row's weight rather than from its content; one params
        // object is applied to all six views.
        if (ViewUtils.isPad()) {
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, -1, 4);
            activity_upload_honor_line1_tv.setLayoutParams(params1);
            activity_upload_honor_line2_et.setLayoutParams(params1);
            activity_upload_honor_line3_tv.setLayoutParams(params1);
            activity_upload_honor_line4_tv.setLayoutParams(params1);
            activity_upload_honor_line5_tv.setLayoutParams(params1);
            activityUploadHonorLine6Tv.setLayoutParams(params1);
        }

        data = JSON.parseObject(string, BonusPointModel.class);
        // Status 1 hides the right icon, so an approved record offers no delete menu.
        if (data.getReviewStatus() == 1) {
            rightIcon.setVisibility(View.GONE);
        }
        // The badge depends on the status: 2 shows the not-passed image, 0 the awaiting-review
        // image and 1 the passed image; any other value leaves the badge as the layout defines it.
        if (data.getReviewStatus() == 2) {
            activityUploadHonorStatusIv.setVisibility(View.VISIBLE);
            activityUploadHonorStatusIv.setImageDrawable(getResources().getDrawable(R.drawable.honor_un_passed));
        }

        if (data.getReviewStatus() == 0) {
            activityUploadHonorStatusIv.setVisibility(View.VISIBLE);
            activityUploadHonorStatusIv.setImageDrawable(getResources().getDrawable(R.drawable.honor_todo_verfy));
        }
        if (data.getReviewStatus() == 1) {
            activityUploadHonorStatusIv.setVisibility(View.VISIBLE);
            activityUploadHonorStatusIv.setImageDrawable(getResources().getDrawable(R.drawable.honor_passed));
        }


        // CodeUtils turns the stored codes for subject, type and the two levels into display text.
        activity_upload_honor_line1_tv.setText(CodeUtils.subject(data.getSubject()));
        activity_upload_honor_line2_et.setText(data.getTitle());
        activityUploadHonorLine6Tv.setText(CodeUtils.bonusType(data.getType()));
        activity_upload_honor_line3_tv.setText(CodeUtils.bonusSLv(data.getS_lv()));
        activity_upload_honor_line4_tv.setText(CodeUtils.bonusPLv(data.getP_lv()));
        // getGetTime is passed to Date(long), so it is read as milliseconds since the epoch and
        // then formatted with ymdFormat.
        activity_upload_honor_line5_tv.setText(TimeUtils.date2String(new Date(data.getGetTime()), Constants.ymdFormat));

        // Extra-setting types 0 and 1 hide the match-type row; any other type keeps it.
        if (extraSetting.getType() == 0 || extraSetting.getType() == 1) {
            uploadHonorMatchTypeRl.setVisibility(View.GONE);
        }
        // Hide the P-level row when no levels are configured or level 1 is among them
        if (extraSetting.getP_lv() != null && extraSetting.getP_lv().size() > 0) {

            if (extraSetting.getP_lv().contains(1)) {
                activityUploadHonorLine4Rl.setVisibility(View.GONE);
            }
        } else {
            activityUploadHonorLine4Rl.setVisibility(View.GONE);
        }
        renderGridView();


        // Making the first row focusable in touch mode and requesting focus puts the initial focus
        // on it rather than on another focusable view in the layout.
        activity_upload_honor_line1_tv.setFocusable(true);
        activity_upload_honor_line1_tv.setFocusableInTouchMode(true);
        activity_upload_honor_line1_tv.requestFocus();
    }

    @Override
    public void onRightIconClick() {
        super.onRightIconClick();
        showWindow();
    }

    /**
     * Builds a bottom popup, full width and 90 dp tall, anchored to mainView. The window is dimmed
     * to half alpha while the popup shows, and the dismiss listener restores full alpha, so every
     * way of closing it, including cancel, undims the window.
     */
    private void showWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_honor_delete, null);
        TextView delete = (TextView) view.findViewById(R.id.popup_honor_delete);
        TextView cancel = (TextView) view.findViewById(R.id.popup_honor_cancel);
        CustomPopWindow popWindow=new CustomPopWindow.PopupWindowBuilder(this).setView(view)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(90))
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setBackgroundAlpha(1f);
                    }
                })
                .create().showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(0.5f);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               popWindow.dissmiss();
            }
        });
        // Delete closes the popup first, which also restores the alpha, before it opens the
        // confirm dialog.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dissmiss();
                delete();
            }
        });

    }

    /**
     * A confirm dialog in which only the Yes button sends the delete request.
     */
    private void delete() {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setMessage(getString(R.string.confirm_delete_bonus));
        dialog.setNoOnclickListener(getString(R.string.cancel), new CustomDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.setYesOnclickListener(getString(R.string.confirm), new CustomDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // The request URL is the extra-students path followed by the record's _id. The
                // dialog closes at once without waiting for the response; the callback then shows
                // a success toast and finishes the activity on HTTP 200, or shows a failure toast
                // for any other code.
                ENet.delete(Constants.URL("/v2/extra/students/") + data.get_id(), HonorDetailActivity.this, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code() == 200) {
                            MyToastUtil.showToast(R.string.delete_success);
                            finish();
                        } else {
                            MyToastUtil.showToast(R.string.delete_fail);
                        }
                    }
                });
                dialog.dismiss();
            }
        });
        dialog.show();
        // Restyles the No button with the gray 4 dp shape and the left-label text colour.
        Button no = dialog.getNo();
        no.setBackground(getResources().getDrawable(R.drawable.shape_gray_4dp));
        no.setTextColor(getResources().getColor(R.color.activity_upload_honor_left));
    }

    /**
     * Changes the alpha of the whole activity window: 0.5 dims it behind the popup and 1 restores
     * it.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow()
                .getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);

    }

    private void renderGridView() {
        // listPhoto is already created at its declaration. Certificates are appended to it rather
        // than replacing its contents, so this method must run only once, or each photo would
        // appear twice.
        if (listPhoto == null || listPhoto.size() < 0) {
            listPhoto = new ArrayList<>();
        }
        // A null certificate list leaves the grid empty, but the adapter and the click handler are
        // still installed.
        if (data.getCertificate() != null) {
            listPhoto.addAll(data.getCertificate());
        }
        CommonAdapter<String> adapter = new CommonAdapter<String>(this, R.layout.item_create_album_gv, listPhoto) {

            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                ImageView imageView = holder.getView(R.id.item_create_album_iv);
                ImageView delete = holder.getView(R.id.item_create_album_delete);
                RelativeLayout.LayoutParams params;
                // Tiles are 180 dp tall on tablets and 90 dp elsewhere, full cell width, with 10
                // dp margins on the left, top and right.
                if (ViewUtils.isPad()) {
                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(180));
                } else {
                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(90));
                }
                params.setMargins(SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10), 0);
                imageView.setLayoutParams(params);
                // The delete badge from the shared item layout is hidden because this screen is
                // read-only.
                delete.setVisibility(View.GONE);
                // Each path is turned into a CDN URL and loaded into the tile with the options
                // from getCenterOptions.
                Glide.with(HonorDetailActivity.this).load(CDNUtils.getCdnUrl(s)).apply(GlideOpitionUtils.getCenterOptions()).into(imageView);
            }
        };
        activity_upload_honor_gv.setAdapter(adapter);
        activity_upload_honor_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The preview opens at the tapped position within the full photo list.
                ImagePreview imagePreview = new ImagePreview(HonorDetailActivity.this, position, listPhoto);
                imagePreview.show();
            }
        });
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_honor_detail;
    }
}
