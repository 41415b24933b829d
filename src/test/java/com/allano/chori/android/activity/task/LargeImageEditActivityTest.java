/*
 * Tests LargeImageEditActivity launched with a page index, an image path and a remarks JSON array.
 * Valid remarks add one marker per voice remark (type 2) whose index matches the page, placed by
 * its x and y, and the picture itself is loaded through Glide. JSON that does not parse leaves
 * only the picture view and starts no load.
 */
package com.allano.chori.android.activity.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.allano.chori.android.R;
import com.allano.chori.android.testsupport.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One picture with the teacher's voice remarks of its page (view.AudioImage). */
@RunWith(RobolectricTestRunner.class)
public class LargeImageEditActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Page index 0 decides which remarks are drawn; the image and remarks extras are the
     * activity's only other input.
     */
    private LargeImageEditActivity start(String remarks) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LargeImageEditActivity.class)
                .putExtra("index", 0).putExtra("image", "/a.jpg").putExtra("remarks", remarks);
        return Robolectric.buildActivity(LargeImageEditActivity.class, intent).setup().get();
    }

    /**
     * Glide stores its request in the target view's tag, so a null tag means no load was started.
     */
    private static Object glideRequest(ViewGroup image) {
        return image.getChildAt(0).getTag();
    }

    @Test
    public void showsThePictureWithTheRemarksOfItsPage() {
        // Only the first entry is a type-2 remark on page 0; the second belongs to page 1 and the
        // third is type 1.
        LargeImageEditActivity activity = start("[{\"type\":2,\"index\":0,\"x\":10,\"y\":20,\"content\":\"/r.mp3\"},"
                + "{\"type\":2,\"index\":1,\"content\":\"/s.mp3\"},{\"type\":1,\"index\":0,\"content\":\"/b.jpg\"}]");
        ViewGroup image = activity.findViewById(R.id.image_edit_iv);
        // the picture and one marker: the other page's remark and the replacement picture are not markers
        assertEquals(2, image.getChildCount());
        // The remark's x of 10 becomes the marker's translationX.
        assertEquals(10f, image.getChildAt(1).getTranslationX(), 0);
        assertNotNull(glideRequest(image));

        activity.findViewById(R.id.image_edit_top_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void invalidRemarksSetNothing() {
        ViewGroup image = start("not json").findViewById(R.id.image_edit_iv);
        // Only the picture child remains, and no Glide request was made.
        assertEquals(1, image.getChildCount());
        assertNull(glideRequest(image));
    }
}
