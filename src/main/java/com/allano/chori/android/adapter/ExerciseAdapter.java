/*
 * Binds an array of answer-option JSON objects to list rows. Each row has a choice checkbox plus
 * text, an image and/or an audio button, picked by the option's "type". getView fills a recycled
 * ViewHolder for each row, records it in viewHolderHashMap under the position's string key, and
 * wires image taps to a preview and audio taps to a single shared MediaPlayer. Tapping audio on a
 * new row releases the old player, resets the other recorded rows' icons and calls
 * initMediaPlayer, whose prepared callback starts playback through playAudio. cleanMediaPlay
 * releases the player when the owner is finished.
 */
package com.allano.chori.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.bean.CheckboxCheckBean;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.utils.NetworkUtils;
import com.allano.chori.android.view.ImagePreview;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

public class ExerciseAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Options shown, one JSON object per row; getCount and getView both index it by list position.
	 */
	private JSONArray optionJsonArray;
	private LayoutInflater inflater;
	/**
	 * Checked state per row, indexed by the same position as optionJsonArray; getView reads it for
	 * every row, so it needs at least as many entries as there are options.
	 */
	public List<CheckboxCheckBean> mDatas;
	/**
	 * Row index that getView forces to checked, or -1 for none.
	 */
	public int selected;

	/**
	 * Row whose audio the shared player holds; -1 means no row, so the first audio tap on any row
	 * takes the new-player path.
	 */
	private int currentPlayPosition = -1;
	private MediaPlayer mediaPlayer = null;
	/**
	 * Set to true only in onPrepared; while it is false, taps on the owning row are ignored
	 * because the player cannot start or pause yet.
	 */
	private boolean mediaPrepared = false;
	/**
	 * Holder last bound at each position, keyed by the position as a string and used to reset
	 * other rows' audio icons. Because holders are recycled, several keys can point at the same
	 * holder.
	 */
	Map<String,ViewHolder> viewHolderHashMap = new HashMap<>();
	/**
	 * When true, every row uses the judge checkbox background instead of the per-position
	 * selectors.
	 */
	private boolean isJudge = false;
	private String questionType = "";


	public ExerciseAdapter(Context context, JSONArray answerJsonArray, List<CheckboxCheckBean> mDatas, int selected) {
		this.optionJsonArray = answerJsonArray;
		mContext = context;
		inflater = LayoutInflater.from(context);
		this.mDatas = mDatas;
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return optionJsonArray.length();
	}

	@Override
	public Object getItem(int position) {

		// 从array中返回对应的position的值
		JSONObject jsonObject = null;
		// If the entry is not a JSON object, the exception is only logged and null is returned.
		try {
			jsonObject = optionJsonArray.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Reuses or inflates the row, then sets its content by option type, the image preview
	 * listener, the checkbox background and the checked state, in that order. A JSONException
	 * skips the remaining steps, and the partly bound view is still returned.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			final JSONObject finalJsonObject = optionJsonArray.getJSONObject(position);
			final int finalPosition = position;
			ViewHolder viewHolder = null;
			if (convertView == null ) {
				convertView = inflater.inflate(R.layout.activity_answer_item,
						null);
				viewHolder = new ViewHolder();
				viewHolder.tvAnswer = (TextView) convertView
						.findViewById(R.id.tv_answer_text);
				viewHolder.cbChoice = (CheckBox) convertView.findViewById(R.id.cb_choice);
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_answer_item);
				// Keeps the image's layout params from inflation, so an "image" row can restore
				// them after the recycled view was resized by a "multi" row.
				viewHolder.imageParams = viewHolder.imageView.getLayoutParams();
				viewHolder.audioImage = (ImageView) convertView.findViewById(R.id.iv_answer_audio);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Replaces any holder stored earlier for this position; the icon reset loops in the
			// audio listeners walk these entries.
			viewHolderHashMap.put("" + position, viewHolder);
			final ViewHolder holder = viewHolder;
			if (finalJsonObject != null) {
				// Text options show only the text view; when "text" is null, visibility and
				// content are left as the recycled view had them.
				if (StringUtils.equals("text", finalJsonObject.optString("type"))) {
					if (!finalJsonObject.isNull("text")) {
						holder.imageView.setVisibility(View.GONE);
						holder.tvAnswer.setVisibility(View.VISIBLE);
						holder.audioImage.setVisibility(View.GONE);
						String itemAnswer = finalJsonObject.getString("text");
						holder.tvAnswer.setText(itemAnswer);
                    }
                } else if (StringUtils.equals("image", finalJsonObject.optString("type"))) {
                    // Image options need "url". The text shows only when "text" is present.
                    if (!finalJsonObject.isNull("url")) {
                        holder.tvAnswer.setVisibility(View.GONE);
						if (!finalJsonObject.isNull("text")) {
                            holder.tvAnswer.setVisibility(View.VISIBLE);
                            holder.tvAnswer.setText(finalJsonObject.optString("text"));
						}
                        holder.imageView.setVisibility(View.VISIBLE);
                        holder.audioImage.setVisibility(View.GONE);
                        // Restores the inflated size, because this view may have been given the
                        // fixed "multi" size when bound to another row.
                        holder.imageView.setLayoutParams(holder.imageParams);
                        String imageUrl = finalJsonObject.getString("url");
                        Glide.with(mContext).load(CDNUtils.getCdnUrl(imageUrl)).into(holder.imageView);
                    }
                } else if (StringUtils.equals("multi", finalJsonObject.optString("type"))) {
                    holder.tvAnswer.setVisibility(View.GONE);
					if (!finalJsonObject.isNull("text")) {
                        holder.tvAnswer.setVisibility(View.VISIBLE);
                        holder.tvAnswer.setText(finalJsonObject.optString("text"));
					}
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.audioImage.setVisibility(View.VISIBLE);

					// Fixed size for image-with-audio options: two thirds of the screen width by
					// 100dp, e.g. 720 px wide on a 1080 px screen.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth() * 2 / 3, SizeUtils.dp2px(100f));
					holder.imageView.setLayoutParams(params);

                    // For this type, "images" holds the picture and "audios" the sound played on
                    // tap.
                    String imageUrl = finalJsonObject.getString("images");
                    Glide.with(mContext).load(CDNUtils.getCdnUrl(imageUrl)).into(holder.imageView);
                    holder.audioImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicking the row that already owns the player toggles pause and
                            // resume. Otherwise the old player is released, the other rows' icons
                            // are reset, and a new player is loaded for this row.
                            if (currentPlayPosition == position) {
                                // Taps before preparation finishes do nothing; onPrepared starts
                                // playback itself.
                                if (mediaPrepared) {
                                    playAudio(holder);
                                }
                            } else {
                                if (mediaPlayer != null) {
                                    mediaPlayer.release();
                                    mediaPlayer = null;

                                    // Every recorded row except the tapped one gets the play icon
                                    // back; the tapped row's icon is set by playAudio once the new
                                    // player is prepared.
                                    Iterator<Map.Entry<String, ViewHolder>> entries = viewHolderHashMap.entrySet().iterator();
                                    while (entries.hasNext()) {
                                        String key = entries.next().getKey();
                                        if (!("" + position).equals(key)) {
                                            recoverAllExerciseAudio(key);
                                        }
                                    }
                                }
                                // The new player must exist before initMediaPlayer, which
                                // configures the field rather than its own player.
                                mediaPlayer = new MediaPlayer();
                                mediaPrepared = false;
                                currentPlayPosition = position;
                                try {
                                    // If "audios" is missing, the exception is only logged; the
                                    // new player stays unprepared and owned by this row, so later
                                    // taps on this row do nothing until another row is tapped.
                                    initMediaPlayer(finalJsonObject.getString("audios"), mContext, holder);
                                } catch (JSONException exception) {
                                    exception.printStackTrace();
                                }
                            }
                        }
                    });
                } else if (StringUtils.equals("audio", finalJsonObject.optString("type"))) {
                    // Audio options hide the image and play the sound found under "url"; otherwise
                    // the tap logic matches the image-with-audio case.
                    holder.tvAnswer.setVisibility(View.GONE);
					if (!finalJsonObject.isNull("text")) {
                        holder.tvAnswer.setVisibility(View.VISIBLE);
                        holder.tvAnswer.setText(finalJsonObject.optString("text"));
					}
                    holder.imageView.setVisibility(View.GONE);
                    holder.audioImage.setVisibility(View.VISIBLE);
                    holder.audioImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (currentPlayPosition == position) {
                                if (mediaPrepared) {
                                    playAudio(holder);
                                }
                            } else {
                                if (mediaPlayer != null) {
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                    Iterator<Map.Entry<String, ViewHolder>> entries = viewHolderHashMap.entrySet().iterator();
                                    while (entries.hasNext()) {
                                        String key = entries.next().getKey();
                                        if (!("" + position).equals(key)) {
                                            recoverAllExerciseAudio(key);
                                        }
                                    }
                                }
                                mediaPlayer = new MediaPlayer();
                                mediaPrepared = false;
                                currentPlayPosition = position;
                                try {
                                    initMediaPlayer(finalJsonObject.getString("url"), mContext, holder);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else {
                    // Any other type is shown as text when "text" is present.
                    if (!finalJsonObject.isNull("text")) {
                        holder.imageView.setVisibility(View.GONE);
                        holder.tvAnswer.setVisibility(View.VISIBLE);
                        holder.audioImage.setVisibility(View.GONE);
                        String itemAnswer = finalJsonObject.getString("text");
                        holder.tvAnswer.setText(itemAnswer);
                    }
                }
                // Preview list holds each option's image ("images" for image-with-audio options,
                // otherwise "url") in array order, so finalPosition indexes it directly. Options
                // without an image add "".
                final List<String> itemImageList = new ArrayList<>();
                for (int i = 0; i < optionJsonArray.length(); i++) {
                    JSONObject option = optionJsonArray.optJSONObject(i);
                    itemImageList.add(option.optString(StringUtils.equals("multi", option.optString("type")) ? "images" : "url"));
                }
                // Opens the preview at this row's index within the list of every option's image.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImagePreview imagePreview = new ImagePreview(mContext, finalPosition, itemImageList);
                        imagePreview.setType(1);
                        imagePreview.show();
                    }
                });
            }

			// Judge questions use one selector for every row. Otherwise rows 0 to 5 each get their
			// own selector, and rows from 6 on keep the background of the recycled view.
			if (isJudge) {
				viewHolder.cbChoice.setBackgroundResource(R.drawable.question_judge_selector);
			} else {
				if (position == 0) {
					viewHolder.cbChoice.setBackgroundResource(R.drawable.choiceselector1);
				} else if (position == 1) {
					viewHolder.cbChoice.setBackgroundResource(R.drawable.choiceselector2);
				} else if (position == 2) {
					viewHolder.cbChoice.setBackgroundResource(R.drawable.choiceselector3);
				} else if (position == 3) {
					viewHolder.cbChoice.setBackgroundResource(R.drawable.choiceselector4);
				} else if (position ==4) {
					viewHolder.cbChoice.setBackgroundResource(R.drawable.choiceselector5);
				} else if (position ==5) {
					viewHolder.cbChoice.setBackgroundResource(R.drawable.choiceselector6);
				}
			}
			// Sets the checkbox from mDatas on every bind, so a recycled view does not show
			// another row's state.
			if(mDatas.get(position).isChecked()) {
				viewHolder.cbChoice.setChecked(true);
			} else {
				viewHolder.cbChoice.setChecked(false);
			}
			// Forces the selected row checked and writes this back into mDatas; other rows are
			// never unchecked here.
			if (selected != -1) {
				if (selected == position) {
					viewHolder.cbChoice.setChecked(true);
					mDatas.get(position).setChecked(true);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}
	/**
	 * Child views of one row, plus the image's layout params as inflated.
	 */
	public class ViewHolder {
		private TextView tvAnswer;
		private CheckBox cbChoice;
		private ImageView imageView;
		private ImageView audioImage;
		private ViewGroup.LayoutParams imageParams;
	}

	/**
	 * Affects only rows bound after the call.
	 */
	public void setJudge(boolean judge) {
		isJudge = judge;
	}
	/**
	 * Toggles the shared player, which must not be null. With a network, it either pauses and
	 * shows the static play icon, or starts and shows the animated pause GIF. Without a network it
	 * shows a toast and leaves the player unchanged.
	 */
	private void playAudio(ViewHolder viewHolder) {
		if (NetworkUtils.isNetworkAvailable(mContext)) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				Bitmap audioPlayBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.audioplay);
				if (viewHolder.audioImage != null) {
					viewHolder.audioImage.setImageBitmap(audioPlayBitmap);
				}
			} else {
				mediaPlayer.start();
				if (viewHolder.audioImage != null) {
					try {
						GifDrawable gifDrawable = new GifDrawable(mContext.getResources(), R.drawable.audiopause);
						viewHolder.audioImage.setImageDrawable(gifDrawable);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			MyToastUtil.showToast(mContext.getString(R.string.no_net));
		}
	}
	/**
	 * Expects mediaPlayer to hold the freshly created player. It sets the CDN form of the URL as
	 * the source and prepares asynchronously. onPrepared marks the player ready and starts it
	 * through playAudio, and onCompletion restores the play icon on this row.
	 */
	private void initMediaPlayer(String audioUrl, Context context, final ViewHolder finalViewHolder) {
		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				Bitmap audioPlayBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.audioplay);
				if (finalViewHolder.audioImage != null) {
					finalViewHolder.audioImage.setImageBitmap(audioPlayBitmap);
				}
			}
			mediaPlayer.setDataSource(CDNUtils.getCdnUrl(audioUrl));
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mediaPrepared = true;
					playAudio(finalViewHolder);
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					Bitmap audioPlayBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.audioplay);
					if (finalViewHolder.audioImage != null) {
						finalViewHolder.audioImage.setImageBitmap(audioPlayBitmap);
					}
				}
			});

		} catch (IOException e) {
			e.printStackTrace();
			// With ownership cleared, the next tap on this row is not treated as the owner's
			// toggle and builds a new player.
			currentPlayPosition = -1;
		}
	}
	/**
	 * Sets the play icon on the holder stored under key. The key must be in the map, which holds
	 * for callers that iterate the map's own entries.
	 */
	public void recoverAllExerciseAudio(String key) {
		Bitmap audioPlayBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.audioplay);
		if (viewHolderHashMap.get(key).audioImage != null) {
			viewHolderHashMap.get(key).audioImage.setImageBitmap(audioPlayBitmap);
		}
	}
	/**
	 * Stops and releases the shared player. Does nothing when no player exists.
	 */
	public void cleanMediaPlay() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}

	}
}
