/*
 * Shows the signed-in user's name, grade and class, student number and school in a dialog, reading
 * them from the JSON user object returned by HttpUtils.getUser. onCreate inflates the layout and
 * binds the views before setData runs, because setData writes into those bound fields. Pressing
 * the confirm button dismisses the dialog and then posts an H5RefreshType event with value 3 on
 * the default EventBus.
 */
package com.allano.chori.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.model.H5RefreshType;
import com.allano.chori.android.utils.CommonUtils;
import com.allano.chori.android.utils.HttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UserInfoDialog extends Dialog {
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.user_name_tv)
    TextView userNameTv;
    @BindView(R.id.grade_tv)
    TextView gradeTv;
    @BindView(R.id.student_id_tv)
    TextView studentIdTv;
    @BindView(R.id.school_name_tv)
    TextView schoolNameTv;
    @BindView(R.id.yes)
    Button yes;

    public UserInfoDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_dialog);
        ButterKnife.bind(this);
        setData();
    }

    public void setData() {
        JSONObject userObj = HttpUtils.getUser();
        // A missing key, or a grade outside the array, throws here; fields already written keep
        // their new text and the later ones keep whatever text they had.
        try {
            String userName = userObj.getString("name");
            int grade = userObj.getInt("grade");
            int klass = userObj.getInt("klass");
            String studentId = userObj.getString("sn");
            String schoolName = userObj.getString("aName");
            userNameTv.setText(userName);
            // The class number with a fixed suffix is passed as the fallback label for
            // CommonUtils.filterKlassName.
            String klassStr = CommonUtils.filterKlassName(grade, klass, klass + "\u73ed");
            // Grade is 1-based: grade 1 reads GRADES_ARRAY[0], and grade 0 throws and lands in the
            // catch below.
            gradeTv.setText(Constants.GRADES_ARRAY[grade - 1] + klassStr);
            studentIdTv.setText(studentId);
            schoolNameTv.setText(schoolName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.yes)
    public void onViewClicked() {
        dismiss();
        EventBus.getDefault().post(new H5RefreshType(3));
    }
}
