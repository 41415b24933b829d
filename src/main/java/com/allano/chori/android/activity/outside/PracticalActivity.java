/*
 * Shows the user's practice activities in two groups, joined and not joined, in one list where
 * each group is headed by a marker row whose id is "1" or "2". getPractical sends two GET requests
 * in a chain: the second starts only after the first succeeds, and both append to the same shared
 * list. renderListView then builds the adapter and passes it the position of the second marker,
 * which both the adapter and the click handler use to tell the groups apart. Tapping a real row
 * opens PracticeDetailActivity. Any Practical event on the EventBus reloads both groups;
 * registration happens in initBindView and is undone in onDestroy.
 */
package com.allano.chori.android.activity.outside;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.adapter.PracticalAdapter;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.model.Practical;
import com.allano.chori.android.utils.HttpUtils;
import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

public class PracticalActivity extends BaseActivity {
    public ListView practical_lv;
    public ImageView practical_iv;
    /**
     * Row order is: marker "1", the joined items, marker "2", then the items not joined. Both
     * network callbacks and the click listener read this same list.
     */
    private List<Practical> list;
    /**
     * Stays null until the first render that has more than two rows; each later render replaces
     * it.
     */
    private PracticalAdapter adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_practical;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        this.setTitle(getString(R.string.practice_activity));
        // Registering here lets refreshView receive Practical events; the matching unregister is
        // in onDestroy.
        EventBus.getDefault().register(this);
        getPractical();
    }

    //刷新当前页面数据
    @Subscribe
    public void refreshView(Practical practical) {
        // The content of the posted Practical is ignored, so any such event, for example the one
        // PracticeDetailActivity posts when the user goes back, triggers a full reload.
        getPractical();
    }

    private void getPractical() {
        // Cleared rather than appended to, so a reload does not duplicate rows. The list on screen
        // is told at once, as it shows this same list.
        if (list == null) list = new ArrayList<>();
        else list.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        //先获取已参加的实践活动数据
        ENet.get(Constants.URL("/v2/competitions") + "?aId=" + HttpUtils.getAId() + "&sId=" + HttpUtils.getId() + "&join=1&expire=0", this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // Added before any data so this marker always sits at position 0, which the
                    // click handler skips.
                    Practical model1 = new Practical();
                    model1.setId("1");
                    //标注已参加的数据
                    list.add(model1);
                    // Each array element is read back as a string and mapped into a Practical by
                    // Gson. If parsing throws, the error is only printed, the second request is
                    // never sent and renderListView is not called.
                    JSONArray jsonArray = new JSONArray(response.body());
                    Gson gson = new Gson();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Practical practical = gson.fromJson(jsonArray.getString(i), Practical.class);
                        list.add(practical);
                    }
                    //再获取未参加的实践活动数据
                    ENet.get(Constants.URL("/v2/competitions") + "?aId=" + HttpUtils.getAId() + "&sId=" + HttpUtils.getId() + "&join=0&expire=0", PracticalActivity.this, new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                //用来记录未参加数据标注的下标位置
                                int size = list.size();
                                // Worked example: with three joined items the list holds 4 rows at
                                // this point, so size is 4 and marker "2" is placed at index 4.
                                Practical model2 = new Practical();
                                model2.setId("2");
                                //标注未参加的数据
                                list.add(model2);
                                JSONArray jsonArray = new JSONArray(response.body());
                                Gson gson = new Gson();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Practical practical = gson.fromJson(jsonArray.getString(i), Practical.class);
                                    list.add(practical);
                                }
                                // Rendering happens only once both responses have been added. An
                                // exception in the second parse skips it.
                                renderListView(size);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * More than two rows means at least one real item besides the two markers; otherwise the list
     * is hidden and the empty-state image is shown. The adapter and click listener are rebuilt on
     * every reload, and the listener captures this call's index.
     */
    private void renderListView(int index) {
        if (list != null && list.size() > 2) {
            practical_lv.setVisibility(View.VISIBLE);
            practical_iv.setVisibility(View.GONE);
            adapter = new PracticalAdapter(this, R.layout.item_practical, list);
            adapter.setIndex(index);
            practical_lv.setAdapter(adapter);
            practical_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Skips both marker rows. Rows before index are joined items: with index 4,
                    // position 2 sends join 1 and position 6 sends join 0.
                    if (position != 0 && index != position) {
                        Practical practical = list.get(position);
                        Intent intent = new Intent(PracticalActivity.this, PracticeDetailActivity.class);
                        // These extra keys are the ones PracticeDetailActivity reads back in
                        // initBindView.
                        intent.putExtra("id", practical.getId());
                        intent.putExtra("title", practical.getTitle());
                        intent.putExtra("who", practical.getWho());
                        intent.putExtra("where", practical.getWhere());
                        intent.putExtra("starttime", practical.getStarttime());
                        intent.putExtra("endtime", practical.getEndtime());
                        intent.putExtra("regtime", practical.getRegtime());
                        intent.putExtra("description", practical.getDescription());
                        intent.putExtra("join", position < index ? 1 : 0);
                        startActivity(intent);
                    }
                }
            });
            adapter.notifyDataSetChanged();
        } else {
            practical_lv.setVisibility(View.GONE);
            practical_iv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests tagged with this activity, the tag passed to each ENet.get,
        // before the activity is torn down.
        ENet.cancelRequest(this);
        super.onDestroy();
        // Pairs with the register call in initBindView.
        EventBus.getDefault().unregister(this);
    }
}
