/*
 * Connects ScoreViewActivity to its layout. The constructor looks up each required view under the
 * given root, casts it and stores it in the activity's fields. It also wires seven clickable views
 * to activity methods through debouncing click listeners. Those clickable views are kept in this
 * object's own fields as well, so unbind() can later detach their listeners. Binding happens once,
 * after the layout is in place; unbind() undoes it once, and a second call throws.
 */
package com.allano.chori.android.sing;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class ScoreViewActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(); a null value is how a repeated unbind() is detected.
     */
    private ScoreViewActivity target;

    /**
     * Each clickable view is held here only so unbind() can remove its listener. The first five
     * are also cast into activity fields; the last two exist only here.
     */
    private View view2131296399;
    private View view2131297434;
    private View view2131297445;
    private View view2131297442;
    private View view2131297439;
    private View view2131297496;
    private View view2131297490;

    /**
     * Uses the window's decor view as the search root, so lookups cover the whole window. The
     * activity's content must already be set, or the required lookups below throw.
     */
    public ScoreViewActivity_ViewBinding(ScoreViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because each anonymous listener below captures it and calls back into it on
     * click. Every lookup is required: if an id is absent from source, or the view has the wrong
     * class, the library throws IllegalStateException naming the field or method from the
     * description string, and binding stops partway.
     */
    public ScoreViewActivity_ViewBinding(final ScoreViewActivity target, View source) {
        this.target = target;

        // Reused for each view that needs both a field and a listener, so the listener is attached
        // to the same instance that was cast into the field.
        View view;
        target.activity_score_view_top_ll = Utils.findRequiredViewAsType(source, R.id.activity_score_view_top_ll, "field 'activity_score_view_top_ll'", LinearLayout.class);
        target.activity_score_view_score_rl = Utils.findRequiredViewAsType(source, R.id.activity_score_view_score_rl, "field 'activity_score_view_score_rl'", RelativeLayout.class);
        target.activity_score_view_smv = Utils.findRequiredViewAsType(source, R.id.activity_score_view_smv, "field 'activity_score_view_smv'", SingBaseView.class);
        target.activity_score_view_smv_ll = Utils.findRequiredViewAsType(source, R.id.activity_score_view_smv_ll, "field 'activity_score_view_smv_ll'", LinearLayout.class);
        target.activity_score_view_score_rl_head = Utils.findRequiredViewAsType(source, R.id.activity_score_view_score_rl_head, "field 'activity_score_view_score_rl_head'", ImageView.class);
        target.activity_score_view_score_large_s_v_iv = Utils.findRequiredViewAsType(source, R.id.activity_score_view_score_large_s_v_iv, "field 'activity_score_view_score_large_s_v_iv'", ImageView.class);
        target.activity_score_view_ssv = Utils.findRequiredViewAsType(source, R.id.activity_score_view_ssv, "field 'activity_score_view_ssv'", SingScoreView.class);
        target.activity_score_view_ssv_rl_ll = Utils.findRequiredViewAsType(source, R.id.activity_score_view_ssv_rl_ll, "field 'activity_score_view_ssv_rl_ll'", LinearLayout.class);
        // Looked up untyped first so one instance can be cast into the field, remembered for
        // unbind and given the click handler.
        view = Utils.findRequiredView(source, R.id.activity_score_view_start_iv, "field 'activity_score_view_start_iv' and method 'playAndRecord'");
        target.activity_score_view_start_iv = Utils.castView(view, R.id.activity_score_view_start_iv, "field 'activity_score_view_start_iv'", ImageView.class);
        view2131296399 = view;
        // The debouncing listener drops a repeat click that arrives before clicks are re-enabled
        // on the next main-thread pass, so a quick double tap calls playAndRecord only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playAndRecord();
            }
        });
        target.activity_score_view_time_rl_tv = Utils.findRequiredViewAsType(source, R.id.activity_score_view_time_rl_tv, "field 'activity_score_view_time_rl_tv'", TextView.class);
        target.activity_score_view_score_sb = Utils.findRequiredViewAsType(source, R.id.activity_score_view_score_sb, "field 'activity_score_view_score_sb'", SeekBar.class);
        target.activity_score_view_time_rl_red = Utils.findRequiredViewAsType(source, R.id.activity_score_view_time_rl_red, "field 'activity_score_view_time_rl_red'", ImageView.class);
        target.activity_score_view_time_rl_red_tv = Utils.findRequiredViewAsType(source, R.id.activity_score_view_time_rl_red_tv, "field 'activity_score_view_time_rl_red_tv'", TextView.class);
        target.activity_score_view_time_rl_red_ll = Utils.findRequiredViewAsType(source, R.id.activity_score_view_time_rl_red_ll, "field 'activity_score_view_time_rl_red_ll'", LinearLayout.class);
        // Same lookup, cast, remember and listen sequence as the start button, here routed to
        // scoreViewAccompaniment.
        view = Utils.findRequiredView(source, R.id.score_view_accompaniment_ll, "field 'score_view_accompaniment_ll' and method 'scoreViewAccompaniment'");
        target.score_view_accompaniment_ll = Utils.castView(view, R.id.score_view_accompaniment_ll, "field 'score_view_accompaniment_ll'", LinearLayout.class);
        view2131297434 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.scoreViewAccompaniment();
            }
        });
        target.score_view_accompaniment_iv = Utils.findRequiredViewAsType(source, R.id.score_view_accompaniment_iv, "field 'score_view_accompaniment_iv'", ImageView.class);
        target.score_view_accompaniment_tv = Utils.findRequiredViewAsType(source, R.id.score_view_accompaniment_tv, "field 'score_view_accompaniment_tv'", TextView.class);
        // The tuning row follows the same pattern; its icon and label below are bound as plain
        // fields with no listener.
        view = Utils.findRequiredView(source, R.id.score_view_tuning_ll, "field 'score_view_tuning_ll' and method 'scoreViewTuning'");
        target.score_view_tuning_ll = Utils.castView(view, R.id.score_view_tuning_ll, "field 'score_view_tuning_ll'", LinearLayout.class);
        view2131297445 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.scoreViewTuning();
            }
        });
        target.score_view_tuning_iv = Utils.findRequiredViewAsType(source, R.id.score_view_tuning_iv, "field 'score_view_tuning_iv'", ImageView.class);
        target.score_view_tuning_tv = Utils.findRequiredViewAsType(source, R.id.score_view_tuning_tv, "field 'score_view_tuning_tv'", TextView.class);
        // Resing row, same pattern, with its icon and label bound as plain fields after it.
        view = Utils.findRequiredView(source, R.id.score_view_resing_ll, "field 'score_view_resing_ll' and method 'scoreViewResing'");
        target.score_view_resing_ll = Utils.castView(view, R.id.score_view_resing_ll, "field 'score_view_resing_ll'", LinearLayout.class);
        view2131297442 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.scoreViewResing();
            }
        });
        target.score_view_resing_iv = Utils.findRequiredViewAsType(source, R.id.score_view_resing_iv, "field 'score_view_resing_iv'", ImageView.class);
        target.score_view_resing_tv = Utils.findRequiredViewAsType(source, R.id.score_view_resing_tv, "field 'score_view_resing_tv'", TextView.class);
        // Notation row, same pattern; the background and bottom containers that follow take no
        // clicks.
        view = Utils.findRequiredView(source, R.id.score_view_notation_ll, "field 'score_view_notation_ll' and method 'scoreViewNotation'");
        target.score_view_notation_ll = Utils.castView(view, R.id.score_view_notation_ll, "field 'score_view_notation_ll'", LinearLayout.class);
        view2131297439 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.scoreViewNotation();
            }
        });
        target.score_view_notation_iv = Utils.findRequiredViewAsType(source, R.id.score_view_notation_iv, "field 'score_view_notation_iv'", ImageView.class);
        target.score_view_notation_tv = Utils.findRequiredViewAsType(source, R.id.score_view_notation_tv, "field 'score_view_notation_tv'", TextView.class);
        target.score_view_bg_iv = Utils.findRequiredViewAsType(source, R.id.score_view_bg_iv, "field 'score_view_bg_iv'", ImageView.class);
        target.score_view_bottom_ll = Utils.findRequiredViewAsType(source, R.id.score_view_bottom_ll, "field 'score_view_bottom_ll'", LinearLayout.class);
        target.sing_score_sing_tone_rl = Utils.findRequiredViewAsType(source, R.id.sing_score_sing_tone_rl, "field 'sing_score_sing_tone_rl'", RelativeLayout.class);
        target.sing_tone_center_rl = Utils.findRequiredViewAsType(source, R.id.sing_tone_center_rl, "field 'sing_tone_center_rl'", RelativeLayout.class);
        // This view and the add button below have no field on the activity. The description names
        // only the method, and the reference lives only in this object for unbind.
        view = Utils.findRequiredView(source, R.id.sing_tone_sub_iv, "method 'singToneSub'");
        view2131297496 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.singToneSub();
            }
        });
        view = Utils.findRequiredView(source, R.id.sing_tone_add_iv, "method 'singToneAdd'");
        view2131297490 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.singToneAdd();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local before the field is cleared, so the rest of the method can still reach
        // the activity after this.target is nulled.
        ScoreViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling first marks the binding as spent; any later unbind() hits the check above and
        // throws.
        this.target = null;

        // Dropping every view reference lets the old layout be collected even if the activity
        // object lives on.
        target.activity_score_view_top_ll = null;
        target.activity_score_view_score_rl = null;
        target.activity_score_view_smv = null;
        target.activity_score_view_smv_ll = null;
        target.activity_score_view_score_rl_head = null;
        target.activity_score_view_score_large_s_v_iv = null;
        target.activity_score_view_ssv = null;
        target.activity_score_view_ssv_rl_ll = null;
        target.activity_score_view_start_iv = null;
        target.activity_score_view_time_rl_tv = null;
        target.activity_score_view_score_sb = null;
        target.activity_score_view_time_rl_red = null;
        target.activity_score_view_time_rl_red_tv = null;
        target.activity_score_view_time_rl_red_ll = null;
        target.score_view_accompaniment_ll = null;
        target.score_view_accompaniment_iv = null;
        target.score_view_accompaniment_tv = null;
        target.score_view_tuning_ll = null;
        target.score_view_tuning_iv = null;
        target.score_view_tuning_tv = null;
        target.score_view_resing_ll = null;
        target.score_view_resing_iv = null;
        target.score_view_resing_tv = null;
        target.score_view_notation_ll = null;
        target.score_view_notation_iv = null;
        target.score_view_notation_tv = null;
        target.score_view_bg_iv = null;
        target.score_view_bottom_ll = null;
        target.sing_score_sing_tone_rl = null;
        target.sing_tone_center_rl = null;

        // Removing each listener breaks the view-to-listener-to-activity chain held by the
        // anonymous classes. The views are taken from this object's fields because the activity's
        // fields are already null, and two of them were never stored there.
        view2131296399.setOnClickListener(null);
        view2131296399 = null;
        view2131297434.setOnClickListener(null);
        view2131297434 = null;
        view2131297445.setOnClickListener(null);
        view2131297445 = null;
        view2131297442.setOnClickListener(null);
        view2131297442 = null;
        view2131297439.setOnClickListener(null);
        view2131297439 = null;
        view2131297496.setOnClickListener(null);
        view2131297496 = null;
        view2131297490.setOnClickListener(null);
        view2131297490 = null;
    }
}
