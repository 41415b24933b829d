/*
 * Feeds NoticeAdapter two notices addressed to the cached user and reads the inflated rows. Each
 * row shows the teacher's name and the subject code as one character. The unread mark follows the
 * state of that user's entry in the notice's student list. The second row is bound into the first
 * row's view, to check that reused views are reset.
 */
package com.allano.chori.android.adapter.notice;

import android.view.View;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.bean.NoticeBean;
import com.allano.chori.android.testsupport.Backend;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The rows of the notification list. */
@RunWith(RobolectricTestRunner.class)
public class NoticeAdapterTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Builds a notice whose only notified student is "U1" with the given state. In the asserts,
     * state 0 shows the unread mark and state 1 hides it.
     */
    private static NoticeBean bean(String subject, int state) {
        NoticeBean.NotifyStudentsBean me = new NoticeBean.NotifyStudentsBean();
        me.set_id("U1");
        me.setState(state);
        NoticeBean bean = new NoticeBean();
        bean.setSubject(subject);
        bean.setTitle("t");
        bean.setName("Li");
        bean.setContent("c");
        bean.setNotifyStudents(Collections.singletonList(me));
        return bean;
    }

    @Test
    public void rowsShowSubjectAndUnreadMark() {
        // The cached user id "U1" is the same id the beans' student entries carry, so the adapter
        // can find this user's state.
        SPUtils.getInstance().put("user_info", "{\"_id\":\"U1\"}");
        List<NoticeBean> beans = new ArrayList<>();
        beans.add(bean("mu", 0));
        beans.add(bean("ar", 1));
        NoticeAdapter adapter = new NoticeAdapter(backend.topActivity, beans);

        // A null convertView makes the adapter inflate a new row.
        View unread = adapter.getView(0, null, null);
        assertEquals("音", ((TextView) unread.findViewById(R.id.tv_subject)).getText().toString());
        assertEquals("Li", ((TextView) unread.findViewById(R.id.tv_teacher)).getText().toString());
        assertEquals(View.VISIBLE, unread.findViewById(R.id.tv_state).getVisibility());
        // a recycled row takes the read state of its new bean
        View read = adapter.getView(1, unread, null);
        assertEquals("美", ((TextView) read.findViewById(R.id.tv_subject)).getText().toString());
        // The mark must be GONE here even though the reused view had it VISIBLE.
        assertEquals(View.GONE, read.findViewById(R.id.tv_state).getVisibility());
    }
}
