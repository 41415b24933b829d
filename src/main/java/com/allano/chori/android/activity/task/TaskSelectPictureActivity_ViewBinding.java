/*
 * Wires the picture picker's grid and its finish button to fields of the activity, and routes taps
 * on the finish and preview buttons to next and preview. unbind clears the fields and removes both
 * listeners, and it can run only once.
 */
package com.allano.chori.android.activity.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class TaskSelectPictureActivity_ViewBinding implements Unbinder {
    private TaskSelectPictureActivity target;

    /**
     * Clickable views kept so unbind can detach their listeners.
     */
    private View view7f090097;
    private View view7f090098;

    @UiThread
    public TaskSelectPictureActivity_ViewBinding(TaskSelectPictureActivity target) {
        // Uses the activity's decor view as the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TaskSelectPictureActivity_ViewBinding(final TaskSelectPictureActivity target, View source) {
        this.target = target;

        View view;
        target.activity_select_picture_rv = Utils.findRequiredViewAsType(source, R.id.activity_select_picture_rv, "field 'activity_select_picture_rv'", RecyclerView.class);
        // A missing id fails here with the quoted text, which names both the field and the method
        // that depend on the view.
        view = Utils.findRequiredView(source, R.id.activity_select_picture_bottom_finish_tv, "field 'activity_select_picture_bottom_finish_tv' and method 'next'");
        target.activity_select_picture_bottom_finish_tv = Utils.castView(view, R.id.activity_select_picture_bottom_finish_tv, "field 'activity_select_picture_bottom_finish_tv'", TextView.class);
        view7f090097 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.next();
            }
        });
        // The preview button has no field in the activity, so it is only found and given a
        // listener.
        view = Utils.findRequiredView(source, R.id.activity_select_picture_bottom_preview_tv, "method 'preview'");
        view7f090098 = view;
        // Debouncing drops further taps until the main thread has handled the first, so a double
        // tap opens one preview.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.preview();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskSelectPictureActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activity_select_picture_rv = null;
        target.activity_select_picture_bottom_finish_tv = null;

        // Removing the listeners drops the anonymous listeners' hold on the activity.
        view7f090097.setOnClickListener(null);
        view7f090097 = null;
        view7f090098.setOnClickListener(null);
        view7f090098 = null;
    }
}
