/*
 * Lists a subject's units with their feedback. It fetches a JSON array from /v2/feedbacks, with
 * student id, subject, term and two ac values from HttpUtils in the query, and converts each
 * element to a UnitMarkBean. The list view or the empty placeholder is then shown. The activity
 * registers with EventBus in initBindView, refetches whenever an UpdateUntiMark is posted (the
 * feedback screen does this after a successful submit), and unregisters in onDestroy.
 */
package com.allano.chori.android.activity.mark;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.adapter.UnitMarkAdapter;
import com.allano.chori.android.bean.UnitMarkBean;
import com.allano.chori.android.event.UpdateUntiMark;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.utils.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UnitMarkActivity extends BaseActivity {

    @BindView(R.id.ll_unit_mark)
    public ListView ll_unit_mark;
    @BindView(R.id.rl_no_feedback)
    public RelativeLayout rl_no_feedback;
    /**
     * This one list instance is handed to the adapter and is only modified in place with clear and
     * add, so notifyDataSetChanged shows new data. Assigning a new list here would leave the
     * adapter on the old one.
     */
    private List<UnitMarkBean> unitMarkBeanList=new ArrayList<>();
    UnitMarkAdapter unitMarkAdapter;
    String subject="";
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_unit_mark;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle(R.string.unit_list);
        EventBus.getDefault().register(this);

        // Must be set before initUnit runs, because the response callback uses gson.
        gson=new Gson();
        subject=getIntent().getStringExtra("subject");
        // The subject from the intent is given to the adapter as well as used in the request.
        unitMarkAdapter=new UnitMarkAdapter(unitMarkBeanList,this,subject);
        ll_unit_mark.setAdapter(unitMarkAdapter);
        initUnit();

    }
    Gson gson=null;
    private void initUnit() {
        String url= Constants.URL("/v2/feedbacks")+"?sId="+HttpUtils.getId()+"&subject="+subject
                +"&term="+HttpUtils.getTerm()+"&ac1="+HttpUtils.getAc1()
                +"&ac2="+HttpUtils.getAc2();
        ENet.get(url, this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JsonParser jsonParser=new JsonParser();
                // getAsJsonArray throws IllegalStateException if the body is not a JSON array,
                // such as an object or an error message.
                JsonArray jsonArray=jsonParser.parse(response.body()).getAsJsonArray();

                // A non-empty array replaces the list contents. An empty array only swaps in the
                // placeholder and leaves the earlier items in the list untouched.
                if(jsonArray!=null&&jsonArray.size()!=0){
                    UnitMarkBean unitMarkBean=null;
                    unitMarkBeanList.clear();
                    for (JsonElement jsonElement: jsonArray ){
                        unitMarkBean= gson.fromJson(jsonElement,UnitMarkBean.class);
                        unitMarkBeanList.add(unitMarkBean);
                    }
                    ll_unit_mark.setVisibility(View.VISIBLE);
                    rl_no_feedback.setVisibility(View.GONE);
                    unitMarkAdapter.notifyDataSetChanged();
                }else {
                    ll_unit_mark.setVisibility(View.GONE);
                    rl_no_feedback.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.i("lsw","请求失败");
            }
        });
    }

    @Subscribe
    public void updateUnitPager(UpdateUntiMark updateUntiMark){
        initUnit();
    }
    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before teardown so a late response does not update views
        // of the destroyed activity.
        ENet.cancelRequest(this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
