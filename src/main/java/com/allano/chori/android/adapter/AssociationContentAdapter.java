/*
 * Binds association posts (AssociationDetail) into RecyclerView rows. Notices (type 1) show the
 * association's logo and title and hide the comment bar, while other posts show the author with a
 * role or class tag. Each bind first caches the row's views into fields through initHolder, then
 * fills the header, title, text, images, time, likes and comments. Likes and comments are allowed
 * only when isJoin is "1". A like goes through thumb, which toggles the current user in
 * item.thumbs after a 200 reply and rebinds the row. Deleting one's own post asks for
 * confirmation, sends a DELETE and then posts three EventBus events.
 */
package com.allano.chori.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.association.detail.AssociationHelper;
import com.allano.chori.android.activity.association.detail.ContentRefreshEvent;
import com.allano.chori.android.event.AssociationAudioEvent;
import com.allano.chori.android.event.AssociationDetailEvent;
import com.allano.chori.android.event.KeyboardEvent;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.model.Association;
import com.allano.chori.android.model.AssociationDetail;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.CommonUtils;
import com.allano.chori.android.utils.FriendlyTime;
import com.allano.chori.android.utils.GlideOpitionUtils;
import com.allano.chori.android.utils.HttpUtils;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.view.CustomDialog;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AssociationContentAdapter extends CommonAdapter<AssociationDetail> {
	/**
	 * These view fields hold the views of the row currently being bound; initHolder refills them
	 * at the start of every convert.
	 */
	private ImageView association_content_top_iv; // 头像
	private TextView association_content_top_name_tv; // 发言人姓名
	private TextView association_content_top_class_tv; // 发言人班级
	private ImageView association_content_top_notice_iv;// 公告标识
	private TextView association_title_tv; // 标题
	private TextView association_content_tv; // 内容
	private LinearLayout association_content_iv_ll; // 图片
	private TextView association_content_time_tv; // 时间

	private ImageView association_content_delete_iv;

	private ImageView association_content_praise_iv; // 点击赞
	private TextView association_content_praise_tv; // 赞数量

	private ImageView association_content_comment_iv; // 点击评论图标
	private TextView association_content_comment_tv; // 评论数量
	private LinearLayout association_content_comment_ll; // 评论列表

	/**
	 * Holds the list passed to the constructor, which is also handed to the superclass.
	 */
	private List<AssociationDetail> datas = new ArrayList<AssociationDetail>();

	private Context context;
	/**
	 * Must be set through setAssociation before notice rows or teacher rows are bound, because
	 * convert reads its subject, logo, title and creator.
	 */
	private Association association;// 社团详情
	/**
	 * Only the exact string "1" counts as joined. The click handlers read this field when tapped,
	 * so setIsJoin takes effect without rebinding rows.
	 */
	private String isJoin; // 是否加入社团
	private RelativeLayout rl_pinglun;// 评论布局

	public void setAssociation(Association association) {
		this.association = association;
	}

	public String getIsJoin() {
		return isJoin;
	}

	public void setIsJoin(String isJoin) {
		this.isJoin = isJoin;
	}

	public AssociationContentAdapter(Context mContext, int layoutId, List<AssociationDetail> datas, String isJoin) {
		super(mContext, layoutId, datas);
		this.datas = datas;
		this.context = mContext;
		this.isJoin = isJoin;
	}

	// 发言人角色 0学生 非0老师
	@Override
	protected void convert(final ViewHolder holder, final AssociationDetail item, final int position) {
		// 绑定Id
		initHolder(holder);
		boolean isLeader = false; // 判断是老师还是学生false为学生
		if (item.role != 0) {
			isLeader = true;
		}
		// 社团公告 (type 为 1)
		if (1 == item.type) {
			// Notice rows show the association logo, with a music or art placeholder chosen by
			// subject "mu", and the association title in place of an author name.
			RequestOptions options = GlideOpitionUtils.getOptions(context, 1, true,
					StringUtils.equals("mu", association.getSubject()) ? R.drawable.association_mu : R.drawable.association_ar);
			Glide.with(context)
					.load(CDNUtils.getCdnUrl(association.getLogo()))
					.apply(options.diskCacheStrategy(DiskCacheStrategy.NONE))
					.into(association_content_top_iv);
			association_content_top_name_tv.setText(association.getTitle());
			association_content_top_class_tv.setVisibility(View.GONE);
			// The first time a notice row uses this view, its original layout params are saved as
			// a tag before being replaced with wrap-content params centred beside the avatar. Post
			// rows restore them, because the same views are recycled between both kinds of row.
			if (association_content_top_name_tv.getTag(R.id.association_content_top_name_tv) == null) {
				association_content_top_name_tv.setTag(R.id.association_content_top_name_tv, association_content_top_name_tv.getLayoutParams());
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.addRule(RelativeLayout.RIGHT_OF, R.id.association_content_top_iv);
			association_content_top_name_tv.setLayoutParams(params);
			// Notices hide the comment bar; post rows show it again below.
			rl_pinglun.setVisibility(View.GONE);
		} else {
			RequestOptions options = GlideOpitionUtils.getOptions(context, 1, true);
			// The error image depends on role and gender: gender 1 picks the _1 teacher or student
			// drawable, and any other value picks the _0 one.
			if (isLeader) {
				options.error(1 == item.author.gender ? R.drawable.teacher_1 : R.drawable.teacher_0);
			} else {
				options.error(1 == item.author.gender ? R.drawable.student_1 : R.drawable.student_0);
			}
			Glide.with(context).load(Glide.with(context).load(CDNUtils.getCdnUrl(item.author.portrait))
					.apply(options.diskCacheStrategy(DiskCacheStrategy.NONE)).into(association_content_top_iv));
			association_content_top_name_tv.setText(item.author.name);
			// Restores the params saved by a notice row if this view was ever used for one;
			// otherwise the layout's own params stay in place.
			Object originalParams = association_content_top_name_tv.getTag(R.id.association_content_top_name_tv);
			if (originalParams != null) {
				association_content_top_name_tv.setLayoutParams((RelativeLayout.LayoutParams) originalParams);
			}
			association_content_top_class_tv.setVisibility(View.VISIBLE);
			association_content_top_class_tv.setBackgroundResource(isLeader ? R.drawable.association_class_owner_bg : R.drawable.association_class_bg);
			// This text is provisional: the class block further down overwrites it for both
			// teachers and students.
			association_content_top_class_tv.setText(
					isLeader ? mContext.getString(R.string.president_without) : String.format("%d年级(%d)班", item.author.grade, item.author.klass));
			rl_pinglun.setVisibility(View.VISIBLE);
		}

		// A null or empty title hides the title view; a present one is shown wrapped in 【】.
		association_title_tv.setVisibility(item == null || StringUtils.isEmpty(item.title) ? View.GONE : View.VISIBLE);
		association_title_tv.setText(item == null || StringUtils.isEmpty(item.title) ? "" : "【" + item.title + "】");

		association_content_top_notice_iv.setVisibility(1 == item.type ? View.VISIBLE : View.GONE); // 判断是否显示公告标识
		association_content_tv.setVisibility(item == null || StringUtils.isEmpty(item.info) ? View.GONE : View.VISIBLE);
		association_content_tv.setText(item.info);

		// The like icon turns green when the current user's id is among the thumbs, and is plain
		// otherwise (also on a recycled row or after an unlike).
		association_content_praise_iv.setImageResource(R.drawable.association_praise);
		if (item.thumbs != null) {
			for (AssociationDetail.ThumbsEntity thumb : item.thumbs) {
				if (StringUtils.equals(thumb.id, HttpUtils.getId())) {
					association_content_praise_iv
							.setImageDrawable(mContext.getResources().getDrawable(R.drawable.association_praise_green));
				}
			}
		}

		// The image area is shown only when the post has at least one asset; AssociationHelper
		// fills it from the assets and the row position.
		if (item.assets != null && item.assets.size() > 0) {
			association_content_iv_ll.setVisibility(View.VISIBLE);
			List<String> url = new ArrayList<String>();
			for (AssociationDetail.AssetsEntity asset : item.assets) {
				url.add(asset.url);
			}
			AssociationHelper.contentFragmentImages(context, association_content_iv_ll, item.assets, position);
		} else {
			association_content_iv_ll.setVisibility(View.GONE);
		}

		// 班级
		if (isLeader) {
			// 判断创建人,所有者显示为社长,其它显示为副社长
			if (item.author != null && item.author.id.equals(association.getCreator())) {
				association_content_top_class_tv.setText("社长");
			} else {
				association_content_top_class_tv.setText("副社长");
			}
		} else {
			// Students get the entry at grade - 1 of GRADES_ARRAY, followed by filterKlassName's
			// result, with "<klass>班" passed as the fallback. For example, grade 3 class 2 reads
			// entry 2 and passes "2班". The grade must be at least 1 and within the array.
			String className = CommonUtils.filterKlassName(item.author.grade, item.author.klass, item.author.klass + "班");
			association_content_top_class_tv.setText(Constants.GRADES_ARRAY[item.author.grade - 1] + className);
		}

		// 设置发布时间
		association_content_time_tv.setText(FriendlyTime.getFriendlytime(String.valueOf(item.c)));
		// 判断是否显示删除按钮
		association_content_delete_iv.setVisibility(StringUtils.equals(item.creator, HttpUtils.getId()) ? View.VISIBLE : View.GONE);
		// The listener is attached on every row, but the button is visible, and so tappable, only
		// when item.creator equals the current user's id.
		association_content_delete_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final CustomDialog dialog = new CustomDialog(mContext);
				dialog.setMessage(mContext.getResources().getString(R.string.delete_dt));
				dialog.setYesOnclickListener(mContext.getResources().getString(R.string.yes), new CustomDialog.onYesOnclickListener() {
					@Override
					public void onYesClick() {
						// DELETE /v2/teamnews/<id>. On a 200 reply, the row position goes out in
						// an AssociationAudioEvent, followed by AssociationDetailEvent and
						// ContentRefreshEvent. The adapter does not remove the item itself.
						ENet.delete(Constants.URL("/v2/teamnews/") + item.id, mContext, new StringCallback() {

							@Override
							public void onSuccess(Response<String> response) {
								if (200 == response.code()) {
									AssociationAudioEvent audioEvent = new AssociationAudioEvent();
									audioEvent.setIndex(position);
									EventBus.getDefault().post(audioEvent);
									EventBus.getDefault().post(new AssociationDetailEvent());
									EventBus.getDefault().post(new ContentRefreshEvent());
								}
							}
						});
						// The dialog closes as soon as the request is sent, without waiting for
						// the reply.
						dialog.dismiss();
					}
				});
				dialog.setNoOnclickListener(mContext.getResources().getString(R.string.cancel), new CustomDialog.onNoOnclickListener() {
					@Override
					public void onNoClick() {
						dialog.dismiss();
					}
				});

				dialog.show();
			}
		});

		// The count shows the size of item.comments, and the helper renders the list only when it
		// is non-empty; otherwise the count reads 0 and the list is hidden.
		if (item.comments != null && item.comments.size() > 0) {
			association_content_comment_tv.setText(String.valueOf(item.comments.size())); // 评论数量
			association_content_comment_ll.setVisibility(View.VISIBLE);
			AssociationHelper.contentFragmentComments(context, association_content_comment_ll, item);
		} else {
			association_content_comment_tv.setText("0"); // 评论数量
			association_content_comment_ll.setVisibility(View.GONE);
		}

		association_content_praise_tv.setText(item.thumbs != null ? String.valueOf(item.thumbs.size()) : "0"); // 赞数量
		// 点赞
		association_content_praise_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The praise text and icon share this rule: members toggle their like through
				// thumb, and anyone else gets a toast asking them to join.
				if ("1".equals(isJoin)) {
					thumb(holder, item, position);
				} else {
					MyToastUtil.showToast(mContext.getString(R.string.please_join_association));
				}
			}
		});
		association_content_praise_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("1".equals(isJoin)) {
					thumb(holder, item, position);
				} else {
					MyToastUtil.showToast(mContext.getString(R.string.please_join_association));
				}
			}
		});

		// 评论
		association_content_comment_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("1".equals(isJoin)) {
					// The KeyboardEvent carries the comment list container and the post;
					// non-members get the join toast instead.
					EventBus.getDefault().post(new KeyboardEvent(association_content_comment_ll, item));
				} else {
					MyToastUtil.showToast(mContext.getString(R.string.please_join_association));
				}
			}
		});

		association_content_comment_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("1".equals(isJoin)) {
					EventBus.getDefault().post(new KeyboardEvent(association_content_comment_ll, item));
				} else {
					MyToastUtil.showToast(mContext.getString(R.string.please_join_association));
				}
			}
		});
	}

	private void comment() {
	}

	// 初始化
	private void initHolder(ViewHolder holder) {
		// Must run before anything else in convert, because every later step writes through these
		// fields.
		this.association_content_top_iv = (ImageView) holder.getView(R.id.association_content_top_iv);
		this.association_content_top_name_tv = (TextView) holder.getView(R.id.association_content_top_name_tv);
		this.association_content_top_class_tv = (TextView) holder.getView(R.id.association_content_top_class_tv);
		this.association_content_top_notice_iv = (ImageView) holder.getView(R.id.association_content_top_notice_iv);
		this.association_title_tv = (TextView) holder.getView(R.id.association_title_tv);
		this.association_content_tv = (TextView) holder.getView(R.id.association_content_tv);
		this.association_content_iv_ll = (LinearLayout) holder.getView(R.id.association_content_iv_ll);
		this.association_content_time_tv = (TextView) holder.getView(R.id.association_content_time_tv);
		this.association_content_delete_iv = (ImageView) holder.getView(R.id.association_content_delete_iv);
		this.association_content_praise_iv = (ImageView) holder.getView(R.id.association_content_praise_iv);
		this.association_content_praise_tv = (TextView) holder.getView(R.id.association_content_praise_tv);
		this.association_content_comment_iv = (ImageView) holder.getView(R.id.association_content_comment_iv);
		this.association_content_comment_tv = (TextView) holder.getView(R.id.association_content_comment_tv);
		this.association_content_comment_ll = (LinearLayout) holder.getView(R.id.association_content_comment_ll);
		this.rl_pinglun = (RelativeLayout) holder.getView(R.id.rl_pinglun);
	}

	// 点击赞
	private void thumb(ViewHolder holder, final AssociationDetail item, final int position) {
		try {
			// The request body is the current user's id, name and type 2. The same object is later
			// parsed into the ThumbsEntity added locally, so the local entry matches what was
			// sent.
			final JSONObject object = new JSONObject();
			object.put("id", HttpUtils.getId());
			object.put("name", HttpUtils.getUserStringParam("name"));
			object.put("type", 2);

			// Like and unlike share one POST to /v2/teamnews/<id>/thumbs. After a 200 reply, which
			// one happened is decided locally by whether the user's id is already in thumbs.
			ENet.post(Constants.URL("/v2/teamnews/") + item.id + "/thumbs", context, object, new StringCallback() {

				@Override
				public void onSuccess(Response<String> response) {
					try {
						if (200 == response.code()) {
							// flag records a removal. Example: with thumbs [A, B] and current user
							// B, B is removed, the count goes from 2 to 1 and the icon turns
							// plain. With thumbs [A], B is appended and the count goes from 1 to
							// 2.
							boolean flag = false;
							if (item.thumbs != null && item.thumbs.size() > 0) {
								for (AssociationDetail.ThumbsEntity thumb : item.thumbs) {
									if (StringUtils.equals(HttpUtils.getId(), thumb.id)) {
										flag = true;
										item.thumbs.remove(thumb);
										// 删除后停止遍历，避免并发修改异常
										break;
									}
								}
							}
							if (!flag) {
								// A post with no likes yet gets a new list before its first entry
								// is added.
								if (item.thumbs == null) {
									item.thumbs = new ArrayList<>();
								}
								item.thumbs.add(AssociationDetail.ThumbsEntity.objectFromData(object.toString()));// 添加赞内容
							}

							// Rebinding the row at its bind-time position redraws the icon and
							// count from the updated thumbs.
							notifyItemChanged(position);
						}

					} catch (Exception e) {
						// Failures while updating are only printed, and thumbs keeps whatever
						// state it had reached.
						e.printStackTrace();
					}
				}

				@Override
				public void onError(Response<String> response) {
					super.onError(response);
				}
			});
		} catch (JSONException e) {
			// Only building the JSON can throw here, and in that case no request is sent.
			e.printStackTrace();
		}
	}
}
