/*
 * Exercises the media pickers against a FakeMediaStore filled with files under the cache
 * directory. Each test installs the store, adds images or videos, starts a picker screen, and
 * waits in await until the background media worker's answer has filled the list. The start helper
 * builds a screen up to onCreate, sleeps so the worker answers before onStart, then finishes the
 * lifecycle. The tests then tap tiles or folders and read back the intent the screen starts:
 * SendContentActivity for picked media, SelectPictureActivity for a folder.
 */
package com.allano.chori.android.activity.association.detail;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.testsupport.Backend;
import com.allano.chori.android.testsupport.FakeMediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Picking photos, the album folders, a picked video's preview. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    @Rule
    public Backend backend = new Backend();

    /** Opens the screen after its media worker has answered (the answer comes before onStart). */
    private static <T extends android.app.Activity> T start(Class<T> screen, Intent intent) throws InterruptedException {
        // The intent is aimed at screen here, so callers may pass a bare Intent.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).create();
        Thread.sleep(500);   // the media worker has answered before onStart
        return controller.start().resume().visible().get();
    }

    /** Runs the main looper until the media worker's answer has filled the list. */
    private static RecyclerView await(RecyclerView list) throws InterruptedException {
        // Polls at most 500 times, 10 ms apart (about 5 seconds), stopping once the adapter exists
        // and holds an item. If the worker never answers, the loop just ends and the caller's
        // count check fails.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A manual measure and a 1000 by 2000 layout create the view holders that the tests look
        // up by position.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void picksTwoPhotosForANewPost() throws Exception {
        // The store is installed before the addImage calls that fill it.
        FakeMediaStore.install();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        String a = FakeMediaStore.addImage(dir, "a.jpg", 100);
        String b = FakeMediaStore.addImage(dir, "b.jpg", 200);
        SelectPictureActivity picker = start(SelectPictureActivity.class, new Intent().putExtra("tId", "T1"));
        RecyclerView grid = await(picker.activity_select_picture_rv);
        // Both photos in the cache directory appear as tiles.
        assertEquals(2, grid.getAdapter().getItemCount());

        // Both tiles are checked, and the looper idles before finish, so both paths are in the
        // selection.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_select_picture_check_iv).performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_select_picture_check_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        picker.activity_select_picture_bottom_finish_tv.performClick();

        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(SendContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("image", next.getStringExtra("type"));
        assertEquals("T1", next.getStringExtra("tId"));
        // The picked paths travel in the assets extra; their order is not asserted, only that both
        // are present.
        assertEquals(2, next.getStringArrayListExtra("assets").size());
        assertEquals(true, next.getStringArrayListExtra("assets").containsAll(java.util.Arrays.asList(a, b)));
    }

    @Test
    public void morePhotosForAPostStayPhotosAfterAPickIsUndone() throws Exception {
        FakeMediaStore.install();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        FakeMediaStore.addImage(dir, "a.jpg", 200);
        FakeMediaStore.addVideo(dir, "v.mp4", 100, 3000);
        // The picker is opened with type image and from SendContentActivity, as when adding photos
        // to an existing post.
        SelectPictureActivity picker = start(SelectPictureActivity.class, new Intent()
                .putExtra("max", 8).putExtra("from", "SendContentActivity").putExtra("type", "image"));
        RecyclerView grid = await(picker.activity_select_picture_rv);
        android.view.View photo = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_select_picture_check_iv);
        // Checking and then unchecking the photo empties the selection. The following tap on the
        // second tile, which holds the video, still leaves it empty because the post stays a photo
        // post.
        photo.performClick();
        photo.performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_select_picture_check_iv).performClick();
        assertEquals(0, ((SelectPictureAdapter) grid.getAdapter()).getSelectList().size());
    }

    @Test
    public void listsFoldersAndReturnsToThePicker() throws Exception {
        FakeMediaStore.install();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Files go into one, two and one/sub, and one holds both a photo and a video, so folders
        // are counted per directory, not per tree.
        FakeMediaStore.addImage(new File(dir, "one"), "a.jpg", 100);
        FakeMediaStore.addVideo(new File(dir, "one"), "v.mp4", 150, 3000);
        FakeMediaStore.addImage(new File(dir, "two"), "b.jpg", 200);
        FakeMediaStore.addImage(new File(dir, "one/sub"), "c.jpg", 300);
        ImageListActivity folders = Robolectric.buildActivity(ImageListActivity.class, new Intent().putExtra("tId", "T1")).setup().get();
        RecyclerView list = await(folders.activity_image_list_rv);

        // Four rows: the all-images row plus the folders one, two and one/sub. The all row's count
        // of (4) covers all four added files, the video included.
        assertEquals(4, list.getAdapter().getItemCount());
        android.view.View all = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("全部图片", ((TextView) all.findViewById(R.id.item_image_list_name_tv)).getText().toString());
        assertEquals("(4)", ((TextView) all.findViewById(R.id.item_image_list_count_tv)).getText().toString());

        // the folder tapped is the one the picker then shows, by itself
        int one = 1;
        // Folder order is not fixed, so the scan starts after the all row and stops at the name
        // ending in /one/; one/sub ends in /sub/ and is passed over.
        while (!((TextView) list.findViewHolderForAdapterPosition(one).itemView.findViewById(R.id.item_image_list_name_tv)).getText().toString().endsWith("/one/")) {
            one++;
        }
        list.findViewHolderForAdapterPosition(one).itemView.performClick();
        Intent next = shadowOf(folders).getNextStartedActivity();
        assertEquals(SelectPictureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ImageListActivity", next.getStringExtra("from"));
        // The started intent is fed to a real SelectPictureActivity. It lists only that folder's
        // two files, a.jpg and v.mp4, and not c.jpg from one/sub.
        SelectPictureActivity picker = Robolectric.buildActivity(SelectPictureActivity.class, next).setup().get();
        assertEquals(2, await(picker.activity_select_picture_rv).getAdapter().getItemCount());
    }

    @Test
    public void anAnswerBeforeTheScreenStartsStillListsTheFolders() throws Exception {
        FakeMediaStore.install();
        FakeMediaStore.addImage(RuntimeEnvironment.getApplication().getCacheDir(), "a.jpg", 100);
        // Built through start, so the worker answers before onStart. The two rows, the all row and
        // the cache folder, show that the early answer is still used.
        ImageListActivity folders = start(ImageListActivity.class, new Intent());
        assertEquals(2, await(folders.activity_image_list_rv).getAdapter().getItemCount());
    }

    @Test
    public void aPreviewedVideoGoesToTheClubPost() {
        // No file is created at the clip path; finishing the preview forwards tId and type to
        // SendContentActivity.
        Intent intent = new Intent().putExtra("tId", "T1").putExtra("type", "video")
                .putStringArrayListExtra("assets", new ArrayList<>(Collections.singletonList("/sdcard/v.mp4")));
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), VideoPreviewActivity.class)).setup().get();
        preview.findViewById(R.id.activity_video_preview_finish_tv).performClick();

        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals(SendContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T1", next.getStringExtra("tId"));
        assertEquals("video", next.getStringExtra("type"));
    }
}
