/*
 * Tests the outside-activity form in create mode and in edit mode. In create mode, an empty place
 * is refused with a toast and picked photos arrive through onActivityResult. Publishing first
 * uploads the device photo as multipart to /v1/assets, then posts the moment with the returned URL
 * in place of that path. The screen finishes and leaves a sticky UpdateOutside event. In edit
 * mode, a bean passed as the data extra fills the form, and saving sends a PUT to the moment's own
 * path with the stored fields.
 */
package com.allano.chori.android.activity.outside;

import android.content.Intent;

import com.allano.chori.android.event.UpdateOutside;
import com.allano.chori.android.testsupport.Backend;
import com.blankj.utilcode.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.mockwebserver.RecordedRequest;

import static com.allano.chori.android.testsupport.Backend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Publish an outside activity; device photos go to /v1/assets first. */
@RunWith(RobolectricTestRunner.class)
public class CreateAlbumActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void uploadsDevicePhotosThenPublishes() throws Exception {
        // The aId a1 of this stored user is expected back in the posted body.
        SPUtils.getInstance().put("user_info", "{\"aId\":\"a1\"}");
        // answer calls can be chained: one canned answer serves the photo upload and the other
        // serves the publish.
        backend.answer("/v1/assets", 200, "{\"url\":\"/u/1.jpg\"}").answer("/v2/moments", 200, "{}");
        CreateAlbumActivity activity = Robolectric.setupActivity(CreateAlbumActivity.class);

        // a harmless mistake first: no place typed
        activity.onViewClicked();
        assertEquals("未选择地点", toast());

        // Two paths are picked. /img/old.jpg is posted as it stands, and only the storage path is
        // uploaded, so a single /v1/assets request occurs and the assets keep the picked order.
        Intent picked = new Intent().putStringArrayListExtra("photoPath",
                new ArrayList<>(Arrays.asList("/img/old.jpg", "/storage/emulated/0/DCIM/p.jpg")));
        // 204 is passed as both the request code and the result code.
        activity.onActivityResult(204, 204, picked);
        // The grid holds one cell more than the two photos picked.
        assertEquals(3, activity.activity_create_album_gv.getAdapter().getCount());
        activity.activity_create_album_location_et.setText("Hall");
        activity.activity_create_album_theme_et.setText("Choir");
        activity.activity_create_album_think_content_et.setText("we sang\n a lot");
        // Publishing goes through the view's click listener rather than a direct method call.
        activity.findViewById(com.allano.chori.android.R.id.tv_fabu).performClick();
        backend.idle();

        // Requests are taken with the bare /v prefix in the order they arrive, so the upload must
        // come before the publish.
        RecordedRequest upload = backend.takeRequest("/v");
        assertEquals("/v1/assets", upload.getPath());
        // Besides the file, the multipart body carries a part named type.
        assertTrue(upload.getBody().readUtf8().contains("name=\"type\""));
        RecordedRequest publish = backend.takeRequest("/v");
        assertEquals("POST", publish.getMethod());
        assertEquals("/v2/moments", publish.getPath());
        JSONObject body = new JSONObject(publish.getBody().readUtf8());
        assertEquals("Hall", body.getString("where"));
        assertEquals("Choir", body.getString("content"));
        // mu is sent although the test never picks a subject.
        assertEquals("mu", body.getString("subject"));
        assertEquals("a1", body.getString("aId"));
        // The summary is the typed text with its newline and spaces removed: "we sang\n a lot"
        // becomes wesangalot.
        assertEquals("wesangalot", body.getString("summary"));
        JSONArray assets = body.getJSONArray("assets");
        assertEquals(2, assets.length());
        assertEquals("/img/old.jpg", assets.getJSONObject(0).getString("url"));
        assertEquals("/u/1.jpg", assets.getJSONObject(1).getString("url"));
        assertEquals("image", assets.getJSONObject(1).getString("type"));
        assertTrue(activity.isFinishing());
        // The event is posted sticky, so a screen that subscribes later still receives it.
        assertNotNull(EventBus.getDefault().getStickyEvent(UpdateOutside.class));
    }

    @Test
    public void editsAnExistingMomentByPut() throws Exception {
        // Only the PUT path is answered; the id m1 in it comes from the bean's _id.
        backend.answer("/v2/moments/m1", 200, "{}");
        // The value 86400000 milliseconds is one day, and the PUT must return it unchanged as a
        // long.
        com.allano.chori.android.bean.ActivitiesDisplayItemBean bean = new com.google.gson.Gson().fromJson(
                "{\"_id\":\"m1\",\"subject\":\"ar\",\"when\":86400000,\"where\":\"Park\",\"content\":\"Sketch\",\"summary\":\"\",\"assets\":[{\"url\":\"/a.jpg\"}]}",
                com.allano.chori.android.bean.ActivitiesDisplayItemBean.class);
        CreateAlbumActivity activity = Robolectric.buildActivity(CreateAlbumActivity.class,
                new Intent().putExtra("data", bean)).setup().get();
        // The subject label comes from the bean's ar.
        assertEquals("美术", activity.activity_create_album_subject_tv.getText().toString());
        // Saving goes ahead at once because the place, theme and content are already filled from
        // the bean.
        activity.onViewClicked();
        backend.idle();
        RecordedRequest put = backend.takeRequest("/v");
        assertEquals("PUT", put.getMethod());
        JSONObject body = new JSONObject(put.getBody().readUtf8());
        assertEquals("Park", body.getString("where"));
        assertEquals(86400000L, body.getLong("when"));
        assertEquals("/a.jpg", body.getJSONArray("assets").getJSONObject(0).getString("url"));
        assertTrue(activity.isFinishing());
    }
}
