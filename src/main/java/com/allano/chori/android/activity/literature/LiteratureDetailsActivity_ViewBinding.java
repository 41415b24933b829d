/*
 * Binds the fifteen view fields of LiteratureDetailsActivity to their layout ids under a root
 * view. The window's decor view is the root when only the activity is given, and all fifteen are
 * set back to null on unbind.
 */
package com.allano.chori.android.activity.literature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allano.chori.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LiteratureDetailsActivity_ViewBinding implements Unbinder {
  private LiteratureDetailsActivity target;

  @UiThread
  public LiteratureDetailsActivity_ViewBinding(LiteratureDetailsActivity target) {
    // Searching from the window means the activity's content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiteratureDetailsActivity_ViewBinding(LiteratureDetailsActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or the view has another class, naming the
    // field in the error.
    target.actDetTitleTv = Utils.findRequiredViewAsType(source, R.id.act_det_title_tv, "field 'actDetTitleTv'", TextView.class);
    target.tecDetName = Utils.findRequiredViewAsType(source, R.id.tec_det_name, "field 'tecDetName'", TextView.class);
    target.actDetType = Utils.findRequiredViewAsType(source, R.id.act_det_type, "field 'actDetType'", TextView.class);
    target.actAddressDet = Utils.findRequiredViewAsType(source, R.id.act_address_det, "field 'actAddressDet'", TextView.class);
    target.startTimeDetailTv = Utils.findRequiredViewAsType(source, R.id.start_time_detail_tv, "field 'startTimeDetailTv'", TextView.class);
    target.endTimeDetTv = Utils.findRequiredViewAsType(source, R.id.end_time_det_tv, "field 'endTimeDetTv'", TextView.class);
    target.actDetailsTv = Utils.findRequiredViewAsType(source, R.id.act_details_tv, "field 'actDetailsTv'", TextView.class);
    target.detNubTv = Utils.findRequiredViewAsType(source, R.id.det_nub_tv, "field 'detNubTv'", TextView.class);
    target.addStudentLl = Utils.findRequiredViewAsType(source, R.id.add_student_ll, "field 'addStudentLl'", LinearLayout.class);
    // Two field names differ from their ids: rvList binds act_image_rv, and coutentTv binds
    // act_content_tv.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.act_image_rv, "field 'rvList'", RecyclerView.class);
    target.actDetailsSv = Utils.findRequiredViewAsType(source, R.id.act_details_sv, "field 'actDetailsSv'", ScrollView.class);
    target.detailTv = Utils.findRequiredViewAsType(source, R.id.detail_tv, "field 'detailTv'", TextView.class);
    target.coutentTv = Utils.findRequiredViewAsType(source, R.id.act_content_tv, "field 'coutentTv'", TextView.class);
    // No cast is needed because lineView is declared as a plain View.
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
    target.activityRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_refreshLayout, "field 'activityRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiteratureDetailsActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views once unbound.
    target.actDetTitleTv = null;
    target.tecDetName = null;
    target.actDetType = null;
    target.actAddressDet = null;
    target.startTimeDetailTv = null;
    target.endTimeDetTv = null;
    target.actDetailsTv = null;
    target.detNubTv = null;
    target.addStudentLl = null;
    target.rvList = null;
    target.actDetailsSv = null;
    target.detailTv = null;
    target.coutentTv = null;
    target.lineView = null;
    target.activityRefreshLayout = null;
  }
}
