/*
 * Builds an UploadFileDialog on the Backend rule's top activity and sets a total of 200 and a
 * progress of 50 before showing it. It then checks that the circle progress view shows 50 and that
 * tapping the cancel text calls the registered listener.
 */
package com.allano.chori.android.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allano.chori.android.R;
import com.allano.chori.android.http.CircleProgressView;
import com.allano.chori.android.testsupport.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The progress dialog of a large upload. */
@RunWith(RobolectricTestRunner.class)
public class UploadFileDialogTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Written by the anonymous cancel listener; it is a field rather than a local so the listener
     * can assign it.
     */
    private boolean cancelled;

    @Test
    public void showsProgressAndReportsCancel() {
        UploadFileDialog dialog = new UploadFileDialog(backend.topActivity);
        dialog.setProgressTotal(200);
        dialog.setProgress(50);
        dialog.setOnCancelListener(new UploadFileDialog.onCancelListener() {
            @Override
            public void onCancel() {
                cancelled = true;
            }
        });
        dialog.show();
        assertEquals(50, ((CircleProgressView) dialog.findViewById(R.id.cp_progress)).getCurrent());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(cancelled);
    }
}
