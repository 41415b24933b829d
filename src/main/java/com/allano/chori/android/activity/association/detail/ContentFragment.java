/*
 * Shows an association's news items in a RecyclerView, fetching them twenty at a time from the
 * teamnews endpoint. onActivityCreated takes the association from the hosting AssociationActivity;
 * only if one is present does it set up the list and load page zero. While started, the fragment
 * listens on EventBus. A new association, a refresh or load-more, or a sticky refresh resets or
 * advances the page and reloads. Refresh and join events only redraw the adapter. A page-zero
 * response clears the list before appending, so later pages pile up after earlier ones.
 */
package com.allano.chori.android.activity.association.detail;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.association.AssociationActivity;
import com.allano.chori.android.adapter.AssociationContentAdapter;
import com.allano.chori.android.event.AssociationRefreshEvent;
import com.allano.chori.android.event.AssocitionNoDataEvent;
import com.allano.chori.android.event.JoinAssociationEvent;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.model.Association;
import com.allano.chori.android.model.AssociationDetail;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.readystatesoftware.chuck.internal.support.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : 内容详情
 */

public class ContentFragment extends Fragment {


    RecyclerView.LayoutManager layoutManager;
    @BindView(R.id.fragment_association_emptyview)
    ImageView emptyView;
    private Association association;
    private String isJoin;
    private AssociationContentAdapter adapter;
    private View view;
    Unbinder unbinder;
    /**
     * Zero-based page index. The request offset is page*20, so page 2 starts at item 40.
     */
    private int page = 0;
    List<AssociationDetail> list = new ArrayList<AssociationDetail>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_association_content, null);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity()!=null){
            // Without an association, initView and initData never run and the list stays unset.
            association = ((AssociationActivity)getActivity()).association;
        }
        if (association == null){
            return;
        }
        initView(view);
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events posted while stopped are
        // missed. The exception is the sticky ContentRefreshStickyEvent, which is delivered on
        // registration.
        EventBus.getDefault().register(this);
    }

    private void initView(View view) {
        isJoin = ((AssociationActivity)getActivity()).isJoin;
        // Requires fragment arguments. The isStudentExist flag overrides the activity's value and
        // marks the user as joined ("1").
        if (getArguments().getBoolean("isStudentExist",false)) {
            isJoin = "1";
        }
        fragment_association_content_rv = (RecyclerView) view.findViewById(R.id.fragment_association_content_rv);
        layoutManager = new LinearLayoutManager(getActivity());
        fragment_association_content_rv.setLayoutManager(layoutManager);
        fragment_association_content_rv.setItemAnimator(new DefaultItemAnimator());
        fragment_association_content_rv.addItemDecoration(new DividerItemDecoration(getActivity() , DividerItemDecoration.VERTICAL_LIST));
        fragment_association_content_rv.setNestedScrollingEnabled(false);
        if (emptyView!=null){
            emptyView.setVisibility(View.GONE);
        }
        adapter = new AssociationContentAdapter(getActivity(), R.layout.item_association_content, list,isJoin);
        adapter.setAssociation(association);
        fragment_association_content_rv.setAdapter(adapter);
    }

    private void initData() {
        Map<String,String> params = new HashMap<>();
        params.put("offset",page*20+"");
        params.put("limit","20");
        ENet.get(Constants.URL("/v2/teamnews/")+association.get_id(), getActivity(), params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A page-zero response replaces the list; other pages append to it.
                if (page == 0){
                    fragment_association_content_rv.removeAllViews();
                    list.clear();
                }

                // The no-data flag is decided per response, not on the accumulated list. A
                // load-more past the last page posts true even though earlier items remain shown.
                if (AssociationDetail.arrayAssociationDetailFromData(response.body()) == null || AssociationDetail.arrayAssociationDetailFromData(response.body()).size()<=0){
                    EventBus.getDefault().post(new AssocitionNoDataEvent(true));
                } else{
                    EventBus.getDefault().post(new AssocitionNoDataEvent(false));
                }

                List<AssociationDetail> details = AssociationDetail.arrayAssociationDetailFromData(response.body());
                if (details != null){
                    list.addAll(details);
                }
                renderContent();
            }
        });
    }

    private RecyclerView fragment_association_content_rv;

    private void renderContent() {
        // An empty accumulated list hides the RecyclerView and shows the empty image.
        if (list == null || list.size() == 0){
            fragment_association_content_rv.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        fragment_association_content_rv.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        // Every load scrolls to the last item of the whole accumulated list.
        fragment_association_content_rv.scrollToPosition(adapter.getItemCount()-1);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAssociation(ContentSendAssociationEvent sendAssociationEvent){
        page = 0;
        // Switching association resets paging, so the next response replaces the previous
        // association's items.
        association = sendAssociationEvent.association;
        initData();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAssociation(ContentRefreshEvent contentRefreshEvent){
        // Any nonzero page in the event means load the next page; zero reloads from the start.
        if (contentRefreshEvent.getPage() != 0){
            page++;
        } else{
            page = 0;
        }
        initData();
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshAssociation(ContentRefreshStickyEvent contentRefreshEvent){
        page = 0;
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(AssociationRefreshEvent associationEvent){
        // Comments added by AssociationHelper.comments change items in place, so a redraw is
        // enough and no reload is needed.
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void joinAss(JoinAssociationEvent joinAssociationEvent){
        adapter.setIsJoin(joinAssociationEvent.getIsJoin());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests started with this activity are cancelled before unbinding, so late responses
        // are not processed against unbound views.
        ENet.cancelRequest(getActivity());
        unbinder.unbind();
    }
}
