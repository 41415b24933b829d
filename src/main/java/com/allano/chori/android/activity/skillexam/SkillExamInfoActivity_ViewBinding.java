/*
 * Finds each view of SkillExamInfoActivity by id inside a source view, stores it in the matching
 * field of the activity, and sends clicks on the confirm text view to onViewClicked through a
 * debouncing listener. unbind reverses this: it nulls every field and detaches the click listener.
 * It throws if called a second time, so each binding may be unbound only once.
 */
package com.allano.chori.android.activity.skillexam;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class SkillExamInfoActivity_ViewBinding implements Unbinder {
    private SkillExamInfoActivity target;

    /**
     * Keeps the confirm view separately so unbind can remove its click listener after the target's
     * fields are already cleared.
     */
    private View view2131297501;

    public SkillExamInfoActivity_ViewBinding(SkillExamInfoActivity target) {
        // With no explicit source, lookups search the activity window's decor view, which holds
        // the whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    public SkillExamInfoActivity_ViewBinding(final SkillExamInfoActivity target, View source) {
        this.target = target;

        View view;
        target.skillExamInfoTypeView = Utils.findRequiredView(source, R.id.skill_exam_info_type_view, "field 'skillExamInfoTypeView'");
        target.skillExamInfoTitleTv = Utils.findRequiredViewAsType(source, R.id.skill_exam_info_title_tv, "field 'skillExamInfoTitleTv'", TextView.class);
        target.skillExamInfoTimeTv = Utils.findRequiredViewAsType(source, R.id.skill_exam_info_time_tv, "field 'skillExamInfoTimeTv'", TextView.class);
        target.skillExamInfoLocateTv = Utils.findRequiredViewAsType(source, R.id.skill_exam_info_locate_tv, "field 'skillExamInfoLocateTv'", TextView.class);
        target.skillExamInfoNameTv = Utils.findRequiredViewAsType(source, R.id.skill_exam_info_name_tv, "field 'skillExamInfoNameTv'", TextView.class);
        target.skillExamInfoSubjectTv = Utils.findRequiredViewAsType(source, R.id.skill_exam_info_subject_tv, "field 'skillExamInfoSubjectTv'", TextView.class);
        target.skillExamInfoGradeTv = Utils.findRequiredViewAsType(source, R.id.skill_exam_info_grade_tv, "field 'skillExamInfoGradeTv'", TextView.class);
        // findRequiredView throws if the id is missing; the quoted description names both the
        // field and the click method that depend on this view.
        view = Utils.findRequiredView(source, R.id.skill_exam_info_confirm_tv, "field 'skillExamInfoConfirmTv' and method 'onViewClicked'");
        target.skillExamInfoConfirmTv = Utils.castView(view, R.id.skill_exam_info_confirm_tv, "field 'skillExamInfoConfirmTv'", TextView.class);
        view2131297501 = view;
        // The debouncing listener keeps a quick repeat tap from calling onViewClicked a second
        // time.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.skillExamInfoTypeTv = Utils.findRequiredViewAsType(source, R.id.skill_exam_info_type_tv, "field 'skillExamInfoTypeTv'", TextView.class);
        target.skillExamInfoConfirmRl = Utils.findRequiredViewAsType(source, R.id.skill_exam_info_confirm_rl, "field 'skillExamInfoConfirmRl'", RelativeLayout.class);
        target.skillExamInfoTextTv = Utils.findRequiredViewAsType(source, R.id.skill_exam_info_text_tv, "field 'skillExamInfoTextTv'", TextView.class);
    }

    @Override
    public void unbind() {
        SkillExamInfoActivity target = this.target;
        // target serves as the bound flag: it is nulled just below, so a second unbind hits this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.skillExamInfoTypeView = null;
        target.skillExamInfoTitleTv = null;
        target.skillExamInfoTimeTv = null;
        target.skillExamInfoLocateTv = null;
        target.skillExamInfoNameTv = null;
        target.skillExamInfoSubjectTv = null;
        target.skillExamInfoGradeTv = null;
        target.skillExamInfoConfirmTv = null;
        target.skillExamInfoTypeTv = null;
        target.skillExamInfoConfirmRl = null;
        target.skillExamInfoTextTv = null;

        view2131297501.setOnClickListener(null);
        view2131297501 = null;
    }
}
