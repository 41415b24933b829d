/*
 * Shows a task description header followed by a list of submitted task entries, each built from a
 * CircleItem and bound to an audio, image or video holder chosen by the item's type string.
 * Binding fills in the author, text, review state, likes and comments, and routes like, comment
 * and delete taps to a CirclePresenter. Audio rows share one MediaPlayer, tracked through
 * currentPlayPosition, mediaPrepared and two maps keyed by the adapter position as a string.
 * setCirclePresenter and setFromPager should be called before rows are bound or tapped, because
 * display choices and click handling read those fields.
 */
package com.allano.chori.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.activity.task.CirclePresenter;
import com.allano.chori.android.adapter.viewholder.AudioViewHolder;
import com.allano.chori.android.adapter.viewholder.CircleViewHolder;
import com.allano.chori.android.adapter.viewholder.ImageViewHolder;
import com.allano.chori.android.adapter.viewholder.VideoViewHolder;
import com.allano.chori.android.media.VideoPlayActivity;
import com.allano.chori.android.model.CircleItem;
import com.allano.chori.android.model.CommentConfig;
import com.allano.chori.android.model.CommentItem;
import com.allano.chori.android.model.PhotoInfo;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.DensityUtil;
import com.allano.chori.android.utils.ExitAlertUtils;
import com.allano.chori.android.utils.FriendlyTime;
import com.allano.chori.android.utils.GlideOpitionUtils;
import com.allano.chori.android.utils.HttpUtils;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.utils.NetworkUtils;
import com.allano.chori.android.utils.SetGravatar;
import com.allano.chori.android.utils.UrlUtils;
import com.allano.chori.android.view.CommentListView;
import com.allano.chori.android.view.CustomDialog;
import com.allano.chori.android.view.ExpandTextView;
import com.allano.chori.android.view.ImagePreview;
import com.allano.chori.android.view.dialog.CommentDialog;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter positions are offset by one header row, so the data index is always the adapter position
 * minus HEADVIEW_SIZE.
 */
public class TaskDetailAdapter extends BaseRecycleViewAdapter {

	/**
	 * With one header, adapter position 3 reads datas.get(2), and getItemCount reports
	 * datas.size() + 1.
	 */
	public static final int HEADVIEW_SIZE = 1;

	public static final int TYPE_HEAD = 0;
	/**
	 * One player is shared by all audio rows for real playback; it stays null until the first
	 * audio tap and is released and replaced whenever a different row is tapped.
	 */
	MediaPlayer mediaPlayer = null;
	/**
	 * 当前播放position
	 */
	private int currentPlayPosition = -1;
	/**
	 * Becomes true only in the shared player's onPrepared callback and is reset to false for each
	 * new player, so a second tap on the same row does nothing until preparation finishes.
	 */
	private boolean mediaPrepared = false;
	/**
	 * Keys are adapter positions written as decimal strings, such as "4". Every bind stores its
	 * holder here, overwriting the earlier entry for that position, and entries are never removed.
	 * The audio code uses this map to find the previously playing row and restore its play icon.
	 */
	Map<String, RecyclerView.ViewHolder> viewHolderHashMap = new HashMap<>();
	/**
	 * Maps a position string to the raw audio URL stored when an audio row binds; the click
	 * handler reads the URL from here when starting playback.
	 */
	Map<String, String> audioMap = new HashMap<>();

	private Context context;
	/**
	 * Used only as the starting point for VideoPlayActivity; resources, Glide loads and dialogs
	 * use context.
	 */
	private Activity activity;

	private String taskDesc = null;

	/**
	 * Compared against "HistotyTaskListActivity" and "TaskListActivity" exactly; any other value,
	 * including null, skips both display branches in onBindViewHolder.
	 */
	private String mFromPager;// 记录上一级页面

	private CirclePresenter presenter;

	public void setCirclePresenter(CirclePresenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * Sent as "pId" in the like payload and passed to ImagePreview; both actions are skipped while
	 * it is null.
	 */
	String pID;

	/**
	 * The presenter and the originating page are not passed here; they come from their own
	 * setters.
	 */
	public TaskDetailAdapter(Context context, Activity activity, String pID, String taskDesc) {
		this.context = context;
		this.activity = activity;
		this.pID = pID;
		this.taskDesc = taskDesc;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is always the header, whatever the data holds.
		if (position == 0) {
			return TYPE_HEAD;
		}
		// Type "1" maps to 1, "2" to 2 and "3" to 3. Any other type string keeps 0, which equals
		// TYPE_HEAD, so that row is inflated and bound as a header.
		int itemType = 0;
		CircleItem item = datas.get(position - HEADVIEW_SIZE);
		if ("1".equals(item.getType())) {
			itemType = 1;
		} else if ("2".equals(item.getType())) {
			itemType = 2;
		} else if ("3".equals(item.getType())) {
			itemType = 3;
		}
		return itemType;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The header uses its own layout, while types 1, 2 and 3 share one item layout and differ
		// only in their holder class; any other viewType leaves holder null.
		View view = null;
		RecyclerView.ViewHolder holder = null;
		if (viewType == TYPE_HEAD) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.head_circle, parent, false);
			holder = new HeaderViewHolder(view);
		} else {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_circle_item, parent, false);
			if(viewType == 1) {
				holder = new AudioViewHolder(view);
			}else if(viewType == 2) {
				holder = new ImageViewHolder(view);
			}else if(viewType == 3) {
				holder = new VideoViewHolder(view);
			}
		}
		return holder;

	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
		if (getItemViewType(position) == TYPE_HEAD) {
			((HeaderViewHolder) viewHolder).tv_task_decs.setText(taskDesc);
		} else {
			// Converts the adapter position to an index into datas; every presenter call and
			// CommentConfig below uses this index, while the audio maps use the raw adapter
			// position.
			final int circlePosition = position - HEADVIEW_SIZE;
			final CircleViewHolder holder = (CircleViewHolder) viewHolder;
			final CircleItem circleItem = datas.get(circlePosition);
			// Every item reaching this point needs a non-null user, and headUrl must be non-null
			// because equals is called on it.
			final String name = circleItem.getUser().getName();
			final int gender = circleItem.getUser().getGender();
			final String classInf = circleItem.getUser().getClassInf();
			final String headUrl = circleItem.getUser().getHeadUrl();
			final String content = circleItem.getContent();
			final String createTime = circleItem.getCreateTime();
			final JSONArray thumbJsonArray = circleItem.getThumbJsonArray();
			final List<CommentItem> comments = circleItem.getComments();
			final boolean hasFavort = circleItem.hasFavort();
			final boolean hasComment = circleItem.hasComment();
			final String contentId = circleItem.getContentId();
			final boolean selfTask = circleItem.isSelfTask();// 区分自己提交的任务与别人的任务

			// A non-empty head URL is loaded through the CDN. Without one, gender 0 selects the
			// student_0 drawable and any other value selects student_1.
			if (!headUrl.equals("")) {
				//加载图片
				Glide.with(context).load(CDNUtils.getCdnUrl(headUrl))
						.apply(GlideOpitionUtils.getOptions(context, 1, true, R.color.bg_no_photo, R.color.bg_no_photo)
						.diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.headIv);

			} else if (gender == 0) {
				SetGravatar.setGravatar(context, R.drawable.student_0, R.drawable.loadingerror, holder.headIv);
			} else {
				SetGravatar.setGravatar(context, R.drawable.student_1, R.drawable.loadingerror, holder.headIv);
			}


			holder.nameTv.setText(name);

			// 根据上一级页面调整显示
			if (mFromPager != null && (mFromPager.equals("HistotyTaskListActivity"))) {
				holder.tvDeleteTask.setVisibility(View.GONE);
				holder.tvThumbNum.setTextColor(Color.parseColor("#aeaeae"));
				holder.ivThumb.setImageResource(R.drawable.thumbdown);
				holder.snsBtn.setVisibility(View.GONE);
				holder.sns_num.setVisibility(View.GONE);
			} else if (mFromPager != null && mFromPager.equals("TaskListActivity")) {
				holder.tvDeleteTask.setVisibility(View.VISIBLE);
				if (circleItem.isThumb()) {
					holder.ivThumb.setImageResource(R.drawable.thumbup);
					holder.tvThumbNum
							.setTextColor(ContextCompat.getColor(context, R.color.main_color));
				} else {
					holder.ivThumb.setImageResource(R.drawable.thumbdown);
					holder.tvThumbNum
							.setTextColor(ContextCompat.getColor(context, R.color.student_text));
				}
			}

			// Shows the number of entries in the thumb array. For example, 3 entries show "3", and
			// a null or empty array shows the label "点赞".
			holder.tvThumbNum.setText(thumbJsonArray!=null&&thumbJsonArray.length()>0?String.valueOf(thumbJsonArray.length()):"点赞");
			holder.tvPublishTime.setText(FriendlyTime.getFriendlytime(createTime));
			// This decides the final visibility of the delete button. It appears only for the
			// user's own entry on the task-list page, overriding the visibility set in the branch
			// above.
			if (selfTask && "TaskListActivity".equals(mFromPager)) {
				holder.tvDeleteTask.setVisibility(View.VISIBLE);
				holder.tvDeleteTask.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {

						final CustomDialog dialog = new CustomDialog(context);
						CustomDialog.onYesOnclickListener yesListener = new CustomDialog.onYesOnclickListener() {

							@Override
							public void onYesClick() {
								// If the row being deleted is the one playing, playback is paused
								// and the position cleared before the presenter removes the row.
								if(position == currentPlayPosition){
									mediaPlayer.pause();
									currentPlayPosition = -1;
								}
								// The presenter also receives the dialog; the dialog is then
								// dismissed here right after the call.
								presenter.deleteTask(context, circlePosition, contentId, dialog);
								dialog.dismiss();
							}

						};
						ExitAlertUtils.showExitAlert(dialog, "", context.getString(R.string.are_you_sure_task_content), yesListener);

					}
				});
			} else {
				holder.tvDeleteTask.setVisibility(View.GONE);
			}
			holder.classInfTv.setText(classInf);
			if (!TextUtils.isEmpty(content)) {
				// The expand state is kept on the CircleItem through the listener below, so a
				// recycled view shows the same collapsed or expanded text when it is rebound.
				holder.contentTv.setExpand(circleItem.isExpand());
				holder.contentTv.setExpandStatusListener(new ExpandTextView.ExpandStatusListener() {
					@Override
					public void statusChange(boolean isExpand) {
						circleItem.setExpand(isExpand);
					}
				});
				holder.contentTv.setText(UrlUtils.formatUrlString(content));
			}
			// Text that is null or empty hides the content view entirely.
			holder.contentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);

			// 审核状态：0 为未通过，其余为已通过
			if (circleItem.getPassed() == 0) {
				holder.adopt_btn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.student_adopt_no));
				holder.adopt_tv.setText(context.getString(R.string.verify_dis_agree));
			} else {
				holder.adopt_btn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.student_adopt));
				holder.adopt_tv.setText(context.getString(R.string.verify_passed));
			}


			if (hasComment) {
				// No comment click listener is set in history mode. Elsewhere, tapping a comment
				// whose author id matches HttpUtils.getId() opens a CommentDialog for that
				// comment, and tapping anyone else's comment opens the editor in REPLY mode aimed
				// at its author.
				if(!StringUtils.equals("HistotyTaskListActivity",mFromPager)){
					holder.commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
						@Override
						public void onItemClick(int commentPosition) {
							CommentItem commentItem = comments.get(commentPosition);
							if (HttpUtils.getId().equals(commentItem.getUser().getId())) {
								CommentDialog dialog = new CommentDialog(context, presenter, commentItem, circlePosition, commentPosition, contentId);
								dialog.show();
							} else {
								if (presenter != null) {
									CommentConfig config = new CommentConfig();
									config.circlePosition = circlePosition;
									config.commentPosition = commentPosition;
									config.commentType = CommentConfig.Type.REPLY;
									config.replyUser = commentItem.getUser();
									presenter.showEditTextBody(config, contentId);
								}
							}
						}
					});
				}

				holder.commentList.setDatas(comments);
				holder.commentList.setVisibility(View.VISIBLE);
				holder.digCommentBody.setVisibility(View.VISIBLE);
				// Shows the comment count, or "0" when the list is null.
				holder.sns_num.setText(comments == null ? 0 + "" : (comments.size() + ""));
			} else {
				holder.commentList.setVisibility(View.GONE);
				holder.digCommentBody.setVisibility(View.GONE);
				holder.sns_num.setText(context.getString(R.string.comment));
			}

			// The divider appears only when the entry has both favourites and comments.
			holder.digLine.setVisibility(hasFavort && hasComment ? View.VISIBLE : View.GONE);
			// isThumb() is read at click time, not bind time, so the current like state is sent
			// even if it changed after binding.
			holder.ivThumb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					thumb(contentId, circlePosition, circleItem.isThumb());
				}
			});

			holder.tvThumbNum.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					thumb(contentId, circlePosition, circleItem.isThumb());
				}
			});

			// The comment button and the comment count both open the editor for a PUBLIC comment
			// on this entry; nothing happens while presenter is null.
			holder.snsBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (presenter != null) {
						CommentConfig config = new CommentConfig();
						config.circlePosition = circlePosition;
						config.commentType = CommentConfig.Type.PUBLIC;
						presenter.showEditTextBody(config, contentId);
					}
				}
			});

			holder.sns_num.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (presenter != null) {
						CommentConfig config = new CommentConfig();
						config.circlePosition = circlePosition;
						config.commentType = CommentConfig.Type.PUBLIC;
						presenter.showEditTextBody(config, contentId);
					}
				}
			});

			// Stores the holder under its adapter position so the audio code can later reset its
			// icon.
			viewHolderHashMap.put(position + "", holder);
			//加载图片、音频、或视频
			int viewType = holder.viewType;
			switch (viewType) {
				case 1:// 语音
					if (holder instanceof AudioViewHolder) {
						// The check is for null only: an empty string counts as present here, even
						// though the content view is hidden for it. Without text, the audio block
						// gets an 8dp top and 4dp bottom margin; with text, only the 4dp bottom
						// margin.
						if(content==null){
							LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.viewStub.getLayoutParams();
							layoutParams.setMargins(0, DensityUtil.dip2px(context, 8), 0, DensityUtil.dip2px(context, 4));
							holder.viewStub.setLayoutParams(layoutParams);
						}else{
							LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.viewStub.getLayoutParams();
							layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(context, 4));
							holder.viewStub.setLayoutParams(layoutParams);
						}
						String audioUrl = circleItem.getAudioUrl();
						// This temporary player only reads the clip length for the label and is
						// released in onPrepared, onError or the IOException path. For a 75000 ms
						// clip, minute is 1 and second is 15, giving the label 01'15".
						final MediaPlayer player = new MediaPlayer();
						try {
							player.setDataSource(CDNUtils.getCdnUrl(audioUrl));
							player.prepareAsync();
							player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

								@Override
								public void onPrepared(MediaPlayer mp) {
									String audioTime = "";
									int minute = player.getDuration() / 1000 / 60;
									int second = player.getDuration() / 1000 % 60;
									if (minute < 10)
										audioTime = "0" + minute;
									else
										audioTime = minute + "";
									if (second < 10)
										audioTime += "'0" + second;
									else
										audioTime += "'" + second;
									// The holder may have been recycled to another row while the
									// clip was preparing, so the label is written only if it still
									// shows this position.
									if (holder.getAdapterPosition() == position) {
										((AudioViewHolder) holder).tv_audio_time.setText(audioTime + "\"");
									}
									player.release();
								}
							});
							player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
								@Override
								public boolean onError(MediaPlayer mp, int what, int extra) {
									player.release();
									return true;
								}
							});
						} catch (IOException e) {
							e.printStackTrace();
							player.release();
						}
						// Records the URL by position so the tap handler below can start the
						// shared player for this row.
						audioMap.put(position + "", audioUrl);
						((AudioViewHolder) holder).auidoBody.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// A tap on the row already selected toggles pause and play, but
								// only after preparation has finished; taps made while preparing
								// are ignored.
								if (currentPlayPosition == position) {
									if (mediaPrepared) {
										playAudio(((AudioViewHolder) holder));
									}
								} else {
									// Switching rows releases the old player and finds the
									// previously playing position's holder by its string key to
									// restore its play icon.
									if (mediaPlayer != null) {
										mediaPlayer.release();
										mediaPlayer = null;
										//将上一个设置为默认图片
										Iterator<Map.Entry<String, RecyclerView.ViewHolder>> entries = viewHolderHashMap.entrySet().iterator();
										while (entries.hasNext()) {
											Map.Entry<String, RecyclerView.ViewHolder> entry = entries.next();
											String key = entry.getKey();
											if ((currentPlayPosition + "").equals(key)) {
												Bitmap bitmap2 = BitmapFactory.decodeResource(context.getResources(),
														R.drawable.task_media_play);
												((AudioViewHolder) viewHolderHashMap.get(key)).ivAudio.setImageBitmap(bitmap2);
											}
										}
									}
									// The position and prepared flag are set before
									// initMediaPlayer starts asynchronous preparation, so its
									// onPrepared callback flips the flag for this row.
									mediaPlayer = new MediaPlayer();
									mediaPrepared = false;
									currentPlayPosition = position;
									if (audioMap.containsKey(position + "")) {
										String url = audioMap.get(position + "");
										initMediaPlayer(url, viewHolder);
									}


								}
							}
						});

					}

					break;
				case 2:// 图片
					if (holder instanceof ImageViewHolder) {
						// Image rows get an 8dp top margin when the content is null and no margins
						// otherwise.
						if(content==null){
							LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.viewStub.getLayoutParams();
							layoutParams.setMargins(0, DensityUtil.dip2px(context, 8), 0, 0);
							holder.viewStub.setLayoutParams(layoutParams);
						}else{
							LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.viewStub.getLayoutParams();
							layoutParams.setMargins(0, 0, 0, 0);
							holder.viewStub.setLayoutParams(layoutParams);
						}
						// A null or empty photo list hides the grid. Otherwise the photo URLs are
						// copied into a list that feeds both the grid and the preview.
						final List<PhotoInfo> photos = circleItem.getPhotos();
						if (photos != null && photos.size() > 0) {
							final List<String> photoUrls = new ArrayList<>();
							((ImageViewHolder) holder).mGvTaskIv.setVisibility(View.VISIBLE);
							for (PhotoInfo photo : photos) {
								photoUrls.add(photo.url);
							}
							TaskImageGridAdapter taskImageGridAdapter = new TaskImageGridAdapter(context, photoUrls);
							((ImageViewHolder) holder).mGvTaskIv.setAdapter(taskImageGridAdapter);
							((ImageViewHolder) holder).mGvTaskIv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
									// The preview opens only when the tapped photo URL, pID and
									// contentId are all non-null; it then also needs a non-null
									// remark array.
									if( photos.get(pos).url!=null && pID != null && contentId != null){
										ImagePreview imagePreview = new ImagePreview(context, pos, photoUrls);
										imagePreview.setpId(pID);
										imagePreview.setcId(contentId);
										imagePreview.setRemarks(circleItem.getRemarkJsonArray().toString());
										imagePreview.show();
									}
								}
							});
						} else {
							((ImageViewHolder) holder).mGvTaskIv.setVisibility(View.GONE);
						}

					}

					break;
				case 3:
					if (holder instanceof VideoViewHolder) {
						String cdnUrlImg = null;
						// A missing cover URL shows the loadingerror drawable using the
						// wrong-rectangle options.
						if (circleItem.getVideoImgUrl() != null) {
							cdnUrlImg = CDNUtils.getCdnUrl(circleItem.getVideoImgUrl());
							Glide.with(context).load(cdnUrlImg).into(((VideoViewHolder) holder).ivVideoCover);
						} else {
							Glide.with(context).load(R.drawable.loadingerror).apply(GlideOpitionUtils.getWrongRectOptions(context))
									.into(((VideoViewHolder) holder).ivVideoCover);
						}
						// Video rows get a 6dp top and 2dp bottom margin when the content is null,
						// and only an 8dp bottom margin otherwise.
						if(content==null){
							LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.viewStub.getLayoutParams();
							layoutParams.setMargins(0, DensityUtil.dip2px(context, 6), 0, DensityUtil.dip2px(context, 2));
							holder.viewStub.setLayoutParams(layoutParams);
						}else{
							LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.viewStub.getLayoutParams();
							layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(context, 8));
							holder.viewStub.setLayoutParams(layoutParams);
						}
						((VideoViewHolder) holder).ivVideoCover.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The video URL is read at tap time and passed as the "videoUrl"
								// extra; with no network, a toast is shown and no activity starts.
								String url = circleItem.getVideoUrl();
								if(NetworkUtils.isNetworkAvailable(context)){
									Intent intent = new Intent(activity,VideoPlayActivity.class);
									intent.putExtra("videoUrl",url);
									activity.startActivity(intent);
								}else{
									MyToastUtil.showToast(context.getString(R.string.no_net));
								}
							}
						});
					}
					break;
			}
		}
	}

	@Override
	public int getItemCount() {
		return datas.size() + HEADVIEW_SIZE;
	}

	/**
	 * 初始化音频
	 *
	 * @param audioUrl
	 */
	private void initMediaPlayer(String audioUrl, final RecyclerView.ViewHolder mViewHolder) {
		// Called with the new, unprepared shared player. The data source is set, preparation
		// starts, and on completion playAudio starts playback and swaps the icon to pause. When
		// the clip finishes, the play icon is restored; an IOException clears currentPlayPosition
		// so the next tap goes down the new-player path again.
		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				Bitmap bitmap4 = BitmapFactory.decodeResource(context.getResources(), R.drawable.task_media_play);
				((AudioViewHolder) mViewHolder).ivAudio.setImageBitmap(bitmap4);
			}
			mediaPlayer.setDataSource(CDNUtils.getCdnUrl(audioUrl));
			mediaPlayer.prepareAsync();// 异步准备
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					LogUtils.i("lsw", "准备完毕，开始播放");
					mediaPrepared = true;
					playAudio((AudioViewHolder) mViewHolder);// 准备完毕
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					Bitmap bitmap4 = BitmapFactory.decodeResource(context.getResources(), R.drawable.task_media_play);
					((AudioViewHolder) mViewHolder).ivAudio.setImageBitmap(bitmap4);
					((AudioViewHolder) mViewHolder).ivAudio.setImageBitmap(bitmap4);
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			currentPlayPosition = -1;
		}
	}

	/**
	 * 播放音频
	 */
	private void playAudio(AudioViewHolder viewHolder) {
		// Toggles the shared player by its isPlaying() state and shows the pause icon while audio
		// plays. Without a network, only a toast is shown and the player and icon stay as they
		// are.
		if(NetworkUtils.isNetworkAvailable(context)){
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				// 暂停后显示播放图标
				Bitmap bitmap3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.task_media_play);
				viewHolder.ivAudio.setImageBitmap(bitmap3);
			} else {

				mediaPlayer.start();
				Bitmap bitmap4 = BitmapFactory.decodeResource(context.getResources(), R.drawable.task_media_pause);
				viewHolder.ivAudio.setImageBitmap(bitmap4);

			}
		}else{
			MyToastUtil.showToast(context.getString(R.string.no_net));
		}

	}

	/*
	 * 暂停播放并恢复当前项的播放图标
	 */
	public void cleanMediaPlay() {
		// Pauses but keeps the player, mediaPrepared and currentPlayPosition, so a later tap on
		// the same row resumes through playAudio. The icon is reset only when a holder is stored
		// for that position.
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			if (viewHolderHashMap.get(currentPlayPosition + "") != null) {
				if (((AudioViewHolder) viewHolderHashMap.get(currentPlayPosition + "")).ivAudio != null) {
					Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.task_media_play);
					((AudioViewHolder) viewHolderHashMap.get(currentPlayPosition + "")).ivAudio.setImageBitmap(bitmap);
				}
			}
		}
	}

	/**
	 * 点赞
	 */
	private void thumb(String contentId, int circlePosition, boolean isThumb) {

		// Likes are never sent from the history page.
		if( mFromPager != null && (mFromPager.equals("HistotyTaskListActivity")) ){
			return ;
		}

		JSONObject detail = null;
		String id = HttpUtils.getId();
		// The payload is built only when pID, contentId and the current user id are all non-null,
		// with "type" set to 2 as the code's own comment marks for a like. Otherwise nothing
		// reaches the presenter.
		if(pID!=null&&contentId!=null&&id!=null){
			detail = new JSONObject();
			try {
				detail.put("pId",pID);
				detail.put("cId",contentId);
				detail.put("id",id);
				detail.put("type",2);//点赞
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(detail!=null){
			// Passes the state read at click time, so the presenter can decide between adding and
			// removing the like.
			presenter.dealFavort(context,circlePosition,id,isThumb,detail);
		}

	}


	/**
	 * Holds only the description text view of the header row, filled from taskDesc on each bind.
	 */
	public class HeaderViewHolder extends RecyclerView.ViewHolder {

		private TextView tv_task_decs;

		public HeaderViewHolder(View view) {
			super(view);
			tv_task_decs = view.findViewById(R.id.tv_task_desc);
		}
	}

	/**
	 * 重置当前播放位置
	 */
	public void setCurrentPlayPosition() {
		// Clearing the position to -1 makes the next tap on any row, including the last one
		// played, create a new player instead of toggling the old one.
		currentPlayPosition = -1;
	}


	/**
	 * Accepted values are matched exactly as strings by onBindViewHolder and thumb, so it should
	 * be set before rows are bound.
	 */
	public void setFromPager(String fromPager) {
		mFromPager = fromPager;
	}


}
