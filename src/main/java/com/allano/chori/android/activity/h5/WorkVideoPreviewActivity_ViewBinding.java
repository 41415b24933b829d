/*
 * Connects WorkVideoPreviewActivity to its layout. The thumbnail image view is stored on the
 * activity, and a debounced click on it calls play. The finish view is looked up only so that its
 * click can call next. Both clickable views are kept in fields of this class so that unbind, which
 * may be called only once, can remove their listeners.
 */
package com.allano.chori.android.activity.h5;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class WorkVideoPreviewActivity_ViewBinding implements Unbinder {
    private WorkVideoPreviewActivity target;

    private View view7f0802d6;
    private View view7f080349;

    public WorkVideoPreviewActivity_ViewBinding(WorkVideoPreviewActivity target) {
        // Uses the decor view as the lookup root, so the layout must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    public WorkVideoPreviewActivity_ViewBinding(final WorkVideoPreviewActivity target, View source) {
        this.target = target;

        View view;
        // The thumbnail view is both a field of the activity and the click target for play.
        view = Utils.findRequiredView(source, R.id.activity_video_preview_iv, "field 'activity_video_preview_iv' and method 'play'");
        target.activity_video_preview_iv = Utils.castView(view, R.id.activity_video_preview_iv, "field 'activity_video_preview_iv'", ImageView.class);
        view7f0802d6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.play();
            }
        });
        // The finish view is not stored on the activity; only its click is wired to next.
        view = Utils.findRequiredView(source, R.id.activity_video_preview_finish_tv, "method 'next'");
        view7f080349 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.next();
            }
        });
    }

    @Override
    public void unbind() {
        WorkVideoPreviewActivity target = this.target;
        // Throws on a second unbind, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activity_video_preview_iv = null;

        view7f0802d6.setOnClickListener(null);
        view7f0802d6 = null;
        view7f080349.setOnClickListener(null);
        view7f080349 = null;
    }
}
