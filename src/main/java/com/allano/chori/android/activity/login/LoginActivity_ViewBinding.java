/*
 * Connects the login screen's layout views to the fields of a LoginActivity and forwards taps on
 * nine clickable views to its login, forgetPassword and onViewClicked methods. The constructor
 * looks up every view under one root view, stores typed references in the activity, and keeps the
 * clickable views in its own fields. unbind clears the activity's fields, detaches those listeners
 * and drops the activity reference. It must be called at most once, because a second call throws.
 */
package com.allano.chori.android.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private LoginActivity target;

  /**
   * The clickable views are kept here as well as in the activity so that unbind can still reach
   * them to remove their listeners after the activity's fields have been nulled.
   */
  private View btnLoginView;

  private View tvForgetPasswordView;

  private View loginAreaSelectLlView;

  private View loginSchoolSelectLlView;

  private View ivShowTypeView;

  private View tvPhoneLoginView;

  private View btnPhoneView;

  private View btnWechatView;

  /**
   * The period selector has no matching field in the activity, so this is the only reference
   * unbind can use to detach its listener.
   */
  private View loginPeriodSelectLlView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set, or the required lookups fail.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException if the id is missing from the source, and
   * the quoted text names the field or method in that message; a view of the wrong class fails in
   * the cast step instead.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.etTn = Utils.findRequiredViewAsType(source, R.id.et_tn, "field 'etTn'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // Found untyped first so the same View can both be cast into the activity's field and receive
    // the click listener.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'login'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", TextView.class);
    btnLoginView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive while a previous debounced
    // click is still being handled, so a fast double tap calls login once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tv_forget_password' and method 'forgetPassword'");
    target.tv_forget_password = Utils.castView(view, R.id.tv_forget_password, "field 'tv_forget_password'", TextView.class);
    tvForgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPassword();
      }
    });
    target.activity_login_main_view = Utils.findRequiredViewAsType(source, R.id.activity_login_main_view, "field 'activity_login_main_view'", LinearLayout.class);
    target.loginAreaTv = Utils.findRequiredViewAsType(source, R.id.login_area_tv, "field 'loginAreaTv'", TextView.class);
    target.loginPeriodTv = Utils.findRequiredViewAsType(source, R.id.login_period_tv, "field 'loginPeriodTv'", TextView.class);
    // This and the following clickable views all call the same onViewClicked, passing the tapped
    // view so the one handler can tell them apart.
    view = Utils.findRequiredView(source, R.id.login_area_select_ll, "field 'loginAreaSelectLl' and method 'onViewClicked'");
    target.loginAreaSelectLl = Utils.castView(view, R.id.login_area_select_ll, "field 'loginAreaSelectLl'", RelativeLayout.class);
    loginAreaSelectLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginSchoolTv = Utils.findRequiredViewAsType(source, R.id.login_school_tv, "field 'loginSchoolTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_school_select_ll, "field 'loginSchoolSelectLl' and method 'onViewClicked'");
    target.loginSchoolSelectLl = Utils.castView(view, R.id.login_school_select_ll, "field 'loginSchoolSelectLl'", RelativeLayout.class);
    loginSchoolSelectLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTextNum = Utils.findRequiredViewAsType(source, R.id.tv_text_num, "field 'tvTextNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_show_type, "field 'ivShowType' and method 'onViewClicked'");
    target.ivShowType = Utils.castView(view, R.id.iv_show_type, "field 'ivShowType'", ImageView.class);
    ivShowTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginDataSv = Utils.findRequiredViewAsType(source, R.id.login_data_sv, "field 'loginDataSv'", LinearLayout.class);
    target.loginMainView = Utils.findRequiredViewAsType(source, R.id.login_main_view, "field 'loginMainView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_phone_login, "field 'tvPhoneLogin' and method 'onViewClicked'");
    target.tvPhoneLogin = Utils.castView(view, R.id.tv_phone_login, "field 'tvPhoneLogin'", TextView.class);
    tvPhoneLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layout id bottom_btn_phone differs from the field name btn_phone; the quoted text uses
    // the field name for error messages.
    view = Utils.findRequiredView(source, R.id.bottom_btn_phone, "field 'btn_phone' and method 'onViewClicked'");
    target.btn_phone = Utils.castView(view, R.id.bottom_btn_phone, "field 'btn_phone'", ImageView.class);
    btnPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_btn_wechat, "field 'btn_wechat' and method 'onViewClicked'");
    target.btn_wechat = Utils.castView(view, R.id.bottom_btn_wechat, "field 'btn_wechat'", ImageView.class);
    btnWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The divider views are stored as plain View, so no cast is applied.
    target.viewDivideArea = Utils.findRequiredView(source, R.id.view_divide_area, "field 'viewDivideArea'");
    target.viewDivideSchool = Utils.findRequiredView(source, R.id.view_divide_school, "field 'viewDivideSchool'");
    target.helpInfoTv = Utils.findRequiredViewAsType(source, R.id.help_info_tv, "field 'helpInfoTv'", TextView.class);
    target.autoCheckBox = Utils.findRequiredViewAsType(source, R.id.autologinBox, "field 'autoCheckBox'", CheckBox.class);
    target.agreePravicyBox = Utils.findRequiredViewAsType(source, R.id.agreePrivacyBox, "field 'agreePravicyBox'", CheckBox.class);
    target.agreementTouchBtn = Utils.findRequiredViewAsType(source, R.id.agreementBtn, "field 'agreementTouchBtn'", Button.class);
    target.pravicyTouchBtn = Utils.findRequiredViewAsType(source, R.id.privacyBtn, "field 'pravicyTouchBtn'", Button.class);
    // Only a click listener is attached here; nothing is assigned into the activity.
    view = Utils.findRequiredView(source, R.id.login_period_select_ll, "method 'onViewClicked'");
    loginPeriodSelectLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Throws IllegalStateException if called a second time. target is cleared before the fields, so
   * the check still holds if a later step fails partway.
   */
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTn = null;
    target.etPassword = null;
    target.btn_login = null;
    target.tv_forget_password = null;
    target.activity_login_main_view = null;
    target.loginAreaTv = null;
    target.loginPeriodTv = null;
    target.loginAreaSelectLl = null;
    target.loginSchoolTv = null;
    target.loginSchoolSelectLl = null;
    target.tvTextNum = null;
    target.ivShowType = null;
    target.loginDataSv = null;
    target.loginMainView = null;
    target.tvPhoneLogin = null;
    target.btn_phone = null;
    target.btn_wechat = null;
    target.viewDivideArea = null;
    target.viewDivideSchool = null;
    target.helpInfoTv = null;
    target.autoCheckBox = null;
    target.agreePravicyBox = null;
    target.agreementTouchBtn = null;
    target.pravicyTouchBtn = null;

    // Removing each listener releases the anonymous listener objects, which hold the activity
    // through the captured target.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvForgetPasswordView.setOnClickListener(null);
    tvForgetPasswordView = null;
    loginAreaSelectLlView.setOnClickListener(null);
    loginAreaSelectLlView = null;
    loginSchoolSelectLlView.setOnClickListener(null);
    loginSchoolSelectLlView = null;
    ivShowTypeView.setOnClickListener(null);
    ivShowTypeView = null;
    tvPhoneLoginView.setOnClickListener(null);
    tvPhoneLoginView = null;
    btnPhoneView.setOnClickListener(null);
    btnPhoneView = null;
    btnWechatView.setOnClickListener(null);
    btnWechatView = null;
    loginPeriodSelectLlView.setOnClickListener(null);
    loginPeriodSelectLlView = null;
  }
}
