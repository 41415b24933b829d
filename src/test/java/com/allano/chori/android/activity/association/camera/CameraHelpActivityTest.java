/*
 * Checks that the shooting-tips screen titles itself with the shoot_tips string.
 */
package com.allano.chori.android.activity.association.camera;

import com.allano.chori.android.R;
import com.allano.chori.android.testsupport.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The shooting tips. */
@RunWith(RobolectricTestRunner.class)
public class CameraHelpActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void showsTheTipsTitle() {
        CameraHelpActivity help = Robolectric.setupActivity(CameraHelpActivity.class);
        // Compared with the resolved resource, so the check holds whatever the string's text is.
        assertEquals(help.getString(R.string.shoot_tips), help.getTabTitle().getText().toString());
    }
}
