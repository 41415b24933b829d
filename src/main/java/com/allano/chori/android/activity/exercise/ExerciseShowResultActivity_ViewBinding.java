/*
 * Binds the six result-summary widgets, which are five TextViews and one ExerciseGridView, to
 * fields of ExerciseShowResultActivity, and clears them on unbind. The constructor must run after
 * the layout is inflated, since every lookup is required and throws when an id is missing or has
 * the wrong type.
 */
package com.allano.chori.android.activity.exercise;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allano.chori.android.R;
import com.allano.chori.android.view.ExerciseGridView;

public class ExerciseShowResultActivity_ViewBinding implements Unbinder {
  private ExerciseShowResultActivity target;

  public ExerciseShowResultActivity_ViewBinding(ExerciseShowResultActivity target) {
    // Uses the decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ExerciseShowResultActivity_ViewBinding(ExerciseShowResultActivity target, View source) {
    this.target = target;

    // The fields are assigned before initBindView can use them, so the async callback in the
    // activity depends on these assignments having succeeded.
    target.exercise_show_result_score_tv = Utils.findRequiredViewAsType(source, R.id.exercise_show_result_score_tv, "field 'exercise_show_result_score_tv'", TextView.class);
    target.exercise_show_result_total_score_tv = Utils.findRequiredViewAsType(source, R.id.exercise_show_result_total_score_tv, "field 'exercise_show_result_total_score_tv'", TextView.class);
    target.exercise_show_result_time_tv = Utils.findRequiredViewAsType(source, R.id.exercise_show_result_time_tv, "field 'exercise_show_result_time_tv'", TextView.class);
    target.exercise_show_result_success_tv = Utils.findRequiredViewAsType(source, R.id.exercise_show_result_success_tv, "field 'exercise_show_result_success_tv'", TextView.class);
    // The cast requires the layout to declare ExerciseGridView, or a subclass, here. A plain
    // GridView would fail, since the activity calls setOnTouchInvalidPositionListener on this
    // field.
    target.exercise_show_result_gv = Utils.findRequiredViewAsType(source, R.id.exercise_show_result_gv, "field 'exercise_show_result_gv'", ExerciseGridView.class);
    target.exercise_result_number = Utils.findRequiredViewAsType(source, R.id.exercise_result_number, "field 'exercise_result_number'", TextView.class);
  }

  @Override
  public void unbind() {
    ExerciseShowResultActivity target = this.target;
    // The second and any later calls throw, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exercise_show_result_score_tv = null;
    target.exercise_show_result_total_score_tv = null;
    target.exercise_show_result_time_tv = null;
    target.exercise_show_result_success_tv = null;
    target.exercise_show_result_gv = null;
    target.exercise_result_number = null;
  }
}
