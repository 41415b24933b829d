/*
 * Robolectric tests for two pages under the mine section. The medal wall reads cached achievements
 * from SPUtils, lights the reached levels, opens a level's introduction and marks the newest medal
 * seen when leaving. The about page loads an H5 address built from the backend URL.
 */
package com.allano.chori.android.activity.minesecondpage;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.testsupport.Backend;
import com.allano.chori.android.testsupport.Ui;
import com.blankj.utilcode.util.SPUtils;
import com.tencent.smtt.sdk.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineSecondPagesTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void medalsWallLightsReachedLevelsIntroducesALevelAndMarksNewestSeen() throws Exception {
        SPUtils.getInstance().put("user_info", "{\"_id\":\"u1\"}");
        // Cached state: talent level 2 with count 5, flagged newest. The level-2 "new" mark shows
        // and level 1's mark stays hidden.
        SPUtils.getInstance().put("HOME_PAGE_ACHIEVEMENT", "[{\"newest\":1,\"achievements\":{\"talent\":{\"lvl\":2,\"num\":5,\"newest\":1}}}]");
        MineAchievementActivity wall = Robolectric.setupActivity(MineAchievementActivity.class);
        assertEquals(View.VISIBLE, wall.findViewById(R.id.iv_new_talent_level2).getVisibility());
        assertEquals(View.GONE, wall.findViewById(R.id.iv_new_talent_level1).getVisibility());
        Ui.tap(wall.findViewById(R.id.iv_talent_level3));
        Intent intro = shadowOf(wall).getNextStartedActivity();
        // The intent carries type 0 for talent, with the tapped level 3 above the current level 2,
        // so the introduction reads 未获得.
        assertEquals(0, intro.getIntExtra("type", -1));
        assertEquals(3, intro.getIntExtra("clickLevel", 0));
        assertEquals(2, intro.getIntExtra("currentLevel", 0));
        assertEquals(5, intro.getIntExtra("num", 0));

        LevelIntroduceActivity level = Robolectric.buildActivity(LevelIntroduceActivity.class, intro).setup().get();
        assertEquals("人才勋章 第3级", ((TextView) level.findViewById(R.id.tv_level_name)).getText().toString());
        assertTrue(((TextView) level.findViewById(R.id.tv_level_state)).getText().toString().startsWith("未获得"));

        // Back sends the newest-seen request, and the wall finishes even when it fails with 500.
        backend.answer("/v2/achievements/u1/newest", 500, "");
        wall.onBackPressed();
        backend.idle();
        assertTrue(wall.isFinishing());
        backend.answer("/v2/achievements/u1/newest", 200, "{}");
        wall.onBackPressed();
        backend.idle();
        assertNotNull(backend.takeRequest("/v2/achievements/u1/newest"));
        assertTrue(wall.isFinishing());
    }

    @Test
    public void aboutUsShowsTheAboutPage() {
        // The mine page's about screen is the H5 one (AboutUsH5Activity) and runs its code.
        AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
        // The X5 WebView wraps a platform WebView, returned by getView, whose shadow records the
        // last loaded URL.
        String loaded = shadowOf((android.webkit.WebView) ((WebView) about.findViewById(R.id.wv_make_work)).getView()).getLastLoadedUrl();
        assertEquals(backend.url() + "/h5-students/#/native-proxy?target=user/about", loaded);
    }
}
