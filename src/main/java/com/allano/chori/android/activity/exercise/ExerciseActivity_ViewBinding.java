/*
 * Binds the widgets of the exercise screen to fields of ExerciseActivity by resource id, and
 * clears them again. A constructor searches a root view for every id, casts each view and stores
 * it in the matching field. The activity can therefore use those fields only after binding has run
 * against an inflated layout. unbind detaches the binder and nulls the same fields, and it can
 * succeed only once per binder.
 */
package com.allano.chori.android.activity.exercise;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allano.chori.android.R;
import com.allano.chori.android.view.exam.QuestionSingView;
import com.allano.chori.android.view.exam.QuestionTitle;
import com.allano.chori.android.view.exam.rhythm.RhythmView;

public class ExerciseActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets this to null, and that null is how a second
   * unbind call is detected.
   */
  private ExerciseActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set when
   * this runs; otherwise the required lookups below find nothing and throw.
   */
  public ExerciseActivity_ViewBinding(ExerciseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required. ButterKnife's findRequiredViewAsType throws IllegalStateException,
   * naming the quoted field, when the id is absent under source or the view is not the given
   * class. A layout edit that drops or retypes any of these ids therefore fails here at bind time,
   * not later at first use.
   */
  public ExerciseActivity_ViewBinding(ExerciseActivity target, View source) {
    this.target = target;

    target.gvStructural = Utils.findRequiredViewAsType(source, R.id.gv_structural, "field 'gvStructural'", GridView.class);
    target.tvStructural = Utils.findRequiredViewAsType(source, R.id.tv_structural, "field 'tvStructural'", TextView.class);
    target.llStructural = Utils.findRequiredViewAsType(source, R.id.ll_structural, "field 'llStructural'", LinearLayout.class);
    target.rlShowStr = Utils.findRequiredViewAsType(source, R.id.rl_show_str, "field 'rlShowStr'", RelativeLayout.class);
    target.exerciseFillTitle = Utils.findRequiredViewAsType(source, R.id.exercise_fill_title, "field 'exerciseFillTitle'", QuestionTitle.class);
    target.ivFillColorBg = Utils.findRequiredViewAsType(source, R.id.iv_fill_color_bg, "field 'ivFillColorBg'", ImageView.class);
    target.ivFillColorStart = Utils.findRequiredViewAsType(source, R.id.iv_fill_color_start, "field 'ivFillColorStart'", ImageView.class);
    target.svFillColor = Utils.findRequiredViewAsType(source, R.id.sv_fill_color, "field 'svFillColor'", ScrollView.class);
    target.rlFillMain = Utils.findRequiredViewAsType(source, R.id.rl_fill_main, "field 'rlFillMain'", RelativeLayout.class);
    target.exercise_rhy_title = Utils.findRequiredViewAsType(source, R.id.exercise_rhy_title, "field 'exercise_rhy_title'", QuestionTitle.class);
    target.exercise_str_title = Utils.findRequiredViewAsType(source, R.id.exercise_str_title, "field 'exercise_str_title'", QuestionTitle.class);
    target.sv_choice_title = Utils.findRequiredViewAsType(source, R.id.sv_choice_title, "field 'sv_choice_title'", QuestionTitle.class);
    target.draw_line_title = Utils.findRequiredViewAsType(source, R.id.draw_line_title, "field 'draw_line_title'", QuestionTitle.class);
    target.sc_drag_title = Utils.findRequiredViewAsType(source, R.id.sc_drag_title, "field 'sc_drag_title'", QuestionTitle.class);
    target.sv_gap_title = Utils.findRequiredViewAsType(source, R.id.sv_gap_title, "field 'sv_gap_title'", QuestionTitle.class);
    target.tv_question_score = Utils.findRequiredViewAsType(source, R.id.tv_question_score, "field 'tv_question_score'", TextView.class);
    target.exercise_sing_title = Utils.findRequiredViewAsType(source, R.id.exercise_sing_title, "field 'exercise_sing_title'", QuestionTitle.class);
    target.exercise_sing_view = Utils.findRequiredViewAsType(source, R.id.exercise_sing_view, "field 'exercise_sing_view'", QuestionSingView.class);
    target.exercise_sing_sv = Utils.findRequiredViewAsType(source, R.id.exercise_sing_sv, "field 'exercise_sing_sv'", ScrollView.class);
    target.rl_main_view = Utils.findRequiredViewAsType(source, R.id.rl_main_view, "field 'rl_main_view'", RelativeLayout.class);
    // RhythmView and QuestionSingView are project classes, and the type check requires the layout
    // to declare these classes or subclasses of them at these ids.
    target.rtv_rhythm = Utils.findRequiredViewAsType(source, R.id.rtv_rhythm, "field 'rtv_rhythm'", RhythmView.class);
    target.sv_rhy = Utils.findRequiredViewAsType(source, R.id.sv_rhy, "field 'sv_rhy'", ScrollView.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local before clearing it, so the nulling below still has the activity
    // to write to.
    ExerciseActivity target = this.target;
    // A second call finds the field already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the activity from holding the view tree. Any code that reads
    // these fields after unbind gets null.
    target.gvStructural = null;
    target.tvStructural = null;
    target.llStructural = null;
    target.rlShowStr = null;
    target.exerciseFillTitle = null;
    target.ivFillColorBg = null;
    target.ivFillColorStart = null;
    target.svFillColor = null;
    target.rlFillMain = null;
    target.exercise_rhy_title = null;
    target.exercise_str_title = null;
    target.sv_choice_title = null;
    target.draw_line_title = null;
    target.sc_drag_title = null;
    target.sv_gap_title = null;
    target.tv_question_score = null;
    target.exercise_sing_title = null;
    target.exercise_sing_view = null;
    target.exercise_sing_sv = null;
    target.rl_main_view = null;
    target.rtv_rhythm = null;
    target.sv_rhy = null;
  }
}
