/*
 * Shows an association's details read-only: description, subject, creation time, name, president
 * and join rule. It takes the Association object held by the host AssociationActivity once that
 * activity exists. It then fills the bound views and disables the text fields so they cannot be
 * edited. Nothing is filled when the host has no association.
 */
package com.allano.chori.android.activity.association.detail;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allano.chori.android.R;
import com.allano.chori.android.activity.association.AssociationActivity;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.model.Association;
import com.allano.chori.android.utils.StampToDateUtils;

import org.greenrobot.eventbus.EventBus;

public class IntroduceFragment extends Fragment {

    @BindView(R.id.fragment_club_briefing_club_briefing_et)
    EditText fragment_club_briefing_club_briefing_et;
    @BindView(R.id.fragment_club_briefing_club_type_tv)
    TextView fragment_club_briefing_club_type_tv;
    @BindView(R.id.fragment_club_briefing_createTime_tv)
    TextView fragment_club_briefing_createTime_tv;
    @BindView(R.id.fragment_club_briefing_name_et)
    EditText fragment_club_briefing_name_et;
    @BindView(R.id.fragment_club_briefing_president_et)
    EditText fragment_club_briefing_president_et;
    //编辑
    @BindView(R.id.fragment_club_briefing_edit_iv)
    ImageView fragment_club_briefing_edit_iv;
    //社团成员加入方式
    @BindView(R.id.fragment_club_briefing_join_tv)
    TextView fragment_club_briefing_join_tv;

    private Association association;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so layout parameters on the XML root are not applied. The
        // views are only bound here and are filled later, in onActivityCreated.
        View view = inflater.inflate(R.layout.fragment_association_introduce, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            // The cast requires the host to be an AssociationActivity; any other host throws
            // ClassCastException.
            association = ((AssociationActivity) getActivity()).association;
        }
        if(association==null){
            return;
        }
        initView();
    }

    private void initView() {
        // Disables the five text fields and leaves the edit icon and the join text as they are.
        setClickable(false);
        // Join type 2 shows teacher-added only and 3 shows student-join only. Every other value,
        // such as 0 or 1, shows that both ways are allowed.
        switch (association.getJoinType()) {
            case 2:
                fragment_club_briefing_join_tv.setText("仅支持教师添加");
                break;
            case 3:
                fragment_club_briefing_join_tv.setText("仅支持学生加入");
                break;
            default:
                fragment_club_briefing_join_tv.setText("支持学生加入和教师添加");
                break;
        }
        initData();
    }

    private void initData() {
        fragment_club_briefing_club_briefing_et.setText(association.getDescription());
        // The subject must be non-null, because codeToName calls equals on it.
        fragment_club_briefing_club_type_tv.setText(codeToName(association.getSubject()));
        //社团创建时间
        fragment_club_briefing_createTime_tv.setText(StampToDateUtils.stampToDateLong2Year(Long.valueOf(association.getC())));
        fragment_club_briefing_name_et.setText(association.getTitle());
        //社团会长
        fragment_club_briefing_president_et.setText(association.getC_name());
    }

    private String codeToName(String code) {
        // Only "mu" and "ar" have names. Any other code, or "mu" while the fragment is not added,
        // yields an empty string; for example "ar" gives the art string and "pe" gives "".
        if (code.equals("mu") && isAdded()) {
            return getResources().getString(R.string.music);
        } else if (code.equals("ar")) {
            return getResources().getString(R.string.art);
        }
        return "";
    }

    private void setClickable(boolean clickable) {
        fragment_club_briefing_club_briefing_et.setEnabled(clickable);
        fragment_club_briefing_club_type_tv.setEnabled(clickable);
        fragment_club_briefing_createTime_tv.setEnabled(clickable);
        fragment_club_briefing_name_et.setEnabled(clickable);
        fragment_club_briefing_president_et.setEnabled(clickable);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Hands the host activity to ENet.cancelRequest while getActivity is still set, before the
        // view is torn down.
        ENet.cancelRequest(getActivity());
        super.onDestroyView();
    }
}
