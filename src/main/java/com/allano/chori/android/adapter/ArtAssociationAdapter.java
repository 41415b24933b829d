/*
 * Binds each Association into a list row, either as a section header or as a club card, and lets
 * the user ask to join a club. Rows whose id is "1" or "2" become the headers for joined and
 * joinable clubs. For other rows, convert compares the row position with index, the position of
 * the "2" header. Clubs before that header get an orange card, and clubs after it get a blue card
 * with a join button. The join button opens a confirmation dialog. Its yes action sends a join
 * request and, on success, posts an AssociationEvent over EventBus.
 */
package com.allano.chori.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.event.AssociationEvent;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.model.Association;
import com.allano.chori.android.view.CustomDialog;
import com.blankj.utilcode.util.StringUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ArtAssociationAdapter extends CommonAdapter<Association> {

	private Context mcontext;
	/**
	 * Position of the row whose id is "2". convert overwrites it when that row is bound, so rows
	 * bound before then compare against the earlier value: 0 at first, or whatever setIndex
	 * stored.
	 */
	private int index = 0; // ID为2的下标

	/**
	 * Lets the caller give the header position up front, so the orange/blue split holds even for
	 * rows bound before the "2" header.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	public ArtAssociationAdapter(Context context, int layoutId, List<Association> datas) {
		super(context, layoutId, datas);
		this.mcontext = context;
	}

	@Override
	protected void convert(ViewHolder viewHolder, final Association item, int position) {
		LinearLayout titleLayout = (LinearLayout) viewHolder.getView(R.id.item_art_association_title_ll);
		RelativeLayout orangeLayout = (RelativeLayout) viewHolder.getView(R.id.item_art_association_orange_rl);
		RelativeLayout blueLayout = (RelativeLayout) viewHolder.getView(R.id.item_art_association_blue_rl);

		final int position1 = position;
		// Ids "1" and "2" mark header rows, not clubs. Both hide the cards and show the title bar,
		// but only the "2" header shows the extra title view and records its own position.
		if (StringUtils.equals("1", item.get_id())) {
			titleLayout.setVisibility(View.VISIBLE);
			orangeLayout.setVisibility(View.GONE);
			blueLayout.setVisibility(View.GONE);
			viewHolder.setVisible(R.id.item_art_association_title_ll_v, false);
			viewHolder.setText(R.id.item_art_association_title_tv, mcontext.getString(R.string.you_have_join));
		} else if (StringUtils.equals("2", item.get_id())) {
			index = position;
			titleLayout.setVisibility(View.VISIBLE);
			orangeLayout.setVisibility(View.GONE);
			blueLayout.setVisibility(View.GONE);
			viewHolder.setVisible(R.id.item_art_association_title_ll_v, true);
			viewHolder.setText(R.id.item_art_association_title_tv, mcontext.getString(R.string.you_can_join));
		} else {
			titleLayout.setVisibility(View.GONE);
			// The comparison is strict. Example: with the "1" header at 0, the "2" header at 2 and
			// index 2, row 1 gets the orange card, and rows 3 and 4 get the blue, joinable card.
			if (position1 > index) {
				orangeLayout.setVisibility(View.GONE);
				blueLayout.setVisibility(View.VISIBLE);
				viewHolder.setText(R.id.item_art_association_blue_title_tv, item.getTitle());
				viewHolder.setText(R.id.item_art_association_blue_owner_tv,
						mcontext.getString(R.string.president) + item.getC_name());
				// Subject "mu" shows the music label; any other value falls through to the art
				// label.
				viewHolder.setText(R.id.item_art_association_blue_type_tv, mcontext.getString(R.string.type)
						+ (StringUtils.equals("mu", item.getSubject()) ? mcontext.getString(R.string.music) : mcontext.getString(R.string.art)));
				viewHolder.setText(R.id.item_art_association_blue_number_tv,
						mcontext.getString(R.string.member) + "：" + item.getNumber() + mcontext.getString(R.string.people));
				viewHolder.setOnClickListener(R.id.item_art_association_blue_join_btn, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDialog(item);
					}
				});
				// Join type 2 replaces the join button with the join_type_tv label, so such a club
				// cannot be joined from this row; any other value shows the button.
				if (item.getJoinType() == 2) {
					viewHolder.setVisible(R.id.join_type_tv, true);
					viewHolder.setVisible(R.id.item_art_association_blue_join_btn, false);
				} else {
					viewHolder.setVisible(R.id.join_type_tv, false);
					viewHolder.setVisible(R.id.item_art_association_blue_join_btn, true);
				}

			} else {
				orangeLayout.setVisibility(View.VISIBLE);
				blueLayout.setVisibility(View.GONE);
				viewHolder.setText(R.id.item_art_association_orange_title_tv, item.getTitle());
				viewHolder.setText(R.id.item_art_association_orange_owner_tv,
						mcontext.getString(R.string.president) + item.getC_name());
				viewHolder.setText(R.id.item_art_association_orange_type_tv, mcontext.getString(R.string.type)
						+ (StringUtils.equals("mu", item.getSubject()) ? mcontext.getString(R.string.music) : mcontext.getString(R.string.art)));
				viewHolder.setText(R.id.item_art_association_orange_number_tv,
						mcontext.getString(R.string.member) + item.getNumber() + mcontext.getString(R.string.people));
			}
		}

	}

	/**
	 * Most recently built confirmation dialog. The listeners below read this field rather than a
	 * local, so they act on the last dialog that showDialog created.
	 */
	private CustomDialog dialog;

	// 提示框
	private void showDialog(final Association item) {
		// A new dialog is built on every tap; its message puts the club title between the
		// sure_join and ask_for_join_association strings.
		dialog = new CustomDialog(mcontext);
		dialog.setMessage(mcontext.getString(R.string.sure_join) + item.getTitle()
				+ mcontext.getString(R.string.ask_for_join_association));
		dialog.setNoOnclickListener(mcontext.getResources().getString(R.string.cancel), new CustomDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				dialog.dismiss();
			}
		});
		dialog.setYesOnclickListener(mcontext.getResources().getString(R.string.yes), new CustomDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				JSONObject params = new JSONObject();

				// PUT to /v2/teams/<id>/join with an empty JSON body. The dialog is dismissed and
				// AssociationEvent posted only in onSuccess; nothing here closes the dialog on any
				// other outcome.
				ENet.put(Constants.URL("/v2/teams") + "/" + item.get_id() + "/join", mContext, params,
						new StringCallback() {

							@Override
							public void onSuccess(Response<String> response) {
								dialog.dismiss();
								EventBus.getDefault().post(new AssociationEvent());
							}
						});
			}
		});
		dialog.show();
	}
}
