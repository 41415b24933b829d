/*
 * Shows an association's notices in a vertical list and lets the user open the create-notice
 * screen or delete a notice. onCreateView binds the views through ButterKnife and builds the
 * RecyclerView around the datas list, which the adapter receives by reference. onResume then loads
 * the notices for the association held by the host AssociationActivity and switches between the
 * list and emptyView. The adapter reports delete taps through onDelete, which sends a delete
 * request and updates datas when it succeeds. onDestroyView passes the activity to
 * ENet.cancelRequest and releases the bindings.
 */
package com.allano.chori.android.activity.association.detail;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.association.AssociationActivity;
import com.allano.chori.android.activity.association.CreateNoticeActivity;
import com.allano.chori.android.adapter.AssociationNoticeAdapter;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.model.Association;
import com.allano.chori.android.model.AssociationDetail;
import com.allano.chori.android.utils.MyToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.readystatesoftware.chuck.internal.support.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends Fragment implements AssociationNoticeAdapter.associationNoticeDeleteListener {

    public RecyclerView fragment_association_notice_rv;
    public ImageView fragment_association_notice_issue_iv;
    ImageView emptyView;

    private List<AssociationDetail> datas;
    private AssociationNoticeAdapter adapter;
    private Association association;

    private Unbinder unbind;

    private String associationId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so container is not used to resolve the root's layout
        // parameters.
        View view = inflater.inflate(R.layout.fragment_association_notice, null);
        // Binding must come before initView, which uses fragment_association_notice_rv; the view
        // fields stay null until bind runs.
        unbind = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up a notice added in CreateNoticeActivity once the user
        // comes back.
        initData();
    }

    private void initView() {
        // The adapter is given this same list, so later loads change it in place with clear and
        // addAll instead of assigning a new one.
        datas = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        fragment_association_notice_rv.setLayoutManager(manager);
        fragment_association_notice_rv.setItemAnimator(new DefaultItemAnimator());
        fragment_association_notice_rv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL_LIST));
        adapter = new AssociationNoticeAdapter(getActivity(), R.layout.item_association_notice, datas);
        adapter.setDeleteListener(this);
        fragment_association_notice_rv.setAdapter(adapter);
    }

    private void initData() {
        if (getActivity() != null) {
            // The cast assumes the host is AssociationActivity. If getActivity() is null,
            // association keeps the value from the last load, and if there was none the method
            // returns before any request.
            association = ((AssociationActivity) getActivity()).association;
        }
        if (association == null) {
            return;
        }
        associationId = association.get_id();
        // For an id of "abc" the request goes to Constants.URL("/v2/teamnews/") followed by
        // "abc?limit=0&type=1".
        String url = Constants.URL("/v2/teamnews/") + association.get_id() + "?limit=0&type=1";
        ENet.get(url, getActivity(), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body();
                // The body is read as a JSON array of AssociationDetail; a null or empty result
                // takes the else branch.
                List<AssociationDetail> details = new Gson().fromJson(json, new TypeToken<List<AssociationDetail>>() {
                }.getType());
                if (details != null && details.size() > 0) {
                    fragment_association_notice_rv.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    datas.clear();
                    datas.addAll(details);
                    adapter.notifyDataSetChanged();
                } else {
                    // Only visibility changes here: datas and the adapter keep any rows from an
                    // earlier load.
                    fragment_association_notice_rv.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Failure only defers to the superclass, so the views stay as they were.
                super.onError(response);
            }
        });
    }

    public void issueNotice() {
        // associationId is set only after initData has found an association, so before that the
        // extra is null.
        Intent intent = new Intent(getActivity(), CreateNoticeActivity.class);
        intent.putExtra("associationId", associationId);
        startActivity(intent);
    }

    @Override
    public void onDelete(final int position) {
        // The item is read before the request, so its id is fixed even if datas changes while the
        // request is pending.
        final AssociationDetail detail = datas.get(position);
        // The row is looked up again by id when the response arrives, since the list may have
        // changed meanwhile. The row is removed only on HTTP 200, so a failed delete leaves the
        // list as it was.
        ENet.delete(Constants.URL("/v2/teamnews/") + detail.id, getActivity(), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() == 200) {
                    MyToastUtil.showToast(getResources().getString(R.string.delete_success));
                    for (int i = 0; i < datas.size(); i++) {
                        // String.valueOf lets the ids compare whatever their type, and a null id
                        // matches only another null id.
                        if (String.valueOf(datas.get(i).id).equals(String.valueOf(detail.id))) {
                            datas.remove(i);
                            break;
                        }
                    }
                    // Runs even when no row matched, and redraws the whole list.
                    adapter.notifyDataSetChanged();
                } else {
                    MyToastUtil.showToast(getResources().getString(R.string.delete_fail));
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ENet.cancelRequest(getActivity());
        unbind.unbind();
    }


}
