package com.allano.chori.android.view;

import android.content.Context;
import android.os.Bundle;

import com.allano.chori.android.utils.IntDialog;

/**
 * The app's two-button dialog: IntDialog (layout_dialog, style CustomDialog) built for each use
 * instead of as the shared instance, showing its title row when a title is set. Its listener
 * types are IntDialog's (CustomDialog.onYesOnclickListener, CustomDialog.onNoOnclickListener).
 */
public class CustomDialog extends IntDialog {
    private boolean hasTitle;

    public CustomDialog(Context context) {
        super(context);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        hasTitle = title != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleVisible(hasTitle);
    }

    /**
     * Drops both button listeners, so further taps do nothing.
     */
    public void reMoveClick() {
        setYesOnclickListener(null, null);
        setNoOnclickListener(null, null);
    }
}
