/*
 * Binds the widgets of the result-detail screen to fields of ExerciseResultDetailActivity, and
 * releases them on unbind. It uses the same pattern as the other binders: a constructor resolves
 * each id under a root view into a typed field, and unbind nulls all of them exactly once. Many
 * ids match those used for the exercise screen, such as the fill-colour, structural and rhythm
 * views. Others exist only here, such as the explanation text, the correct-answer text and the
 * split obtained and total scores. The layout for this activity must therefore contain both
 * groups.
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

public class ExerciseResultDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Its null state is what makes a repeated unbind throw.
   */
  private ExerciseResultDetailActivity target;

  /**
   * Resolves views under the decor view, so this must run after the activity has set its content
   * view.
   */
  public ExerciseResultDetailActivity_ViewBinding(ExerciseResultDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Assigns fields in declaration order, and the first missing or wrongly typed id throws. A
   * failure part way through can leave earlier fields set and later ones still unassigned.
   */
  public ExerciseResultDetailActivity_ViewBinding(ExerciseResultDetailActivity target, View source) {
    this.target = target;

    target.rlShowStr = Utils.findRequiredViewAsType(source, R.id.rl_show_str, "field 'rlShowStr'", RelativeLayout.class);
    // The id exercise_str_title is stored in a field named exerciseStrTitle here, while the
    // exercise screen's binder uses a snake_case field for the same id. A renamed field must be
    // renamed in the quoted description string too, so the error message stays accurate.
    target.exerciseStrTitle = Utils.findRequiredViewAsType(source, R.id.exercise_str_title, "field 'exerciseStrTitle'", QuestionTitle.class);
    target.gvStructural = Utils.findRequiredViewAsType(source, R.id.gv_structural, "field 'gvStructural'", GridView.class);
    target.tvStructural = Utils.findRequiredViewAsType(source, R.id.tv_structural, "field 'tvStructural'", TextView.class);
    target.llStructural = Utils.findRequiredViewAsType(source, R.id.ll_structural, "field 'llStructural'", LinearLayout.class);
    target.exerciseFillTitle = Utils.findRequiredViewAsType(source, R.id.exercise_fill_title, "field 'exerciseFillTitle'", QuestionTitle.class);
    target.ivFillColorBg = Utils.findRequiredViewAsType(source, R.id.iv_fill_color_bg, "field 'ivFillColorBg'", ImageView.class);
    target.rlFillMain = Utils.findRequiredViewAsType(source, R.id.rl_fill_main, "field 'rlFillMain'", RelativeLayout.class);
    target.ivFillColorStart = Utils.findRequiredViewAsType(source, R.id.iv_fill_color_start, "field 'ivFillColorStart'", ImageView.class);
    target.svFillColor = Utils.findRequiredViewAsType(source, R.id.sv_fill_color, "field 'svFillColor'", ScrollView.class);
    target.tvResultFillColor = Utils.findRequiredViewAsType(source, R.id.tv_result_fill_color, "field 'tvResultFillColor'", TextView.class);
    target.rlRightAnswerFillColor = Utils.findRequiredViewAsType(source, R.id.rl_right_answer_fill_color, "field 'rlRightAnswerFillColor'", RelativeLayout.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", TextView.class);
    target.llResultFillColor = Utils.findRequiredViewAsType(source, R.id.ll_result_fill_color, "field 'llResultFillColor'", LinearLayout.class);
    target.llCorrect = Utils.findRequiredViewAsType(source, R.id.ll_correct, "field 'llCorrect'", LinearLayout.class);
    // The correct-answer and explanation widgets bound around here exist only in this result
    // layout, and each is still required, so the layout must keep every one of them.
    target.tvDndCorrectAnswer = Utils.findRequiredViewAsType(source, R.id.tv_dnd_correct_answer, "field 'tvDndCorrectAnswer'", TextView.class);
    target.sv_choice_title = Utils.findRequiredViewAsType(source, R.id.sv_choice_title, "field 'sv_choice_title'", QuestionTitle.class);
    target.draw_line_title = Utils.findRequiredViewAsType(source, R.id.draw_line_title, "field 'draw_line_title'", QuestionTitle.class);
    target.sc_drag_title = Utils.findRequiredViewAsType(source, R.id.sc_drag_title, "field 'sc_drag_title'", QuestionTitle.class);
    target.sv_gap_title = Utils.findRequiredViewAsType(source, R.id.sv_gap_title, "field 'sv_gap_title'", QuestionTitle.class);
    // The obtained score and the total score are separate TextViews here, whereas the exercise
    // screen binds a single score view.
    target.tv_question_get_score = Utils.findRequiredViewAsType(source, R.id.tv_question_get_score, "field 'tv_question_get_score'", TextView.class);
    target.tv_question_total_score = Utils.findRequiredViewAsType(source, R.id.tv_question_total_score, "field 'tv_question_total_score'", TextView.class);
    // The cast target is LinearLayout despite the _rl ending of the name. The layout must declare
    // a LinearLayout, or a subclass, at this id, or binding throws.
    target.activity_result_look_singing_rl = Utils.findRequiredViewAsType(source, R.id.activity_result_look_singing_rl, "field 'activity_result_look_singing_rl'", LinearLayout.class);
    target.exercise_sing_title = Utils.findRequiredViewAsType(source, R.id.exercise_sing_title, "field 'exercise_sing_title'", QuestionTitle.class);
    target.exercise_sing_view = Utils.findRequiredViewAsType(source, R.id.exercise_sing_view, "field 'exercise_sing_view'", QuestionSingView.class);
    // The singing question's scroll view is stored in sc_sing_question, a different field name
    // from the one the exercise screen uses for its singing scroll view.
    target.sc_sing_question = Utils.findRequiredViewAsType(source, R.id.sc_sing_question, "field 'sc_sing_question'", ScrollView.class);
    target.sv_rhy = Utils.findRequiredViewAsType(source, R.id.sv_rhy, "field 'sv_rhy'", ScrollView.class);
    target.exercise_rhy_title = Utils.findRequiredViewAsType(source, R.id.exercise_rhy_title, "field 'exercise_rhy_title'", QuestionTitle.class);
    target.rtv_rhythm = Utils.findRequiredViewAsType(source, R.id.rtv_rhythm, "field 'rtv_rhythm'", RhythmView.class);
  }

  @Override
  public void unbind() {
    ExerciseResultDetailActivity target = this.target;
    // Guards against a double unbind: after the first call the field is null and this throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The same fields bound in the constructor are cleared here, so a field added to one list must
    // also be added to the other.
    target.rlShowStr = null;
    target.exerciseStrTitle = null;
    target.gvStructural = null;
    target.tvStructural = null;
    target.llStructural = null;
    target.exerciseFillTitle = null;
    target.ivFillColorBg = null;
    target.rlFillMain = null;
    target.ivFillColorStart = null;
    target.svFillColor = null;
    target.tvResultFillColor = null;
    target.rlRightAnswerFillColor = null;
    target.tvExplain = null;
    target.llResultFillColor = null;
    target.llCorrect = null;
    target.tvDndCorrectAnswer = null;
    target.sv_choice_title = null;
    target.draw_line_title = null;
    target.sc_drag_title = null;
    target.sv_gap_title = null;
    target.tv_question_get_score = null;
    target.tv_question_total_score = null;
    target.activity_result_look_singing_rl = null;
    target.exercise_sing_title = null;
    target.exercise_sing_view = null;
    target.sc_sing_question = null;
    target.sv_rhy = null;
    target.exercise_rhy_title = null;
    target.rtv_rhythm = null;
  }
}
