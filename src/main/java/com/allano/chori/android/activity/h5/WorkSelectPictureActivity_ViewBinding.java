/*
 * Connects WorkSelectPictureActivity to its layout: it stores the grid RecyclerView and the finish
 * text view on the activity. Debounced clicks on the finish view go to next, and clicks on the
 * preview view go to preview. Both clickable views are also kept in fields of this class so that
 * unbind, which may be called only once, can remove their listeners.
 */
package com.allano.chori.android.activity.h5;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class WorkSelectPictureActivity_ViewBinding implements Unbinder {
    private WorkSelectPictureActivity target;

    private View view7f080348;
    private View view7f080347;

    public WorkSelectPictureActivity_ViewBinding(WorkSelectPictureActivity target) {
        // Looks up views from the window's decor view, so the activity's layout must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public WorkSelectPictureActivity_ViewBinding(final WorkSelectPictureActivity target, View source) {
        this.target = target;

        View view;
        target.activity_select_picture_rv = Utils.findRequiredViewAsType(source, R.id.activity_select_picture_rv, "field 'activity_select_picture_rv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.activity_select_picture_bottom_finish_tv, "field 'activity_select_picture_bottom_finish_tv' and method 'next'");
        target.activity_select_picture_bottom_finish_tv = Utils.castView(view, R.id.activity_select_picture_bottom_finish_tv, "field 'activity_select_picture_bottom_finish_tv'", TextView.class);
        view7f080348 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.next();
            }
        });
        // The preview view is looked up only to attach its click handler; the activity has no
        // field for it.
        view = Utils.findRequiredView(source, R.id.activity_select_picture_bottom_preview_tv, "method 'preview'");
        view7f080347 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.preview();
            }
        });
    }

    @Override
    public void unbind() {
        WorkSelectPictureActivity target = this.target;
        // A second unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activity_select_picture_rv = null;
        target.activity_select_picture_bottom_finish_tv = null;

        // Removing these listeners releases their references to the activity.
        view7f080348.setOnClickListener(null);
        view7f080348 = null;
        view7f080347.setOnClickListener(null);
        view7f080347 = null;
    }
}
