/*
 * Receives push broadcasts and holds helpers that turn a push payload into a screen. onReceive
 * only reads the intent's extras. jumpExercisePager asks the server for an exam and opens the H5
 * exam page. jumpTaskListPager opens the task list directly. jumpToNotcieDetail fetches a
 * notification and opens either the list or the detail screen, depending on its status. Every
 * helper starts activities with FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is
 * not an Activity, as a receiver's context is not.
 */
package com.allano.chori.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.allano.chori.android.Constants;
import com.allano.chori.android.activity.h5.ExamH5Activity;
import com.allano.chori.android.activity.notice.NoticeDetailActivity;
import com.allano.chori.android.activity.notice.NoticeListActivity;
import com.allano.chori.android.activity.task.TaskListActivity;
import com.allano.chori.android.bean.NoticeBean;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.utils.MyToastUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagePushReceicer extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getExtras();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
    }

    public void jumpExercisePager(final Context context, final String subject) {
        // The subject must be non-null, since equals is called on it; an empty subject ends the
        // call before any request is sent.
        if (subject.equals("")) {
            return;
        }
        String url = Constants.URL("/v2/exams/questions") + "?subject=" + subject;
        ENet.get(url, context, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    if (200 == response.code()) {
                        // The activity gets the "subject" value from the response body, which
                        // shadows the parameter, not the value passed in.
                        JSONObject json = new JSONObject(response.body().toString());
                        String subject = json.getString("subject");
                        Intent in = new Intent(context, ExamH5Activity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        in.putExtra("subject", subject);
                        in.putExtra("from", "exam");
                        context.startActivity(in);
                    } else {
                        MyToastUtil.showToast("获取测评失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A network or transport failure ends here with the same toast shown for a non-200
                // status.
                super.onError(response);
                MyToastUtil.showToast("获取测评失败");
            }
        });
    }

    public void jumpTaskListPager(final Context context, String textbook, String subject) {
        // Only textbook is checked: an empty textbook skips the jump, while subject is passed on
        // as given.
        if (textbook.equals("")) {
            return;
        }

        Intent in = new Intent(context, TaskListActivity.class);
        in.putExtra("subject", subject);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.putExtra("textbook", textbook);
        context.startActivity(in);

    }

    /**
     * 收到通知的跳转方法
     */
    private void jumpToNotcieDetail(final String id, final Context context) {
        String url = Constants.URL("/v2/users/notification") + "?id=" + id;
        ENet.get(url, context, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject object = null;
                try {
                    // A body that is not valid JSON leaves object null, and the method then
                    // returns without any message to the user.
                    object = new JSONObject(response.body());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (object == null) {
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("id", id);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // This "code" is read from the JSON body, not the HTTP status; optInt gives 0 when
                // the key is absent, so that case goes to the toast branch.
                if (200 == object.optInt("code")) {
                    NoticeBean notify = JSON.parseObject(object.optString("data"), NoticeBean.class);
                    // For example, a status of 1 opens NoticeListActivity and a status of 0 opens
                    // NoticeDetailActivity; both get the same id extra.
                    if (notify.getStatus() != 0) {

                        intent.setClass(context, NoticeListActivity.class);
                    } else {
                        intent.setClass(context, NoticeDetailActivity.class);
                    }
                    context.startActivity(intent);
                } else {
                    MyToastUtil.showToast(object.optString("msg"));
                }
            }
        });
    }


}
