package com.allano.chori.android.activity.association;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.adapter.ArtAssociationAdapter;
import com.allano.chori.android.event.AssociationEvent;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.model.Association;
import com.allano.chori.android.utils.HttpUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：社团列表。The clubs the user belongs to, under header row "1", then the clubs the user can
 * join, under header row "2". A tap on a club opens its page.
 */
public class AssociationListActivity extends BaseActivity {

    ListView association_list_lv;
    ImageView association_list_iv;

    private List<Association> associations = new ArrayList<>();
    private ArtAssociationAdapter adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_association_list;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle(R.string.association_list);
        // Registered for the whole life of the screen, so joining or leaving a club on its page
        // (which posts AssociationEvent while this screen is stopped) still reloads the list.
        EventBus.getDefault().register(this);
        adapter = new ArtAssociationAdapter(this, R.layout.item_art_association, associations);
        association_list_lv.setAdapter(adapter);
        association_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Association item = associations.get(position);
                if (StringUtils.equals("1", item.get_id()) || StringUtils.equals("2", item.get_id())) {
                    return;
                }
                Intent intent = new Intent(AssociationListActivity.this, AssociationActivity.class);
                intent.putExtra("tId", item.get_id());
                intent.putExtra("isJoin", position < indexOfJoinable() ? "1" : "2");
                startActivity(intent);
            }
        });
        getAssociations();
    }

    private void getAssociations() {
        ENet.get(Constants.URL(Constants.ASSOCIATION), this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() != 200) {
                    return;
                }
                List<Association> all = new Gson().fromJson(response.body(), new TypeToken<List<Association>>() {
                }.getType());
                List<Association> joinable = new ArrayList<>();
                associations.clear();
                associations.add(header("1"));
                if (all != null) {
                    for (Association association : all) {
                        if (isMember(association)) {
                            associations.add(association);
                        } else {
                            joinable.add(association);
                        }
                    }
                }
                associations.add(header("2"));
                associations.addAll(joinable);
                // The adapter colours rows by their place against header "2", so it must know
                // that place before any row is drawn.
                adapter.setIndex(indexOfJoinable());
                adapter.notifyDataSetChanged();
                association_list_iv.setVisibility(associations.size() > 2 ? View.GONE : View.VISIBLE);
            }
        });
    }

    private boolean isMember(Association association) {
        if (association.getMembers() == null) {
            return false;
        }
        String id = HttpUtils.getId();
        for (Association.MembersBean bean : association.getMembers()) {
            if (StringUtils.equals(id, bean.get_id())) {
                return true;
            }
        }
        return false;
    }

    private int indexOfJoinable() {
        for (int i = 0; i < associations.size(); i++) {
            if (StringUtils.equals("2", associations.get(i).get_id())) {
                return i;
            }
        }
        return associations.size();
    }

    private static Association header(String id) {
        Association header = new Association();
        header.set_id(id);
        return header;
    }

    /**
     * Posted after a join or a leave: the two groups are fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(AssociationEvent event) {
        getAssociations();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        ENet.cancelRequest(this);
        super.onDestroy();
    }
}
