/*
 * Shows one practice activity's details, read from the intent extras that PracticalActivity
 * writes, and lets the user join it. The enroll button, wired to showDialog by the view binding,
 * asks for confirmation; enterPractice then sends a PUT to the competition's join URL and, on HTTP
 * 200, disables the button. Leaving through back or the left title icon posts an empty Practical
 * on the EventBus, which makes PracticalActivity reload its list.
 */
package com.allano.chori.android.activity.outside;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.model.Practical;
import com.allano.chori.android.utils.StampToDateUtils;
import com.allano.chori.android.view.CustomDialog;
import com.blankj.utilcode.util.LogUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PracticeDetailActivity extends BaseActivity {
    public TextView tv_practice_name;
    public TextView tv_practice_institution;
    public TextView tv_practice_address;
    public TextView tv_practice_time;
    public TextView tv_practice_end_time;
    public TextView tv_practice_detail;
    public Button btn_enroll;
    /**
     * Created on first use and reused; its listeners are set again on every showDialog call.
     */
    private CustomDialog dialog;
    /**
     * practicalId and title are filled in initBindView and read later by showDialog and
     * enterPractice, so initBindView must run first.
     */
    String practicalId;
    String title;

    public void showDialog() {
        if (dialog == null) {
            dialog = new CustomDialog(this);
        }
        // The message is the sure_attend text, then the title, then the attend_practice_activity
        // text; a null title is concatenated as "null".
        dialog.setMessage(getString(R.string.sure_attend) + title + getString(R.string.attend_practice_activity));
        dialog.setNoOnclickListener(getResources().getString(R.string.cancel), new CustomDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.setYesOnclickListener(getResources().getString(R.string.yes), new CustomDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // The dialog is closed before the join request starts.
                dialog.dismiss();
                enterPractice();
            }
        });
        dialog.show();
    }

    private void enterPractice() {
        StringBuilder url = new StringBuilder();
        // The URL is built as base "/v2/competitions/" + id + "/join"; with a null id the id
        // segment is left empty.
        url.append(Constants.URL("/v2/competitions")).append("/");
        if (practicalId != null) url.append(practicalId);
        // Sends an empty JSON object as the PUT body.
        ENet.put(url.append("/join").toString(), this, new JSONObject(), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Only status 200 locks the button; any other success code leaves it enabled.
                if (response.code() == 200) {
                    btn_enroll.setEnabled(false);
                    btn_enroll.setText(getString(R.string.has_attended));
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failure is only logged, so the button stays enabled and the user can try
                // again.
                LogUtils.i("lsw","请求失败");
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_practice_detail;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        practicalId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        String who = getIntent().getStringExtra("who");
        String where = getIntent().getStringExtra("where");
        // getLongExtra returns 0 when an extra is missing, so 0 is treated as absent below.
        Long starttime = getIntent().getLongExtra("starttime", 0);
        Long endtime = getIntent().getLongExtra("endtime", 0);
        Long regtime = getIntent().getLongExtra("regtime", 0);
        String description = getIntent().getStringExtra("description");
        // A missing join extra defaults to 0, which enables the enroll button.
        int join = getIntent().getIntExtra("join", 0);
        if (null != title) {
            tv_practice_name.setText(title);
            setTitle(title);
        }
        if (null != who) tv_practice_institution.setText(who);
        if (null != where) tv_practice_address.setText(where);
        // The time range is filled only when both ends are present; otherwise the view keeps its
        // layout text.
        if (starttime != 0 && endtime != 0) {
            String start = StampToDateUtils.stampToDateLong(starttime);
            String end = StampToDateUtils.stampToDateLong(endtime);
            tv_practice_time.setText(start + "-" + end);
        }
        if (regtime != 0) {
            tv_practice_end_time.setText(StampToDateUtils.stampToDateLong(regtime));
        }
        if (description != null) tv_practice_detail.setText(description);
        if (join == 0) {
            btn_enroll.setEnabled(true);
            btn_enroll.setText(getString(R.string.enroll_attend));
        } else {
            btn_enroll.setEnabled(false);
            btn_enroll.setText(getString(R.string.has_attended));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The posted object is empty; only its type matters to PracticalActivity's subscriber.
        EventBus.getDefault().post(new Practical());
    }

    @Override
    public void onLeftIconClick() {
        super.onLeftIconClick();
        EventBus.getDefault().post(new Practical());
    }

    @Override
    protected void onDestroy() {
        // Cancels a join request still in flight for this activity.
        ENet.cancelRequest(this);
        super.onDestroy();
    }
}
