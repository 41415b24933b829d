/*
 * Binds the term-score screen's views into a TermScoreActivity and later releases them. The
 * constructor looks up each required view by id under a source view and stores it, cast, in a
 * field of the target. The rule chart and the three index layouts also get a click listener that
 * forwards to target.changeIndex, and those four views are kept here as well. unbind can run only
 * once after construction: it clears the target's fields, detaches the four listeners and drops
 * its own references.
 */
package com.allano.chori.android.activity.termscore;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;
import com.allano.chori.android.view.chart.CircleChartView;

public class TermScoreActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind and set to null there, which is how a second unbind is detected.
     */
    private TermScoreActivity target;

    /**
     * These four fields keep the clickable views so unbind can still remove their listeners after
     * the target's own fields are nulled.
     */
    private View view2131297574;
    private View view2131297569;
    private View view2131297564;
    private View view2131297565;

    public TermScoreActivity_ViewBinding(TermScoreActivity target) {
        // Searches the whole window's decor view, so the activity's content view must already be
        // set when this runs, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final so the anonymous click listeners below can call back into it.
     */
    public TermScoreActivity_ViewBinding(final TermScoreActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with a message built from the description string when the
        // id is missing or the view has another type; the string serves only that message.
        target.term_score_total_ccv = Utils.findRequiredViewAsType(source, R.id.term_score_total_ccv, "field 'term_score_total_ccv'", CircleChartView.class);
        // Views that are both a field and a click source are found once as a plain View and then
        // cast, so the same object can be stored for unbinding.
        view = Utils.findRequiredView(source, R.id.term_score_rule_ccv, "field 'term_score_rule_ccv' and method 'changeIndex'");
        target.term_score_rule_ccv = Utils.castView(view, R.id.term_score_rule_ccv, "field 'term_score_rule_ccv'", CircleChartView.class);
        view2131297574 = view;
        // The debouncing listener drops clicks that arrive before the previous click has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four click sources share changeIndex, which receives the clicked view and so
                // can tell which one fired.
                target.changeIndex(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.term_score_index_studies_ll, "field 'term_score_index_studies_ll' and method 'changeIndex'");
        target.term_score_index_studies_ll = Utils.castView(view, R.id.term_score_index_studies_ll, "field 'term_score_index_studies_ll'", LinearLayout.class);
        view2131297569 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeIndex(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.term_score_index_basis_ll, "field 'term_score_index_basis_ll' and method 'changeIndex'");
        target.term_score_index_basis_ll = Utils.castView(view, R.id.term_score_index_basis_ll, "field 'term_score_index_basis_ll'", LinearLayout.class);
        view2131297564 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeIndex(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.term_score_index_develop_ll, "field 'term_score_index_develop_ll' and method 'changeIndex'");
        target.term_score_index_develop_ll = Utils.castView(view, R.id.term_score_index_develop_ll, "field 'term_score_index_develop_ll'", LinearLayout.class);
        view2131297565 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeIndex(p0);
            }
        });
        // The remaining views are bound without listeners, so no reference to them is kept here.
        target.term_score_index_tv = Utils.findRequiredViewAsType(source, R.id.term_score_index_tv, "field 'term_score_index_tv'", TextView.class);
        target.term_score_index_ll_1 = Utils.findRequiredViewAsType(source, R.id.term_score_index_ll_1, "field 'term_score_index_ll_1'", LinearLayout.class);
        target.term_score_index_ll_2 = Utils.findRequiredViewAsType(source, R.id.term_score_index_ll_2, "field 'term_score_index_ll_2'", LinearLayout.class);
        target.term_score_index_ll_3 = Utils.findRequiredViewAsType(source, R.id.term_score_index_ll_3, "field 'term_score_index_ll_3'", LinearLayout.class);
        target.term_score_tv_1 = Utils.findRequiredViewAsType(source, R.id.term_score_tv_1, "field 'term_score_tv_1'", TextView.class);
        target.term_score_tv_2 = Utils.findRequiredViewAsType(source, R.id.term_score_tv_2, "field 'term_score_tv_2'", TextView.class);
        target.term_score_tv_3 = Utils.findRequiredViewAsType(source, R.id.term_score_tv_3, "field 'term_score_tv_3'", TextView.class);
        target.term_score_pb_1 = Utils.findRequiredViewAsType(source, R.id.term_score_pb_1, "field 'term_score_pb_1'", ProgressBar.class);
        target.term_score_pb_2 = Utils.findRequiredViewAsType(source, R.id.term_score_pb_2, "field 'term_score_pb_2'", ProgressBar.class);
        target.term_score_pb_3 = Utils.findRequiredViewAsType(source, R.id.term_score_pb_3, "field 'term_score_pb_3'", ProgressBar.class);
        target.activity_term_score_index_ll = Utils.findRequiredViewAsType(source, R.id.activity_term_score_index_ll, "field 'activity_term_score_index_ll'", LinearLayout.class);
        target.activity_term_score_index_tv = Utils.findRequiredViewAsType(source, R.id.activity_term_score_index_tv, "field 'activity_term_score_index_tv'", TextView.class);
    }

    @Override
    public void unbind() {
        TermScoreActivity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else so the guard above trips on any later call.
        this.target = null;

        target.term_score_total_ccv = null;
        target.term_score_rule_ccv = null;
        target.term_score_index_studies_ll = null;
        target.term_score_index_basis_ll = null;
        target.term_score_index_develop_ll = null;
        target.term_score_index_tv = null;
        target.term_score_index_ll_1 = null;
        target.term_score_index_ll_2 = null;
        target.term_score_index_ll_3 = null;
        target.term_score_tv_1 = null;
        target.term_score_tv_2 = null;
        target.term_score_tv_3 = null;
        target.term_score_pb_1 = null;
        target.term_score_pb_2 = null;
        target.term_score_pb_3 = null;
        target.activity_term_score_index_ll = null;
        target.activity_term_score_index_tv = null;

        // Removing the listeners stops the views from holding the anonymous classes, which
        // reference the target.
        view2131297574.setOnClickListener(null);
        view2131297574 = null;
        view2131297569.setOnClickListener(null);
        view2131297569 = null;
        view2131297564.setOnClickListener(null);
        view2131297564 = null;
        view2131297565.setOnClickListener(null);
        view2131297565 = null;
    }
}
