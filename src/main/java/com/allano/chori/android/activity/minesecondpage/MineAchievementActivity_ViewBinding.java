/*
 * Binds MineAchievementActivity's twenty badge views from the layout and wires clicks on the ten
 * lit badges to the activity's level handlers. The constructor looks up each view by id and stores
 * it in the activity's public field. For a clickable badge it also keeps the view in a private
 * field and attaches a debouncing listener. unbind reverses this once: it clears the activity's
 * fields, then detaches and drops each stored click view, and a second call throws.
 */
package com.allano.chori.android.activity.minesecondpage;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class MineAchievementActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here means the bindings are already gone.
   */
  private MineAchievementActivity target;

  /**
   * Each *Click field holds one clickable badge view, so unbind can still remove its listener
   * after the activity's fields have been nulled.
   */
  private View talentLevel1Click;

  private View talentLevel2Click;

  private View talentLevel3Click;

  private View talentLevel4Click;

  private View talentLevel5Click;

  private View thumbLevel1Click;

  private View thumbLevel2Click;

  private View thumbLevel3Click;

  private View thumbLevel4Click;

  private View thumbLevel5Click;

  public MineAchievementActivity_ViewBinding(MineAchievementActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MineAchievementActivity_ViewBinding(final MineAchievementActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description text if the id is missing from the layout, and
    // castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_talent_level1, "field 'iv_talent_level1' and method 'ivTalentLevel1'");
    target.iv_talent_level1 = Utils.castView(view, R.id.iv_talent_level1, "field 'iv_talent_level1'", ImageView.class);
    talentLevel1Click = view;
    // ButterKnife's debouncing listener ignores clicks that come right after an accepted one,
    // which limits duplicate launches of LevelIntroduceActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivTalentLevel1();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_talent_level2, "field 'iv_talent_level2' and method 'ivTalentLevel2'");
    target.iv_talent_level2 = Utils.castView(view, R.id.iv_talent_level2, "field 'iv_talent_level2'", ImageView.class);
    talentLevel2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivTalentLevel2();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_talent_level3, "field 'iv_talent_level3' and method 'ivTalentLevel3'");
    target.iv_talent_level3 = Utils.castView(view, R.id.iv_talent_level3, "field 'iv_talent_level3'", ImageView.class);
    talentLevel3Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivTalentLevel3();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_talent_level4, "field 'iv_talent_level4' and method 'ivTalentLevel4'");
    target.iv_talent_level4 = Utils.castView(view, R.id.iv_talent_level4, "field 'iv_talent_level4'", ImageView.class);
    talentLevel4Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivTalentLevel4();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_talent_level5, "field 'iv_talent_level5' and method 'ivTalentLevel5'");
    target.iv_talent_level5 = Utils.castView(view, R.id.iv_talent_level5, "field 'iv_talent_level5'", ImageView.class);
    talentLevel5Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivTalentLevel5();
      }
    });
    // Newest markers are bound without listeners, so tapping them does nothing.
    target.iv_new_talent_level1 = Utils.findRequiredViewAsType(source, R.id.iv_new_talent_level1, "field 'iv_new_talent_level1'", ImageView.class);
    target.iv_new_talent_level2 = Utils.findRequiredViewAsType(source, R.id.iv_new_talent_level2, "field 'iv_new_talent_level2'", ImageView.class);
    target.iv_new_talent_level3 = Utils.findRequiredViewAsType(source, R.id.iv_new_talent_level3, "field 'iv_new_talent_level3'", ImageView.class);
    target.iv_new_talent_level4 = Utils.findRequiredViewAsType(source, R.id.iv_new_talent_level4, "field 'iv_new_talent_level4'", ImageView.class);
    target.iv_new_talent_level5 = Utils.findRequiredViewAsType(source, R.id.iv_new_talent_level5, "field 'iv_new_talent_level5'", ImageView.class);
    // The thumb row follows the same pattern and calls the lower-case ivthumbLevel methods.
    view = Utils.findRequiredView(source, R.id.iv_thumb_level1, "field 'iv_thumb_level1' and method 'ivthumbLevel1'");
    target.iv_thumb_level1 = Utils.castView(view, R.id.iv_thumb_level1, "field 'iv_thumb_level1'", ImageView.class);
    thumbLevel1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivthumbLevel1();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_thumb_level2, "field 'iv_thumb_level2' and method 'ivthumbLevel2'");
    target.iv_thumb_level2 = Utils.castView(view, R.id.iv_thumb_level2, "field 'iv_thumb_level2'", ImageView.class);
    thumbLevel2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivthumbLevel2();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_thumb_level3, "field 'iv_thumb_level3' and method 'ivthumbLevel3'");
    target.iv_thumb_level3 = Utils.castView(view, R.id.iv_thumb_level3, "field 'iv_thumb_level3'", ImageView.class);
    thumbLevel3Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivthumbLevel3();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_thumb_level4, "field 'iv_thumb_level4' and method 'ivthumbLevel4'");
    target.iv_thumb_level4 = Utils.castView(view, R.id.iv_thumb_level4, "field 'iv_thumb_level4'", ImageView.class);
    thumbLevel4Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivthumbLevel4();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_thumb_level5, "field 'iv_thumb_level5' and method 'ivthumbLevel5'");
    target.iv_thumb_level5 = Utils.castView(view, R.id.iv_thumb_level5, "field 'iv_thumb_level5'", ImageView.class);
    thumbLevel5Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivthumbLevel5();
      }
    });
    target.iv_new_thumb_level1 = Utils.findRequiredViewAsType(source, R.id.iv_new_thumb_level1, "field 'iv_new_thumb_level1'", ImageView.class);
    target.iv_new_thumb_level2 = Utils.findRequiredViewAsType(source, R.id.iv_new_thumb_level2, "field 'iv_new_thumb_level2'", ImageView.class);
    target.iv_new_thumb_level3 = Utils.findRequiredViewAsType(source, R.id.iv_new_thumb_level3, "field 'iv_new_thumb_level3'", ImageView.class);
    target.iv_new_thumb_level4 = Utils.findRequiredViewAsType(source, R.id.iv_new_thumb_level4, "field 'iv_new_thumb_level4'", ImageView.class);
    target.iv_new_thumb_level5 = Utils.findRequiredViewAsType(source, R.id.iv_new_thumb_level5, "field 'iv_new_thumb_level5'", ImageView.class);
  }

  @Override
  public void unbind() {
    MineAchievementActivity target = this.target;
    // target is cleared on the first call, so calling unbind again throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every bound view; this binding keeps its own click views
    // until the listeners are detached below.
    target.iv_talent_level1 = null;
    target.iv_talent_level2 = null;
    target.iv_talent_level3 = null;
    target.iv_talent_level4 = null;
    target.iv_talent_level5 = null;
    target.iv_new_talent_level1 = null;
    target.iv_new_talent_level2 = null;
    target.iv_new_talent_level3 = null;
    target.iv_new_talent_level4 = null;
    target.iv_new_talent_level5 = null;
    target.iv_thumb_level1 = null;
    target.iv_thumb_level2 = null;
    target.iv_thumb_level3 = null;
    target.iv_thumb_level4 = null;
    target.iv_thumb_level5 = null;
    target.iv_new_thumb_level1 = null;
    target.iv_new_thumb_level2 = null;
    target.iv_new_thumb_level3 = null;
    target.iv_new_thumb_level4 = null;
    target.iv_new_thumb_level5 = null;

    // Listeners are removed through the saved click views, because the activity's fields were
    // already nulled above.
    talentLevel1Click.setOnClickListener(null);
    talentLevel1Click = null;
    talentLevel2Click.setOnClickListener(null);
    talentLevel2Click = null;
    talentLevel3Click.setOnClickListener(null);
    talentLevel3Click = null;
    talentLevel4Click.setOnClickListener(null);
    talentLevel4Click = null;
    talentLevel5Click.setOnClickListener(null);
    talentLevel5Click = null;
    thumbLevel1Click.setOnClickListener(null);
    thumbLevel1Click = null;
    thumbLevel2Click.setOnClickListener(null);
    thumbLevel2Click = null;
    thumbLevel3Click.setOnClickListener(null);
    thumbLevel3Click = null;
    thumbLevel4Click.setOnClickListener(null);
    thumbLevel4Click = null;
    thumbLevel5Click.setOnClickListener(null);
    thumbLevel5Click = null;
  }
}
