/*
 * Screen where the user rates a unit and leaves a comment. It reads subject and lId from the
 * launching intent, tracks the star value from the rating bar, and shows an anonymity hint while
 * the checkbox is ticked. Submitting posts a JSON body to /v2/feedbacks. On HTTP 200 it closes and
 * broadcasts UpdateUntiMark so the unit list can reload. Back and the title's left icon both ask
 * for confirmation before leaving.
 */
package com.allano.chori.android.activity.mark;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.event.UpdateUntiMark;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.utils.ExitAlertUtils;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.view.CustomDialog;
import com.allano.chori.android.view.RatingBar;
import com.blankj.utilcode.util.LogUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UnitFeedbackActivity extends BaseActivity {
    @BindView(R.id.rb_feedback)
    public RatingBar rbFeedback;
    @BindView(R.id.et_feedback)
    public EditText etFeedback;
    @BindView(R.id.tv_anoy_toast)
    public TextView tv_anoy_toast;
    @BindView(R.id.cb_anoy)
    public CheckBox cb_anoy;

    /**
     * Sent as the rating if the user never moves the rating bar; replaced by each rating change.
     */
    private float starNum = 5.0f;
    private String subject;
    private int lId;
    CustomDialog dialog;
    CustomDialog.onYesOnclickListener yesOnclickListener;
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_exercise_feedback;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle(R.string.evaluation_and_feedback);
        subject=getIntent().getStringExtra("subject");
        // Becomes 0 when the intent carries no lId extra.
        lId=getIntent().getIntExtra("lId",0);
        rbFeedback.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                starNum = ratingCount;
            }
        });
        cb_anoy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    tv_anoy_toast.setVisibility(View.VISIBLE);
                }else {
                    tv_anoy_toast.setVisibility(View.GONE);
                }
            }
        });
        dialog=new CustomDialog(this);
        // The same confirm action is shared by the back key and the left icon; it finishes the
        // activity and then closes the dialog.
        yesOnclickListener=new CustomDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                UnitFeedbackActivity.this.finish();
                dialog.dismiss();
            }
        };
    }

    @OnClick(R.id.btn_feedback)
    public void submitFeedBack() {
        // The body is built before the empty-comment check. A JSONException is only printed, and
        // execution goes on with whatever keys were already added.
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("lId", lId);
            jsonObject.put("subject", subject);
            jsonObject.put("rating", starNum);
            jsonObject.put("comments", etFeedback.getText().toString().trim());
            // The anonymity choice is sent as the integer 1 or 0, not as a boolean.
            jsonObject.put("anonymous", cb_anoy.isChecked()?1:0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The comment is trimmed, so input of only spaces, such as "   ", becomes "" and shows the
        // toast without sending anything.
        if(etFeedback.getText().toString().trim().equals("") ){
            MyToastUtil.showToast(getString(R.string.no_evaluate));

        }else {
            ENet.post(Constants.URL("/v2/feedbacks"), this, jsonObject, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    // Only status 200 closes the screen and fires the event. Any other status
                    // leaves the screen open with no message.
                    if (response.code() == 200) {
                        UnitFeedbackActivity.this.finish();
                        // UnitMarkActivity subscribes to this event and refetches its list.
                        EventBus.getDefault().post(new UpdateUntiMark());
                    }
                }
                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    LogUtils.i("lsw","请求失败");
                }
            });
        }
    }
    @Override
    public void onBackPressed() {
        ExitAlertUtils.showExitAlert(dialog,getString(R.string.reminder),getString(R.string.are_you_sure_give_up),yesOnclickListener);
    }

    @Override
    public void onLeftIconClick() {
        ExitAlertUtils.showExitAlert(dialog,getString(R.string.reminder),getString(R.string.are_you_sure_give_up),yesOnclickListener);

    }

    @Override
    protected void onDestroy() {
        // The activity is passed to both ENet.post and ENet.cancelRequest, which pairs the request
        // with its cancellation when the screen is destroyed.
        ENet.cancelRequest(this);
        super.onDestroy();
    }
}
