/*
 * Binds the voice-recording screen's views to fields of the given activity and routes taps on its
 * three image buttons to startRecorder, calcelRecorder and finishRecorder. The constructor does
 * every lookup and listener setup at once, and unbind undoes them and may run only once per
 * binding. Each clickable view is kept in its own field so unbind can detach its listener after
 * the activity's fields are cleared.
 */
package com.allano.chori.android.activity.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;
import com.allano.chori.android.view.AssociationVoiceView;

public class TaskIssueVoiceActivity_ViewBinding implements Unbinder {
    /**
     * Activity receiving the bound views; unbind sets it to null, which also marks the binding as
     * undone.
     */
    private TaskIssueVoiceActivity target;

    private View view7f090062;
    private View view7f090063;
    private View view7f090061;

    @UiThread
    public TaskIssueVoiceActivity_ViewBinding(TaskIssueVoiceActivity target) {
        // Searches from the window's decor view, so every id must exist in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TaskIssueVoiceActivity_ViewBinding(final TaskIssueVoiceActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails at once with the quoted description if the id is missing, so a
        // layout change shows up at bind time rather than as a later null.
        view = Utils.findRequiredView(source, R.id.activity_issue_voice_recorder_iv, "field 'activity_issue_voice_recorder_iv' and method 'startRecorder'");
        target.activity_issue_voice_recorder_iv = Utils.castView(view, R.id.activity_issue_voice_recorder_iv, "field 'activity_issue_voice_recorder_iv'", ImageView.class);
        view7f090062 = view;
        // The debouncing listener drops further taps until the main thread has handled the first,
        // so a double tap starts recording once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startRecorder();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_issue_voice_return_iv, "field 'activity_issue_voice_return_iv' and method 'calcelRecorder'");
        target.activity_issue_voice_return_iv = Utils.castView(view, R.id.activity_issue_voice_return_iv, "field 'activity_issue_voice_return_iv'", ImageView.class);
        view7f090063 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.calcelRecorder();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_issue_voice_ok_iv, "field 'activity_issue_voice_ok_iv' and method 'finishRecorder'");
        target.activity_issue_voice_ok_iv = Utils.castView(view, R.id.activity_issue_voice_ok_iv, "field 'activity_issue_voice_ok_iv'", ImageView.class);
        view7f090061 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.finishRecorder();
            }
        });
        // The voice view has no click handler, so it is found and cast in one step.
        target.activity_issue_voice_avv = Utils.findRequiredViewAsType(source, R.id.activity_issue_voice_avv, "field 'activity_issue_voice_avv'", AssociationVoiceView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskIssueVoiceActivity target = this.target;
        // A second unbind call throws here instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activity_issue_voice_recorder_iv = null;
        target.activity_issue_voice_return_iv = null;
        target.activity_issue_voice_ok_iv = null;
        target.activity_issue_voice_avv = null;

        // Removing the listeners drops the anonymous listeners' hold on the activity.
        view7f090062.setOnClickListener(null);
        view7f090062 = null;
        view7f090063.setOnClickListener(null);
        view7f090063 = null;
        view7f090061.setOnClickListener(null);
        view7f090061 = null;
    }
}
