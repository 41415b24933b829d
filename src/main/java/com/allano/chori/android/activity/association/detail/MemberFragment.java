/*
 * Lists an association's members, taken from the host AssociationActivity, in a RecyclerView
 * driven by AssociationMemberAdapterV2. The list is built once the host activity exists, and it is
 * rebuilt whenever a MemberAssociationEvent arrives on the main thread. For that, the fragment
 * stays registered on EventBus from onActivityCreated until onDestroyView.
 */
package com.allano.chori.android.activity.association.detail;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allano.chori.android.R;
import com.allano.chori.android.activity.association.AssociationActivity;
import com.allano.chori.android.adapter.AssociationCreateAdapter;
import com.allano.chori.android.adapter.AssociationMemberAdapter;
import com.allano.chori.android.adapter.AssociationMemberAdapterV2;
import com.allano.chori.android.event.MemberAssociationEvent;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.model.Association;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 社团详情-成员
 */
public class MemberFragment extends Fragment {
    @BindView(R.id.flv_member)
    RecyclerView flvMember;
    Unbinder unbinder;

    List<Association.MembersBean> membersBeans = new ArrayList<>();
    List<Association.MembersBean> createBeans = new ArrayList<>();//新建组

    private AssociationCreateAdapter createAdapter;//头
    private AssociationMemberAdapter memberAdapter;//成员
    private AssociationMemberAdapterV2 memberAdapterv2;//成员

    private String tId; //社团id
    private AssociationActivity associationActivity;
    private Association association; //社团内容

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_association_member, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration comes before the association check, so a later refresh event can still fill
        // the list when the host had none at first.
        EventBus.getDefault().register(this);
        if (getActivity() != null) {
            associationActivity = (AssociationActivity) getActivity();
            association = associationActivity.association;
        }
        if (association == null) {
            return;
        }
        initData();
    }

    private void initView() {
        // The fragment must be created with arguments; without them getArguments returns null and
        // this line throws.
        tId = getArguments().getString("tId");
    }

    private void initData() {
        // Both lists are cleared first because refresh calls this again with a new association.
        membersBeans.clear();
        createBeans.clear();
        // Members of type 3 get item type 3 and are held back; all others get item type 2. The
        // final order is the others, then one blank marker bean with item type 1, then the type-3
        // members. For example, member types [3, 1, 3, 2] give item types [2, 2, 1, 3, 3].
        for (Association.MembersBean bean : association.getMembers()) {
            if (bean.getType() == 3) {
                bean.setItemType(3);
                membersBeans.add(bean);
            } else {
                bean.setItemType(2);
                createBeans.add(bean);
            }
        }

        Association.MembersBean bean = new Association.MembersBean();
        bean.setItemType(1);
        createBeans.add(bean);
        createBeans.addAll(membersBeans);
        // Each call builds a new adapter and a new header view, so a refresh replaces the whole
        // list instead of updating rows.
        memberAdapterv2 = new AssociationMemberAdapterV2(R.layout.item_association_member, createBeans);

        flvMember.setLayoutManager(new LinearLayoutManager(getActivity()));
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_association_create, null);
        memberAdapterv2.addHeaderView(headerView);
        flvMember.setAdapter(memberAdapterv2);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MemberAssociationEvent event) {
        //更新
        association = event.getAssociation();
        initData();
    }

    @Override
    public void onDestroyView() {
        // Passes this fragment to ENet.cancelRequest, then unregisters from EventBus to pair with
        // the register in onActivityCreated.
        ENet.cancelRequest(this);
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
