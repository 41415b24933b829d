/*
 * Binds MyHonorActivity's view fields to the layout by id and routes clicks. The three tab views
 * call onViewClicked(View), and the upload text calls the no-argument onViewClicked. Each lookup
 * uses ButterKnife's required-view helpers, which fail when an id is missing. unbind clears the
 * fields and detaches the listeners, and it can succeed only once.
 */
package com.allano.chori.android.activity.outside;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class MyHonorActivity_ViewBinding implements Unbinder {
  private MyHonorActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the target's
   * fields are cleared.
   */
  private View viewTodoVerify;

  private View viewPassed;

  private View viewUnpassed;

  private View viewUploadTv;

  public MyHonorActivity_ViewBinding(MyHonorActivity target) {
    // The one-argument form searches the window's decor view, which is the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public MyHonorActivity_ViewBinding(final MyHonorActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activity_my_honor_todo_verify, "field 'activityMyHonorTodoVerify' and method 'onViewClicked'");
    target.activityMyHonorTodoVerify = Utils.castView(view, R.id.activity_my_honor_todo_verify, "field 'activityMyHonorTodoVerify'", TextView.class);
    viewTodoVerify = view;
    // ButterKnife's debouncing listener collapses rapid repeated clicks into one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on so onViewClicked can switch on its id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_my_honor_passed, "field 'activityMyHonorPassed' and method 'onViewClicked'");
    target.activityMyHonorPassed = Utils.castView(view, R.id.activity_my_honor_passed, "field 'activityMyHonorPassed'", TextView.class);
    viewPassed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_my_honor_unpassed, "field 'activityMyHonorUnpassed' and method 'onViewClicked'");
    target.activityMyHonorUnpassed = Utils.castView(view, R.id.activity_my_honor_unpassed, "field 'activityMyHonorUnpassed'", TextView.class);
    viewUnpassed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The top layout and the list are looked up without listeners.
    target.activityMyHonorTopLl = Utils.findRequiredViewAsType(source, R.id.activity_my_honor_top_ll, "field 'activityMyHonorTopLl'", LinearLayout.class);
    target.activityMyHonorDataLv = Utils.findRequiredViewAsType(source, R.id.activity_my_honor_data_lv, "field 'activityMyHonorDataLv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.activity_my_honor_upload_tv, "field 'activityMyHonorUploadTv' and method 'onViewClicked'");
    target.activityMyHonorUploadTv = Utils.castView(view, R.id.activity_my_honor_upload_tv, "field 'activityMyHonorUploadTv'", TextView.class);
    viewUploadTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The upload view calls the no-argument overload, because its id is not one of the tab
        // cases.
        target.onViewClicked();
      }
    });
    target.activityMyHonorBottomRl = Utils.findRequiredViewAsType(source, R.id.activity_my_honor_bottom_rl, "field 'activityMyHonorBottomRl'", RelativeLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyHonorActivity target = this.target;
    // target is cleared right after this check, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityMyHonorTodoVerify = null;
    target.activityMyHonorPassed = null;
    target.activityMyHonorUnpassed = null;
    target.activityMyHonorTopLl = null;
    target.activityMyHonorDataLv = null;
    target.activityMyHonorUploadTv = null;
    target.activityMyHonorBottomRl = null;
    target.emptyView = null;

    // Detaching listeners drops the anonymous listeners, which capture the activity.
    viewTodoVerify.setOnClickListener(null);
    viewTodoVerify = null;
    viewPassed.setOnClickListener(null);
    viewPassed = null;
    viewUnpassed.setOnClickListener(null);
    viewUnpassed = null;
    viewUploadTv.setOnClickListener(null);
    viewUploadTv = null;
  }
}
