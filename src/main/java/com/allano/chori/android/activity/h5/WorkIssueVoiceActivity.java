/*
 * Records or picks an audio file and delivers its path as a WorkPushAssetsEvent of type "audio".
 * startRecorder runs a small state machine over path and isPause. With no path, a tap starts
 * recording and the next tap asks the view to stop. Once the view reports onFinish, path holds the
 * file and the same taps start and stop a MediaPlayer. calcelRecorder returns to the empty state.
 * Leaving through back or the left icon posts the event with a null list; finishRecorder and a
 * picked mp3 or wav file each post a one-path list.
 */
package com.allano.chori.android.activity.h5;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;
import com.allano.chori.android.event.WorkPushAssetsEvent;
import com.allano.chori.android.utils.JumpPermissionManagementUtils;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.utils.UriFileUtils;
import com.allano.chori.android.view.AssociationVoiceCallBack;
import com.allano.chori.android.view.AssociationVoiceView;
import com.allano.chori.android.view.CustomDialog;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WorkIssueVoiceActivity extends BaseActivity implements AssociationVoiceCallBack {
	ImageView	         activity_issue_voice_recorder_iv;
	AssociationVoiceView	activity_issue_voice_avv;
	ImageView	         activity_issue_voice_return_iv;
	ImageView	         activity_issue_voice_ok_iv;

	private CustomDialog	dialog;

	/**
	 * True while nothing is recording or playing; startRecorder reads it to choose between
	 * starting and stopping.
	 */
	private boolean	     isPause	 = true;
	/**
	 * Empty until onFinish stores the recorded file; an empty path puts startRecorder in record
	 * mode, a filled one in playback mode.
	 */
	private String	     path;
	/**
	 * Created in onFinish for the recorded file and released in calcelRecorder or onDestroy.
	 */
	MediaPlayer	         player;

	@Override
	public void initBindView( Bundle savedInstanceState ) {
		initView();

	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_issue_voice;
	}

	private void initView() {
		setTitle("录音");
		setRightText("本地文件");
		activity_issue_voice_avv.setCallBack(this);
		// A grant does nothing here; a denial only shows a toast and leaves the screen open.
		AndPermission.with(getApplicationContext())
				.permission( Permission.STORAGE, Permission.MICROPHONE )
				.callback(new PermissionListener() {

					@Override
					public void onSucceed( int requestCode, List<String> grantPermissions ) {

					}

					@Override
					public void onFailed( int requestCode, List<String> deniedPermissions ) {
						ToastUtils.showShort("请打开麦克风等相关权限！");
					}
				}).start();
	}

	public void startRecorder() {
		if (StringUtils.isEmpty(path)) {
			if (isPause) {
				// Passes 600000 (300000*2); calcelRecorder restores the same value, and onPrepared
				// later replaces it with the player's duration in milliseconds.
				activity_issue_voice_avv.setTotalMin(300000*2);
				isPause = false;
				activity_issue_voice_avv.record();
				activity_issue_voice_recorder_iv.setImageResource(R.drawable.voice_pause);
			} else {
				// On the second tap the button is disabled while the view stops. It stays disabled
				// until onPrepared enables it for the finished file, or calcelRecorder enables it.
				activity_issue_voice_recorder_iv.setEnabled(false);
				activity_issue_voice_avv.reSet();
			}
		} else {
			if (isPause) {
				isPause = false;
				player.start();
				activity_issue_voice_avv.play();
				activity_issue_voice_recorder_iv.setImageResource(R.drawable.voice_play_pause);
			} else {
				// Pausing and then seeking to 0 makes the next tap play from the start instead of
				// resuming.
				isPause = true;

				if (player != null && player.isPlaying()) {
					player.pause();
					player.seekTo(0);
				}
				activity_issue_voice_avv.reSetProgress();
				activity_issue_voice_recorder_iv.setImageDrawable(getResources().getDrawable(R.drawable.voice_play));
			}
		}
	}

	public void finishRecorder() {
	    ArrayList<String>        files = new ArrayList<>();
	    // The event carries a list, so the single recorded path is wrapped in one.
	    files.add(path);
		EventBus.getDefault().post(new WorkPushAssetsEvent(files, "audio") );
		finish();
	}

	public void calcelRecorder() {
		// Returns to the state before any recording. The empty path selects record mode again,
		// setDown(false) and the 600000 total undo onPrepared's values, and the return and ok
		// buttons are hidden as they were before onFinish.
		path = "";
		isPause = true;
		activity_issue_voice_avv.setDown(false);
		activity_issue_voice_avv.setTotalMin(300000*2);
		activity_issue_voice_avv.cancel();
		activity_issue_voice_recorder_iv.setImageResource(R.drawable.voice_prepare);
		activity_issue_voice_recorder_iv.setEnabled(true);
		if (player != null) {
			if (player.isPlaying()) {
				player.pause();
			}
			player.release();
		}
		// Setting the field to null after release lets onDestroy skip the player.
		player = null;
		activity_issue_voice_return_iv.setVisibility(View.GONE);
		activity_issue_voice_ok_iv.setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// When the activity leaves the foreground, the screen is marked idle and the view's
		// current recording or progress is cancelled.
		isPause = true;
		activity_issue_voice_avv.cancel();
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onFinish( final String filePath ) {
		// All view and player work in this callback is moved onto the main thread with
		// runOnUiThread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				activity_issue_voice_return_iv.setVisibility(View.VISIBLE);
				activity_issue_voice_ok_iv.setVisibility(View.VISIBLE);
				// The button stays disabled until the player is prepared, so a tap cannot call
				// start on a player that is still preparing.
				activity_issue_voice_recorder_iv.setEnabled(false);
				activity_issue_voice_recorder_iv.setImageDrawable(getResources().getDrawable(R.drawable.voice_play));

				isPause = true;
				path = filePath;
				player = new MediaPlayer();
				try {
					player.setDataSource(path);
					// Because this runs on the main thread, the prepared callback is delivered
					// through its looper after the runnable returns, so the listener set on the
					// next line still receives it.
					player.prepareAsync();
					player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared( MediaPlayer mediaPlayer ) {
							activity_issue_voice_recorder_iv.setEnabled(true);
							activity_issue_voice_avv.setDown(true);
							// getDuration is in milliseconds, which sets the view's total to the
							// real length of the recording.
							activity_issue_voice_avv.setTotalMin(mediaPlayer.getDuration());
						}
					});
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion( MediaPlayer mediaPlayer ) {
							try {
								activity_issue_voice_recorder_iv.setImageDrawable(getResources().getDrawable(R.drawable.voice_play));
								// Resets the icon and isPause so the next tap replays from the
								// start.
								isPause = true;
								activity_issue_voice_avv.reSetProgress();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	public void onNeedPermission() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Built only when the view reports that a permission is missing; the yes button
				// opens the settings screen and both buttons dismiss the dialog.
				dialog = new CustomDialog(WorkIssueVoiceActivity.this);
				dialog
						.setMessage(getString( R.string.open_permission )
								+ getString( R.string.mic_permission ) + getString( R.string.to_use_function_normal ));
				dialog.setTitle(getString( R.string.permission_application ));
				dialog.setYesOnclickListener(getString( R.string.to_set ), new CustomDialog.onYesOnclickListener() {
					@Override
					public void onYesClick() {
						JumpPermissionManagementUtils.GoToSetting(WorkIssueVoiceActivity.this);
						dialog.dismiss();
					}
				});
				dialog.setNoOnclickListener(getString( R.string.cancel ), new CustomDialog.onNoOnclickListener() {
					@Override
					public void onNoClick() {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

	}

	@Override
	public void onRecorderStart() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				activity_issue_voice_return_iv.setVisibility(View.GONE);
				activity_issue_voice_ok_iv.setVisibility(View.GONE);
			}
		});

	}

	@Override
	public void onLeftIconClick() {
		// Posts an audio event with a null list before closing, so listeners are told about the
		// exit even when nothing was recorded; onBackPressed does the same.
		EventBus.getDefault().post(new WorkPushAssetsEvent( null, "audio" ) );
		super.onLeftIconClick();
	}

	@Override
	public void onRightTextClick() {
		super.onRightTextClick();
		// Opens a chooser for any openable file; request code 0 is the one onActivityResult
		// checks.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("file/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		try {
			startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), 0);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 0) {
			Uri uri = data.getData();
			File file = new File(UriFileUtils.getFilePath(this, uri));
			String fileFormat = FileUtils.getFileExtension(file);
			// The extension check is case-sensitive, so a file named with "MP3" gets the format
			// toast and the screen stays open.
			if (!StringUtils.equals(fileFormat, "mp3") && !StringUtils.equals(fileFormat, "wav")) {
				MyToastUtil.showToast("只能选择mp3或者wav格式的文件");
			} else {
				ArrayList<String>        files = new ArrayList<>();
				files.add(file.getAbsolutePath());
				EventBus.getDefault().post(new WorkPushAssetsEvent(files, "audio") );
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Playback that is still running is stopped, then the player is released.
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Same null-list event as the left icon, so both ways of leaving report the same way.
		EventBus.getDefault().post(new WorkPushAssetsEvent( null, "audio" ) );
		super.onBackPressed();
	}
}
