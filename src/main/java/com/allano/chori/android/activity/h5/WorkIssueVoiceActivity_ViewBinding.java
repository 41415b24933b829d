/*
 * Connects WorkIssueVoiceActivity to its layout through ButterKnife's Unbinder contract. The
 * constructor finds the recorder, return and ok image views and the AssociationVoiceView under the
 * source view, and stores them on the target. Debounced clicks on the three image views go to
 * startRecorder, calcelRecorder and finishRecorder. Each clickable view is also kept in a field of
 * this class so that unbind can detach its listener after it clears the target's fields.
 */
package com.allano.chori.android.activity.h5;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;
import com.allano.chori.android.view.AssociationVoiceView;

public class WorkIssueVoiceActivity_ViewBinding implements Unbinder {
    private WorkIssueVoiceActivity target;

    private View view7f080432;
    private View view7f080358;
    private View view7f080316;

    /**
     * Uses the window's decor view as the lookup root, so the activity's content must already be
     * set or the required lookups below fail.
     */
    public WorkIssueVoiceActivity_ViewBinding(WorkIssueVoiceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WorkIssueVoiceActivity_ViewBinding(final WorkIssueVoiceActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the quoted description is used in that
        // error message.
        view = Utils.findRequiredView(source, R.id.activity_issue_voice_recorder_iv, "field 'activity_issue_voice_recorder_iv' and method 'startRecorder'");
        target.activity_issue_voice_recorder_iv = Utils.castView(view, R.id.activity_issue_voice_recorder_iv, "field 'activity_issue_voice_recorder_iv'", ImageView.class);
        // Kept only so unbind can remove this listener later.
        view7f080432 = view;
        // ButterKnife's debouncing listener ignores a second click that arrives before the first
        // has been handled, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startRecorder();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_issue_voice_return_iv, "field 'activity_issue_voice_return_iv' and method 'calcelRecorder'");
        target.activity_issue_voice_return_iv = Utils.castView(view, R.id.activity_issue_voice_return_iv, "field 'activity_issue_voice_return_iv'", ImageView.class);
        view7f080358 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.calcelRecorder();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_issue_voice_ok_iv, "field 'activity_issue_voice_ok_iv' and method 'finishRecorder'");
        target.activity_issue_voice_ok_iv = Utils.castView(view, R.id.activity_issue_voice_ok_iv, "field 'activity_issue_voice_ok_iv'", ImageView.class);
        view7f080316 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.finishRecorder();
            }
        });
        // This view has no click handler, so it is found and cast in one step and not kept in a
        // field of this class.
        target.activity_issue_voice_avv = Utils.findRequiredViewAsType(source, R.id.activity_issue_voice_avv, "field 'activity_issue_voice_avv'", AssociationVoiceView.class);
    }

    @Override
    public void unbind() {
        WorkIssueVoiceActivity target = this.target;
        // A second unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activity_issue_voice_recorder_iv = null;
        target.activity_issue_voice_return_iv = null;
        target.activity_issue_voice_ok_iv = null;
        target.activity_issue_voice_avv = null;

        // Removing the listeners drops the anonymous listeners' references to the activity, so the
        // views no longer keep it reachable.
        view7f080432.setOnClickListener(null);
        view7f080432 = null;
        view7f080358.setOnClickListener(null);
        view7f080358 = null;
        view7f080316.setOnClickListener(null);
        view7f080316 = null;
    }
}
