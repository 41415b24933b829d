/*
 * Lists association leaders, each row showing an avatar, a name and two green tags built in code:
 * one for the subjects taught and one for the role. getView reuses recycled rows through the
 * AssociationMemberHolder stored as the row's tag. It inflates the layout and looks views up only
 * when convertView is null.
 */
package com.allano.chori.android.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.model.Association;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.GlideOpitionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 创建成员适配器
 */
public class AssociationCreateAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Backing list. The count, the items and each row's content all come from it, and item ids are
	 * just positions.
	 */
	private List<Association.MembersBean> datas;
	private String cName;
	private Association association;// 社团详情

	public void setAssociation(Association association) {
		this.association = association;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}

	public AssociationCreateAdapter(Context mContext, List<Association.MembersBean> datas) {
		this.mContext = mContext;
		this.datas = datas;
	}

	public int getCount() {
		return datas.size();
	}

	public Object getItem(int position) {
		return datas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		AssociationMemberHolder holder;

		Association.MembersBean membersBean = datas.get(position);

		if (convertView == null) {
			holder = new AssociationMemberHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_assocition_cretor, null);
			holder.ivHead = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);// 姓名
			holder.llMain = (LinearLayout) convertView.findViewById(R.id.ll_main);

			convertView.setTag(holder);
		} else {
			holder = (AssociationMemberHolder) convertView.getTag();
		}

		holder.tvName.setText(membersBean.getName());
		// The avatar falls back to the teacher drawable for gender 1 or any other value, and loads
		// with memory and disk caching turned off.
		RequestOptions options = GlideOpitionUtils.getOptions(mContext, 1, true,
				1 == membersBean.getGender() ? R.drawable.teacher_1 : R.drawable.teacher_0);
		Glide.with(mContext).load(CDNUtils.getCdnUrl(membersBean.getPortrait())).apply(options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
				.into(holder.ivHead);

		// Clearing first is needed because a recycled row still holds the tags added on its
		// previous bind, and these would otherwise stack up.
		holder.llMain.removeAllViews();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		layoutParams.setMargins(SizeUtils.dp2px(10), 0, 0, 0);
		StringBuilder builder = new StringBuilder();
		// Subject tag: art alone gives "美术", art and music give "美术/音乐", music alone gives "音乐",
		// and no teaching data or neither subject gives "音乐/美术".
		if (membersBean.getTeaching() != null && membersBean.getTeaching().getAr() != null) {
			builder.append("美术");
			if (membersBean.getTeaching() != null && membersBean.getTeaching().getMu() != null) {
				builder.append("/音乐");
			}
		} else if (membersBean.getTeaching() != null && membersBean.getTeaching().getMu() != null) {
			builder.append("音乐");
		} else {
			builder.append("音乐/美术");
		}
		TextView tvSubJect = createView();
		tvSubJect.setText(builder.toString());
		holder.llMain.addView(tvSubJect, layoutParams);

		TextView tvType = createView();
		// Type 1 is labelled 社长; every other type is labelled 副社长.
		if (membersBean.getType() == 1) {
			tvType.setText("社长");
		} else {
			tvType.setText("副社长");
		}

		holder.llMain.addView(tvType, layoutParams);

		return convertView;
	}

	/**
	 * Each tag is a new TextView with the green rounded background, white 11sp centred text and
	 * 7dp by 3dp padding; callers add it with the shared margin params.
	 */
	private TextView createView() {
		TextView textView = new TextView(mContext);
		textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_green_4dp));
		textView.setTextColor(mContext.getResources().getColor(R.color.white));
		textView.setTextSize(11);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(SizeUtils.dp2px(7), SizeUtils.dp2px(3), SizeUtils.dp2px(7), SizeUtils.dp2px(3));
		return textView;
	}

	/**
	 * Caches the three looked-up views for each row, so recycled rows skip findViewById.
	 */
	class AssociationMemberHolder {
		private ImageView ivHead;
		private TextView tvName;
		private LinearLayout llMain;
	}

}
