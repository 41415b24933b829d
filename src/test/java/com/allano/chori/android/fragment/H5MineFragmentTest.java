package com.allano.chori.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.allano.chori.android.model.H5RefreshType;
import com.allano.chori.android.testsupport.Backend;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class H5MineFragmentTest {
    @Rule
    public Backend backend = new Backend();

    private static <T extends Fragment> T show(T fragment) {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static ShadowWebView page(H5MineFragment fragment) {
        return shadowOf((android.webkit.WebView) fragment.wvMakeWork.getView());
    }

    @Test
    public void tabsChooseThePageAndBackGoesToThePage() {
        H5MineFragment mine = new H5MineFragment();
        // MainActivity may choose the tab before the pager has created the page.
        mine.setUrl(backend.url() + "/h5-students/#/native-proxy?target=outside-school");
        show(mine);
        assertEquals(backend.url() + "/h5-students/#/native-proxy?target=outside-school", page(mine).getLastLoadedUrl());
        mine.setUrl(backend.url() + "/h5-students/#/native-proxy?target=user");
        assertEquals(backend.url() + "/h5-students/#/native-proxy?target=user", page(mine).getLastLoadedUrl());

        EventBus.getDefault().post(new H5RefreshType(2));
        assertEquals("javascript:physicalReturn()", page(mine).getLastEvaluatedJavascript());
        mine.initPage(4);
        assertEquals(1, page(mine).getReloadInvocations());
    }

    @Test
    public void outsideFragmentBindsItsViews() {
        H5OutsideFragment outside = show(new H5OutsideFragment());
        assertNotNull(outside.flMain);
        assertNotNull(outside.fullVideo);
    }
}
