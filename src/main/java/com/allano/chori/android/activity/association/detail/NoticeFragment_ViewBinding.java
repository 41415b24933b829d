/*
 * Fills NoticeFragment's list, issue icon and empty-view fields from the inflated layout, and
 * sends debounced clicks on the issue icon to issueNotice. NoticeFragment keeps the returned
 * Unbinder and calls unbind in onDestroyView, which nulls those fields and detaches the listener.
 */
package com.allano.chori.android.activity.association.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

//公告信息
public class NoticeFragment_ViewBinding implements Unbinder {
  private NoticeFragment target;

  private View issueIconView;

  public NoticeFragment_ViewBinding(final NoticeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, naming the field in the
    // message.
    target.fragment_association_notice_rv = Utils.findRequiredViewAsType(source, R.id.fragment_association_notice_rv, "field 'fragment_association_notice_rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fragment_association_notice_issue_iv, "field 'fragment_association_notice_issue_iv' and method 'issueNotice'");
    target.fragment_association_notice_issue_iv = Utils.castView(view, R.id.fragment_association_notice_issue_iv, "field 'fragment_association_notice_issue_iv'", ImageView.class);
    issueIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.issueNotice();
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", ImageView.class);
  }

  @Override
  public void unbind() {
    NoticeFragment target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragment_association_notice_rv = null;
    target.fragment_association_notice_issue_iv = null;
    target.emptyView = null;

    // Detaching the listener drops its reference to the fragment once the view is destroyed.
    issueIconView.setOnClickListener(null);
    issueIconView = null;
  }
}
