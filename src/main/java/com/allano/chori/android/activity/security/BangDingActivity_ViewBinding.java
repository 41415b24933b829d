/*
 * Connects BangDingActivity's annotated fields and its click handler to the views of a layout. The
 * constructor finds each id in the given root view and stores it in the activity's field. For the
 * four clickable ids it also keeps its own reference and installs a debouncing listener that
 * forwards to onViewClicked. unbind reverses this by nulling the fields and detaching those
 * listeners, and it may be called only once.
 */
package com.allano.chori.android.activity.security;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class BangDingActivity_ViewBinding implements Unbinder {
  private BangDingActivity target;

  private View tvCountView;
  private View tvNextView;
  private View tvJiechuView;
  private View rlEditPhoneView;

  public BangDingActivity_ViewBinding(BangDingActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public BangDingActivity_ViewBinding(final BangDingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type; the quoted
    // text names the field in that error.
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.etEnter = Utils.findRequiredViewAsType(source, R.id.et_enter, "field 'etEnter'", EditText.class);
    View view;
    // One lookup serves both the field and the click binding, so the view is fetched once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.tv_count, "field 'tvCount' and method 'onViewClicked'");
    target.tvCount = Utils.castView(view, R.id.tv_count, "field 'tvCount'", TextView.class);
    // Kept so that unbind can detach the listener after the activity's field has been cleared.
    tvCountView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a fast double tap runs
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlShuru = Utils.findRequiredViewAsType(source, R.id.rl_shuru, "field 'rlShuru'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlNoPhone = Utils.findRequiredViewAsType(source, R.id.rl_no_phone, "field 'rlNoPhone'", RelativeLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_jiechu, "field 'tvJiechu' and method 'onViewClicked'");
    target.tvJiechu = Utils.castView(view, R.id.tv_jiechu, "field 'tvJiechu'", TextView.class);
    tvJiechuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.powEdit = Utils.findRequiredViewAsType(source, R.id.pow_edit, "field 'powEdit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_edit_phone, "field 'rlEditPhone' and method 'onViewClicked'");
    target.rlEditPhone = Utils.castView(view, R.id.rl_edit_phone, "field 'rlEditPhone'", RelativeLayout.class);
    rlEditPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llHasphone = Utils.findRequiredViewAsType(source, R.id.ll_hasphone, "field 'llHasphone'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BangDingActivity target = this.target;
    // A second call throws, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTips = null;
    target.etEnter = null;
    target.tvCount = null;
    target.rlShuru = null;
    target.tvNext = null;
    target.rlNoPhone = null;
    target.tvPhone = null;
    target.tvJiechu = null;
    target.powEdit = null;
    target.rlEditPhone = null;
    target.llHasphone = null;

    // Listeners are removed through the saved references, because the activity's fields are
    // already null at this point.
    tvCountView.setOnClickListener(null);
    tvCountView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvJiechuView.setOnClickListener(null);
    tvJiechuView = null;
    rlEditPhoneView.setOnClickListener(null);
    rlEditPhoneView = null;
  }
}
