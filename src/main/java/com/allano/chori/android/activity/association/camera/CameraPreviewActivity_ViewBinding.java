/*
 * Links the four public view fields of CameraPreviewActivity to views in its layout and attaches
 * click listeners that call play, next, rotate and previous. The one-argument constructor binds
 * against the activity's window decor view. The two-argument constructor looks up each view by id
 * and fails if a required id is missing. unbind clears the fields and listeners and may run only
 * once.
 */
package com.allano.chori.android.activity.association.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class CameraPreviewActivity_ViewBinding implements Unbinder {
    /**
     * The target is held until unbind, and null afterwards marks the bindings as cleared.
     */
    private CameraPreviewActivity target;

    /**
     * These views are kept only so unbind can detach their listeners.
     */
    private View previousView;
    private View playView;
    private View nextView;
    private View rotateView;

    public CameraPreviewActivity_ViewBinding(CameraPreviewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CameraPreviewActivity_ViewBinding(final CameraPreviewActivity target, View source) {
        this.target = target;

        View view;
        target.activity_camera_preview_iv = Utils.findRequiredViewAsType(source, R.id.activity_camera_preview_iv, "field 'activity_camera_preview_iv'", ImageView.class);
        // This one view both fills the activity field and triggers play(). The description string
        // goes into the error raised if the id is not found.
        view = Utils.findRequiredView(source, R.id.activity_camera_preview_icon, "field 'activity_camera_preview_icon' and method 'play'");
        target.activity_camera_preview_icon = Utils.castView(view, R.id.activity_camera_preview_icon, "field 'activity_camera_preview_icon'", ImageView.class);
        playView = view;
        // A DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a
        // double tap does not start two activities.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.play();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_camera_preview_finish_tv, "field 'activity_camera_preview_finish_tv' and method 'next'");
        target.activity_camera_preview_finish_tv = Utils.castView(view, R.id.activity_camera_preview_finish_tv, "field 'activity_camera_preview_finish_tv'", TextView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.next();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_camera_preview_rotate_iv, "field 'activity_camera_preview_rotate_iv' and method 'rotate'");
        target.activity_camera_preview_rotate_iv = Utils.castView(view, R.id.activity_camera_preview_rotate_iv, "field 'activity_camera_preview_rotate_iv'", ImageView.class);
        rotateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rotate();
            }
        });
        // The previous button is bound only to a method and has no field in the activity, so only
        // the listener is set.
        view = Utils.findRequiredView(source, R.id.activity_camera_preview_previous_tv, "method 'previous'");
        previousView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.previous();
            }
        });
    }

    @Override
    public void unbind() {
        CameraPreviewActivity target = this.target;
        // A second call to unbind fails here instead of clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activity_camera_preview_iv = null;
        target.activity_camera_preview_icon = null;
        target.activity_camera_preview_finish_tv = null;
        target.activity_camera_preview_rotate_iv = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        playView.setOnClickListener(null);
        playView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        rotateView.setOnClickListener(null);
        rotateView = null;
        previousView.setOnClickListener(null);
        previousView = null;
    }
}
