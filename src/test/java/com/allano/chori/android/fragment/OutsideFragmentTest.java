/*
 * Hosts OutsideFragment in a plain activity and builds its rows from the cached "moments" layout.
 * Tapping a block acts on that block's link. The "wdhd" link opens MyOutsideActivity. The "wdry"
 * link first asks /v2/indicators: with no subject settings it toasts not_need_upload, and with an
 * extra_mode it stores that mode as pointType and opens MyHonorActivity. Posting a banner event
 * must not add a second row.
 */
package com.allano.chori.android.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.allano.chori.android.R;
import com.allano.chori.android.activity.outside.MyHonorActivity;
import com.allano.chori.android.activity.outside.MyOutsideActivity;
import com.allano.chori.android.model.BannerGroupModel;
import com.allano.chori.android.testsupport.Backend;
import com.allano.chori.android.testsupport.Ui;
import com.blankj.utilcode.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The outside-school page, which the app's main screen does not host: a plain activity hosts it here. */
@RunWith(RobolectricTestRunner.class)
public class OutsideFragmentTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void outsidePageOpensItsActivitiesAndHonoursWithoutStackingRows() throws Exception {
        // There is one section with a single block, so exactly one row is expected and its first
        // child is that block.
        SPUtils.getInstance().put("moments", "{\"column\":2,\"sections\":[{\"type\":2,\"ratio\":[2,1],\"image\":\"/o.png\","
                + "\"blocks\":[{\"link\":\"wdhd\"}]}]}");
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OutsideFragment()).commitNow();
        ViewGroup rows = host.findViewById(R.id.outside_center_ll);
        assertEquals(1, rows.getChildCount());
        Ui.tap(((ViewGroup) rows.getChildAt(0)).getChildAt(0));
        assertEquals(MyOutsideActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // The cached layout is switched to the "wdry" link before the banner event, so the rows
        // built from then on use it.
        SPUtils.getInstance().put("moments", "{\"column\":2,\"sections\":[{\"type\":2,\"ratio\":[2,1],\"image\":\"/o.png\","
                + "\"blocks\":[{\"link\":\"wdry\"}]}]}");
        BannerGroupModel banners = new BannerGroupModel();
        BannerGroupModel.StuFirstBean banner = new BannerGroupModel.StuFirstBean();
        banner.setImageUrl("/b.png");
        banners.setStuThird(Collections.singletonList(banner));
        EventBus.getDefault().post(banners);
        // After the banner event the container still holds one row. The rows are replaced, not
        // appended.
        assertEquals(1, rows.getChildCount());

        // An indicator with an empty setting means nothing has to be uploaded, so the tap only
        // toasts.
        backend.answer("/v2/indicators", 200, "[{\"setting\":{}}]");
        Ui.tap(((ViewGroup) rows.getChildAt(0)).getChildAt(0));
        backend.idle();
        assertEquals(host.getString(R.string.not_need_upload), Backend.toast());
        // Here subject "mu" has extra_mode 2. The tap opens MyHonorActivity and saves 2 as
        // pointType.
        backend.answer("/v2/indicators", 200, "[{\"setting\":{\"mu\":{\"extra_mode\":2}},\"extraSetting\":{}}]");
        Ui.tap(((ViewGroup) rows.getChildAt(0)).getChildAt(0));
        backend.idle();
        assertEquals(MyHonorActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, SPUtils.getInstance().getInt("pointType", 0));
    }
}
