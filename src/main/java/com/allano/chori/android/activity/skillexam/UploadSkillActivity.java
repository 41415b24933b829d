/*
 * Builds and submits one skill-exam work: a chosen form, a title, a list of image paths, at most
 * one audio clip and at most one video. Setup registers the screen on EventBus, fetches the
 * selectable forms from the indicators endpoint and, when a JSON "data" extra is present, prefills
 * every field from it. Media arrive from other screens: images and video through SkillCameraEvent,
 * audio through onActivityResult with request code 1, and all of them end up in photos, voicePath
 * and videoPath. Submitting keeps already-remote paths as they are and sends local files through
 * three upload streams joined by Observable.zip, each answered in onZipEvent through the emitter
 * its ZipEvent carries. Only when all three streams report 200 does uploadSkill post the commit
 * built from the shared imageUrls, audioUrls and videoUrls arrays.
 */
package com.allano.chori.android.activity.skillexam;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.event.SkillCameraEvent;
import com.allano.chori.android.event.ZipEvent;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.media.VideoPlayActivity;
import com.allano.chori.android.model.skillexam.SkillExamDetailModel;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.ComPressUtils;
import com.allano.chori.android.utils.DensityUtil;
import com.allano.chori.android.utils.HttpUtils;
import com.allano.chori.android.utils.JumpPermissionManagementUtils;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.utils.ViewUtils;
import com.allano.chori.android.utils.ZipPicUtil;
import com.allano.chori.android.view.CustomDialog;
import com.allano.chori.android.view.ImagePreview;
import com.allano.chori.android.view.MyGridView;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function3;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadSkillActivity extends BaseActivity {

    /**
     * Works as both the button that opens selectForm and the holder of the chosen form title,
     * which submit requires and uploadSkill sends as c_type.
     */
    @BindView(R.id.activity_upload_skill_form_tv)
    TextView activityUploadSkillFormTv;
    /**
     * Its text is required by submit and becomes the commit's title.
     */
    @BindView(R.id.activity_upload_skill_name_et)
    EditText activityUploadSkillNameEt;
    /**
     * Visible only while photos has entries: it is shown when images are added or prefilled and
     * hidden when the last one is deleted.
     */
    @BindView(R.id.activity_upload_skill_image_gv)
    MyGridView activityUploadSkillImageGv;
    /**
     * Shows the current video through Glide, loaded from the CDN form of videoPath.
     */
    @BindView(R.id.activity_upload_skill_iv)
    ImageView activityUploadSkillVideoIv;
    /**
     * Play/pause icon for the audio row. playAudio switches it, and onResume and the completion
     * listener set it back to play.
     */
    @BindView(R.id.activity_upload_skill_status_iv)
    ImageView activityUploadSkillAudioStatusIv;
    @BindView(R.id.activity_upload_skill_time_tv)
    TextView activityUploadSkillAudioTimeTv;
    /**
     * Empty-state text: hidden whenever any media is added or prefilled, and shown again only by
     * hideText once all three kinds are gone.
     */
    @BindView(R.id.activity_upload_skill_no_tv)
    TextView activityUploadSkillNoTv;
    /**
     * Shown while voicePath is set; hidden by the audio delete button.
     */
    @BindView(R.id.activity_upload_skill_audio_rl)
    RelativeLayout activityUploadSkillAudioRl;
    /**
     * Shown while videoPath is set; hidden by the video delete button.
     */
    @BindView(R.id.activity_upload_skill_video_rl)
    RelativeLayout activityUploadSkillVideoRl;
    @BindView(R.id.activity_upload_skill_audio_iv)
    ImageView activityUploadSkillAudioIv;
    /**
     * Floating action button that contentAction rotates while fanning the three buttons below in
     * or out.
     */
    @BindView(R.id.upload_skill_action_iv)
    ImageView uploadSkillActionIv;
    /**
     * Gallery-picker button, one of the three fanned buttons; it is GONE whenever the fan is
     * closed.
     */
    @BindView(R.id.upload_skill_select_iv)
    ImageView uploadSkillSelectIv;
    /**
     * Camera button, moved diagonally when the fan opens.
     */
    @BindView(R.id.upload_skill_photo_iv)
    ImageView uploadSkillPhotoIv;
    /**
     * Audio-recorder button, moved left when the fan opens.
     */
    @BindView(R.id.upload_skill_mic_iv)
    ImageView uploadSkillMicIv;

    /**
     * The single audio clip, either a local path under "/storage" or a remote path passed through
     * CDNUtils; empty or null means no audio, and hideText and submit treat both the same way.
     */
    private String voicePath;
    /**
     * The single video, with the same local-versus-remote and empty rules as voicePath; a new
     * SkillCameraEvent of type "video" replaces it.
     */
    private String videoPath;
    /**
     * Created afresh by each initAudio call and released there or in onDestroy; the audio delete
     * button only stops it.
     */
    private MediaPlayer player;
    /**
     * Holds the latest permission-denied dialog, so its yes/no listeners dismiss whichever dialog
     * was built last.
     */
    private CustomDialog dialog;
    /**
     * True while the three action buttons are fanned out; contentAction reads it to pick the
     * direction and then flips it.
     */
    private boolean isClick = false;
    /**
     * Parsed from the "data" extra and read only inside initData for prefilling.
     */
    private SkillExamDetailModel model;
    private String school_name;
    /**
     * Grid adapter bound to photos itself, so every change to photos must be followed by
     * notifyDataSetChanged.
     */
    private CommonAdapter<String> commonAdapter;
    /**
     * Image paths, local or remote, shared by the grid, ImagePreview, the pickers' size checks and
     * submit.
     */
    private List<String> photos = new ArrayList<>();
    /**
     * Exam id from the intent, sent as eId in the commit body.
     */
    private String eId;
    /**
     * Key used in initSetting to find this subject's object inside the indicators "skill" object.
     */
    private String subject;
    /**
     * The three URL arrays collect what the commit will send: submit replaces them with empty
     * arrays, adds remote paths, and onZipEvent appends the URLs returned for uploaded files.
     */
    private JSONArray imageUrls = new JSONArray();
    private JSONArray audioUrls = new JSONArray();
    private JSONArray videoUrls = new JSONArray();
    /**
     * Form titles read from the indicators response; it stays empty until initSetting succeeds and
     * feeds the selectForm dialog.
     */
    private List<String> selectList = new ArrayList<>();

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_upload_skill;
    }

    /**
     * initView must run before initData, because initData calls notifyDataSetChanged on the
     * adapter that initView creates.
     */
    @Override
    public void initBindView(Bundle bundle) {
        // Registered here and unregistered in onDestroy, so SkillCameraEvent and ZipEvent reach
        // this screen for its whole lifetime.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Requests are started with this activity passed to ENet, and the same object is handed to
        // cancelRequest here.
        ENet.cancelRequest(this);
        // player is null when no audio was ever loaded, hence the check before release.
        if (null != player) {
            player.release();
        }
        super.onDestroy();
        // Guarded by isRegistered so the unregister call is skipped when registration never
        // happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only pauses playback and leaves the icon alone; onResume resets the icon to play.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (null != player) {
            if (player.isPlaying()) {
                player.pause();
            }
        }
    }

    /**
     * The title bar's right text is set to "submit" in initView, so tapping it runs submit.
     */
    @Override
    public void onRightTextClick() {
        super.onRightTextClick();
        submit();
    }

    /**
     * The icon is reset because onPause may have paused the clip. If the fan was left open
     * (isClick true), contentAction takes its closing branch, so returning from a picker or the
     * camera shows the buttons collapsed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        activityUploadSkillAudioStatusIv.setImageResource(R.drawable.ic_video_play);
        if (isClick) {
            contentAction();
        }
    }

    /**
     * Reads the subject, eId and school_name extras and sets up the photo grid. Focus goes to the
     * form text view and the soft keyboard is kept hidden, so the name field does not start in
     * edit mode.
     */
    private void initView() {
        setTitle(R.string.upload_works);
        setRightText(R.string.submit);
        // subject is only assigned two lines below, but initSetting reads it inside its response
        // callback, which runs after this method returns.
        initSetting();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        subject = getIntent().getStringExtra("subject");
        eId = getIntent().getStringExtra("eId");
        school_name = getIntent().getStringExtra("school_name");
        activityUploadSkillFormTv.requestFocus();
        // Each cell shows a delete button and an image 180dp tall on a pad and 90dp otherwise,
        // with 10dp margins on the top and both sides. For example, on a phone at density 3 the
        // image is 270px tall.
        commonAdapter = new CommonAdapter<String>(this, R.layout.item_association_gv, photos) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, final int position) {
                viewHolder.getView(R.id.item_association_gv_delete_iv).setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams linearParams;
                if (ViewUtils.isPad()) {
                    linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(180));
                } else {
                    linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(90));
                }
                linearParams.setMargins(SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10), 0);
                ((ImageView) viewHolder.getView(R.id.item_association_gv_iv)).setLayoutParams(linearParams);
                Glide.with(UploadSkillActivity.this).load(CDNUtils.getCdnUrl(item)).into((ImageView) viewHolder.getView(R.id.item_association_gv_iv));
                viewHolder.getView(R.id.item_association_gv_delete_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the index captured when the cell was bound;
                        // notifyDataSetChanged right after rebinds every cell, so the captured
                        // indices match the list again.
                        photos.remove(position);
                        // Removing the last image hides the grid, and hideText shows the
                        // empty-state text if audio and video are also absent.
                        if (photos.size() == 0) {
                            hideText();
                            activityUploadSkillImageGv.setVisibility(View.GONE);
                        }
                        commonAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        activityUploadSkillImageGv.setAdapter(commonAdapter);
        activityUploadSkillImageGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The preview opens on the tapped image, using the same photos list the grid
                // shows.
                new ImagePreview(UploadSkillActivity.this, position, photos).show();
            }
        });
    }

    /**
     * Shows the empty-state text only when no image, audio or video remains. It never hides it;
     * each path that adds media sets it GONE itself.
     */
    private void hideText() {
        if (photos.size() == 0 && StringUtils.isEmpty(voicePath) && StringUtils.isEmpty(videoPath)) {
            activityUploadSkillNoTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the form titles with a GET to /v2/indicators, passing the saved school province and
     * city codes as ac1 and ac2 (empty strings when nothing is saved). A progress view covers the
     * request and is dismissed on every outcome.
     */
    private void initSetting() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("ac1", SPUtils.getInstance().getString("user_school_pro_code", ""));
        map.put("ac2", SPUtils.getInstance().getString("user_school_city_code", ""));
        ENet.get(Constants.URL("/v2/indicators"), this, map, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() == 200) {
                    try {
                        // Expected shape: an array whose first object has "skill" → subject →
                        // "selfDefinecfg", an array of objects with "title". For example,
                        // [{"skill":{"art":{"selfDefinecfg":[{"title":"A"},{"title":"B"}]}}}] with
                        // subject "art" adds "A" and "B" to selectList. Any missing level leaves
                        // the list unchanged.
                        JSONArray jsonArray = new JSONArray(response.body());
                        if (jsonArray.length() > 0) {
                            JSONObject object = jsonArray.optJSONObject(0);
                            JSONObject skillObject = object.optJSONObject("skill");
                            if (skillObject != null) {
                                JSONObject subjectObject = skillObject.optJSONObject(subject);
                                if (subjectObject != null) {
                                    JSONArray selfDefinecfg = subjectObject.optJSONArray("selfDefinecfg");
                                    for (int i = 0; selfDefinecfg != null && i < selfDefinecfg.length(); i++) {
                                        JSONObject optJSONObject = selfDefinecfg.optJSONObject(i);
                                        selectList.add(optJSONObject.optString("title"));
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached after a non-200 code, a parse failure or a success, so the progress view
                // never stays up after a reply.
                dismissProgress();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissProgress();
            }
        });
    }

    /**
     * Edit mode runs only when a non-empty "data" extra is present. It fills the form, title and
     * image grid from the model and keeps just the first audio and the first video, since the
     * screen holds one of each.
     */
    private void initData() {
        String data = getIntent().getStringExtra("data");
        if (!StringUtils.isEmpty(data)) {
            activityUploadSkillNoTv.setVisibility(View.GONE);
            model = JSON.parseObject(data, SkillExamDetailModel.class);
            activityUploadSkillFormTv.setText(model.getC_type());
            activityUploadSkillNameEt.setText(model.getTitle());
            SkillExamDetailModel.WorksBean worksBean = model.getWorks();
            // A null image list becomes an empty one, so photos is never handed a null.
            photos.addAll(worksBean.getImages() != null ? worksBean.getImages() : new ArrayList<String>());
            if (photos.size() > 0) {
                activityUploadSkillImageGv.setVisibility(View.VISIBLE);
            }
            commonAdapter.notifyDataSetChanged();
            voicePath = worksBean.getAudios().size() > 0 ? worksBean.getAudios().get(0) : "";
            videoPath = worksBean.getVideos().size() > 0 ? worksBean.getVideos().get(0) : "";
            if (!StringUtils.isEmpty(voicePath)) {
                activityUploadSkillAudioRl.setVisibility(View.VISIBLE);
                // initAudio loads the saved clip so its length appears and it can be played before
                // any change is made.
                initAudio();
            }
            if (!StringUtils.isEmpty(videoPath)) {
                activityUploadSkillVideoRl.setVisibility(View.VISIBLE);
                Glide.with(UploadSkillActivity.this).load(CDNUtils.getCdnUrl(videoPath)).into(activityUploadSkillVideoIv);
            }
        }
    }

    /**
     * Toggles the fan of three buttons over 250ms and rotates the action button, with fillAfter
     * keeping its final angle. The gallery button moves 100dp up, the mic button 100dp left, and
     * the camera button sqrt(5000) ≈ 70.7dp on both axes. Since sqrt(70.7² + 70.7²) = 100, all
     * three end 100dp from the start, on the up, up-left and left directions.
     */
    private void contentAction() {
        if (!isClick) {
            uploadSkillSelectIv.setVisibility(View.VISIBLE);
            uploadSkillPhotoIv.setVisibility(View.VISIBLE);
            uploadSkillMicIv.setVisibility(View.VISIBLE);
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(uploadSkillSelectIv, "translationY",
                    0, -DensityUtil.dip2px(UploadSkillActivity.this, 100));
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(uploadSkillPhotoIv, "translationY",
                    0, -DensityUtil.dip2px(UploadSkillActivity.this, (float) Math.sqrt(5000)));
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(uploadSkillPhotoIv, "translationX",
                    0, -DensityUtil.dip2px(UploadSkillActivity.this, (float) Math.sqrt(5000)));
            ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(uploadSkillMicIv, "translationX",
                    0, -DensityUtil.dip2px(UploadSkillActivity.this, 100));
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.association_rote);
            animation.setFillAfter(true);
            uploadSkillActionIv.startAnimation(animation);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(250);
            animatorSet.play(objectAnimator1).with(objectAnimator2).with(objectAnimator3).with(objectAnimator4);
            animatorSet.start();
            // Flipped right away rather than when the animation ends, so a second tap during the
            // 250ms runs the opposite branch.
            isClick = !isClick;
        } else {
            // The closing branch plays the same four moves in reverse, from the offsets back to
            // zero.
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.association_rote_return);
            animation.setFillAfter(true);
            uploadSkillActionIv.startAnimation(animation);
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(uploadSkillSelectIv, "translationY",
                    -DensityUtil.dip2px(UploadSkillActivity.this, 100), 0);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(uploadSkillPhotoIv, "translationY",
                    -DensityUtil.dip2px(UploadSkillActivity.this, (float) Math.sqrt(5000)), 0);
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(uploadSkillPhotoIv, "translationX",
                    -DensityUtil.dip2px(UploadSkillActivity.this, (float) Math.sqrt(5000)), 0);
            ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(uploadSkillMicIv, "translationX",
                    -DensityUtil.dip2px(UploadSkillActivity.this, 100), 0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(250);
            animatorSet.play(objectAnimator1).with(objectAnimator2).with(objectAnimator3).with(objectAnimator4);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                // The buttons become GONE only after they are back in place, so they can no longer
                // be tapped while the fan is closed.
                @Override
                public void onAnimationEnd(Animator animator) {
                    uploadSkillSelectIv.setVisibility(View.GONE);
                    uploadSkillPhotoIv.setVisibility(View.GONE);
                    uploadSkillMicIv.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            animatorSet.start();
            isClick = !isClick;
        }
    }

    /**
     * Single-choice dialog over selectList. setSelectedIndex(0) marks the first item after show,
     * so confirming without touching the list picks index 0. The chosen title is written into the
     * form text view, where submit and uploadSkill read it.
     */
    private void selectForm() {
        new MaterialDialog.Builder(this)
                .title(getString(R.string.select) + getString(R.string.show_works_no))
                .titleColor(ContextCompat.getColor(this, R.color.main_color))
                .items(selectList)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        activityUploadSkillFormTv.setText(selectList.get(which));
                        return true; // allow selection
                    }
                })
                .positiveColor(ContextCompat.getColor(this, R.color.main_color))
                .positiveText(getString(R.string.confirm))
                .show().setSelectedIndex(0);
    }

    /**
     * Central click dispatcher for the action button, the three fanned buttons, both media delete
     * buttons and the form field.
     */
    @OnClick({R.id.upload_skill_action_iv, R.id.upload_skill_select_iv, R.id.upload_skill_photo_iv, R.id.upload_skill_mic_iv, R.id.activity_upload_skill_audio_delete_iv, R.id.activity_upload_skill_video_delete_iv, R.id.activity_upload_skill_form_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.upload_skill_action_iv:
                contentAction();
                break;
            case R.id.upload_skill_select_iv:
                selectPic();
                break;
            case R.id.upload_skill_photo_iv:
                camera();
                break;
            case R.id.upload_skill_mic_iv:
                selectAudio();
                break;
            case R.id.activity_upload_skill_audio_delete_iv:
                // Clears the audio and stops a clip that is playing, but keeps the player object;
                // the next initAudio releases it.
                voicePath = "";
                activityUploadSkillAudioRl.setVisibility(View.GONE);
                if (null != player) {
                    if (player.isPlaying()) {
                        player.stop();
                    }
                }
                hideText();
                break;
            case R.id.activity_upload_skill_video_delete_iv:
                // Clearing videoPath alone drops the video from the next submit, because submit
                // reads only the path.
                videoPath = "";
                activityUploadSkillVideoRl.setVisibility(View.GONE);
                hideText();
                break;
            case R.id.activity_upload_skill_form_tv:
                selectForm();
                break;
        }
    }

    /**
     * Asks for storage and microphone permissions and, once they are granted, opens
     * SkillVoiceActivity for result with request code 1, which onActivityResult matches. When any
     * permission is denied it builds a message listing the denied groups and offers a shortcut to
     * the system settings.
     */
    private void selectAudio() {
        AndPermission.with(this)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        Intent intent = new Intent(UploadSkillActivity.this, SkillVoiceActivity.class);
                        startActivityForResult(intent, 1);
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        dialog = new CustomDialog(UploadSkillActivity.this);
                        StringBuilder builder = new StringBuilder();
                        builder.append(getString(R.string.open_permission));
                        // Only READ_EXTERNAL_STORAGE and RECORD_AUDIO add a phrase, so the storage
                        // phrase is added once even when both storage permissions are denied.
                        for (String str : deniedPermissions) {
                            if (str.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                builder.append(getString(R.string.read_and_write_permission));
                            }
                            if (str.equals(Manifest.permission.RECORD_AUDIO)) {
                                builder.append(getString(R.string.mic_permission));
                            }
                        }
                        // Drops the last character of the built text before the closing sentence
                        // is appended.
                        String substring = builder.substring(0, builder.length() - 1);
                        dialog.setMessage(substring + getString(R.string.to_use_function_normal));
                        dialog.setTitle(getString(R.string.permission_application));
                        dialog.setYesOnclickListener(getString(R.string.to_set), new CustomDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                JumpPermissionManagementUtils.GoToSetting(UploadSkillActivity.this);
                                dialog.dismiss();
                            }
                        });

                        dialog.setNoOnclickListener(getString(R.string.cancel), new CustomDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                })
                .start();
    }

    /**
     * Asks for storage, camera and microphone permissions, then opens SkillCameraActivity. It is
     * started without a request code, so onActivityResult receives nothing from it.
     */
    private void camera() {
        AndPermission.with(this)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        Intent intent = new Intent(UploadSkillActivity.this, SkillCameraActivity.class);
                        // With 9 or more images, the camera is opened with showClip true and
                        // showPhoto false.
                        if (photos.size() >= 9) {
                            intent.putExtra("showClip", true);
                            intent.putExtra("showPhoto", false);
                        }
                        startActivity(intent);
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        // Same denial dialog as selectAudio, with a camera phrase added when
                        // CAMERA is among the denied permissions.
                        dialog = new CustomDialog(UploadSkillActivity.this);
                        StringBuilder builder = new StringBuilder();
                        builder.append(getString(R.string.open_permission));
                        for (String str : deniedPermissions) {
                            if (str.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                builder.append(getString(R.string.read_and_write_permission));
                            }
                            if (str.equals(Manifest.permission.CAMERA)) {
                                builder.append(getString(R.string.photo_permission));
                            }
                            if (str.equals(Manifest.permission.RECORD_AUDIO)) {
                                builder.append(getString(R.string.mic_permission));
                            }
                        }
                        String substring = builder.substring(0, builder.length() - 1);
                        dialog.setMessage(substring + getString(R.string.to_use_function_normal));
                        dialog.setTitle(getString(R.string.permission_application));
                        dialog.setYesOnclickListener(getString(R.string.to_set), new CustomDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                JumpPermissionManagementUtils.GoToSetting(UploadSkillActivity.this);
                                dialog.dismiss();
                            }
                        });
                        dialog.setNoOnclickListener(getString(R.string.cancel), new CustomDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                })
                .start();
    }

    /**
     * Asks for storage and camera permissions, then opens SkillPhotoActivity with "max" set to the
     * number of image slots left out of 9.
     */
    private void selectPic() {
        AndPermission.with(this)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        Intent intent = new Intent(UploadSkillActivity.this, SkillPhotoActivity.class);
                        // At 9 or more images the picker gets type "video", and "max" is then 0 or
                        // less. For example, 7 images give max 2, and 9 give type "video" with max
                        // 0.
                        if (photos.size() >= 9) {
                            intent.putExtra("type", "video");
                        }
                        intent.putExtra("max", 9 - photos.size());
                        startActivity(intent);
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        // Same denial dialog as camera, limited to the storage and camera phrases.
                        dialog = new CustomDialog(UploadSkillActivity.this);
                        StringBuilder builder = new StringBuilder();
                        builder.append(getString(R.string.open_permission));
                        for (String str : deniedPermissions) {
                            if (str.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                builder.append(getString(R.string.read_and_write_permission));
                            }
                            if (str.equals(Manifest.permission.CAMERA)) {
                                builder.append(getString(R.string.photo_permission));
                            }
                        }
                        String substring = builder.substring(0, builder.length() - 1);
                        dialog.setMessage(substring + getString(R.string.to_use_function_normal));
                        dialog.setTitle(getString(R.string.permission_application));
                        dialog.setYesOnclickListener(getString(R.string.to_set), new CustomDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                JumpPermissionManagementUtils.GoToSetting(UploadSkillActivity.this);
                                dialog.dismiss();
                            }
                        });
                        dialog.setNoOnclickListener(getString(R.string.cancel), new CustomDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                })
                .start();
    }

    /**
     * Runs on the main thread. "image" events append every path to photos and show the grid;
     * "video" events take the list's first entry as the one video; any other type is ignored. The
     * image count is not capped here, only in the pickers' extras.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setImage(SkillCameraEvent event) {
        List<String> list = event.getList();
        String type = event.getType();
        switch (type) {
            case "image":
                activityUploadSkillNoTv.setVisibility(View.GONE);
                activityUploadSkillImageGv.setVisibility(View.VISIBLE);
                photos.addAll(list);
                commonAdapter.notifyDataSetChanged();
                break;
            case "video":
                videoPath = list.get(0);
                initVideo();
                break;
        }
    }

    /**
     * Handles the audio recorder's result: request code 1 with result code 1, which is
     * RESULT_FIRST_USER and not RESULT_OK (-1). An empty or missing "path" leaves the current
     * audio in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == 1) {
                    String path = data.getStringExtra("path");
                    if (!StringUtils.isEmpty(path)) {
                        voicePath = path;
                        initAudio();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the video row and loads the CDN form of videoPath into the preview image.
     */
    private void initVideo() {
        activityUploadSkillNoTv.setVisibility(View.GONE);
        // Requests a MICRO_KIND thumbnail sized to the screen width by two thirds of it; for
        // example, 1080 wide gives 1080 by 720.
        getVideoThumbnail(videoPath, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth() * 2 / 3, MediaStore.Video.Thumbnails.MICRO_KIND);
        activityUploadSkillVideoRl.setVisibility(View.VISIBLE);
        Glide.with(UploadSkillActivity.this).load(CDNUtils.getCdnUrl(videoPath)).into(activityUploadSkillVideoIv);
    }

    /**
     * Replaces any earlier player, points a new one at the CDN form of voicePath and prepares it
     * asynchronously. If setDataSource or prepareAsync throws, the exception is printed and the
     * player is left unprepared.
     */
    private void initAudio() {
        activityUploadSkillNoTv.setVisibility(View.GONE);
        activityUploadSkillAudioRl.setVisibility(View.VISIBLE);
        if (null != player) {
            player.release();
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(CDNUtils.getCdnUrl(voicePath));
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listeners are attached after prepareAsync, but the prepared callback is delivered
        // later through the main looper, so it still reaches this listener.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Formats the duration in ms as minutes'seconds". For example, 125000 ms gives 125
                // s, which is 2'5".
                String time = (player.getDuration() / 1000 / 60) + "'" + (player.getDuration() / 1000 % 60) + "\"";
                activityUploadSkillAudioTimeTv.setText(time);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Resets the icon when the clip ends, because playAudio only changes it when
                // tapped.
                activityUploadSkillAudioStatusIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_play));
            }
        });
    }

    /**
     * Toggles play and pause on the clip loaded by initAudio and switches the icon to match. It
     * expects player to have been created.
     */
    public void playAudio() {
        if (!player.isPlaying()) {
            player.start();
            activityUploadSkillAudioStatusIv.setImageDrawable(getResources().getDrawable(R.drawable.task_media_pause));
        } else {
            player.pause();
            activityUploadSkillAudioStatusIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_play));
        }
    }

    /**
     * Passes videoPath as stored, without the CDN mapping the preview uses, and leaves resolving
     * it to VideoPlayActivity.
     */
    public void playVideo() {
        Intent intent = new Intent(this, VideoPlayActivity.class);
        intent.putExtra("videoUrl", videoPath);
        startActivity(intent);
    }

    /**
     * Same play/pause toggle as playAudio.
     */
    public void onViewClicked() {
        if (!player.isPlaying()) {
            player.start();
            activityUploadSkillAudioStatusIv.setImageDrawable(getResources().getDrawable(R.drawable.task_media_pause));
        } else {
            player.pause();
            activityUploadSkillAudioStatusIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_play));
        }
    }

    /**
     * Takes a frame from the file at videoPath and scales and crops it to width × height.
     * OPTIONS_RECYCLE_INPUT recycles the first bitmap once it has been scaled.
     */
    private Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap bitmap = null;
        // 获取视频的缩略图
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * Validates in order: the form, the name, then at least one media item, stopping at the first
     * failure with a toast. It then splits each path into a remote URL kept as is or a local file
     * to upload, and starts the three upload streams.
     */
    private void submit() {
        if (StringUtils.isEmpty(activityUploadSkillFormTv.getText().toString())) {
            MyToastUtil.showToast(R.string.select_works_form);
            return;
        }

        if (StringUtils.isEmpty(activityUploadSkillNameEt.getText().toString())) {
            MyToastUtil.showToast(R.string.enter_works_name);
            return;
        }
        if (photos.size() == 0 && StringUtils.isEmpty(voicePath) && StringUtils.isEmpty(videoPath)) {
            MyToastUtil.showToast(R.string.upload_works_first);
            return;
        }
        showProgress();
        // Fresh arrays are needed on every attempt because onZipEvent only appends; a retry after
        // a failed upload would otherwise send URLs twice.
        imageUrls = new JSONArray();
        audioUrls = new JSONArray();
        videoUrls = new JSONArray();
        List<File> imageList = new ArrayList<>();
        List<File> audioList = new ArrayList<>();
        List<File> videoList = new ArrayList<>();
        for (String str : photos) {
            // Images, audio and the video are local when under "/storage". Any other path is sent
            // as is.
            if (!str.startsWith("/storage")) {
                imageUrls.put(str);
            } else {
                imageList.add(FileUtils.getFileByPath(str));
            }
        }
        if (!StringUtils.isEmpty(voicePath)) {
            if (!voicePath.startsWith("/storage")) {
                audioUrls.put(voicePath);
            } else {
                audioList.add(FileUtils.getFileByPath(voicePath));
            }
        }
        if (!StringUtils.isEmpty(videoPath)) {
            if (!videoPath.startsWith("/storage")) {
                videoUrls.put(videoPath);
            } else {
                videoList.add(FileUtils.getFileByPath(videoPath));
            }
        }
        // zip pairs the first value of each stream, with 1 for images, 2 for audio and 3 for
        // video, and maps them to 0 when all three are 200, or to the number of the first failing
        // stream. For example, (200, 500, 200) gives 2, so the progress view is dismissed and no
        // commit is posted.
        Observable.zip(uploadResources(imageList, 1), uploadResources(audioList, 2), uploadResources(videoList, 3), new Function3<Integer, Integer, Integer, Integer>() {
            @Override
            public Integer apply(Integer integer, Integer integer2, Integer integer3) throws Exception {
                if (integer != 200) {
                    return 1;
                }
                if (integer2 != 200) {
                    return 2;
                }
                if (integer3 != 200) {
                    return 3;
                }
                return 0;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer integer) {
                if (integer == 0) {
                    uploadSkill();
                } else {
                    dismissProgress();
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                MyToastUtil.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Builds the commit body from the user JSON saved under "user_info": its _id becomes sId,
     * while name, sn and aId go into sinfo as name, number and school, next to klass and
     * school_name. The works object carries the three URL arrays, and the body is posted to
     * /v2/commits.
     */
    private void uploadSkill() {
        String str_userInfo = SPUtils.getInstance().getString("user_info", null);
        JSONObject jsonBody = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject(str_userInfo);
            jsonBody.put("eId", eId);
            jsonBody.put("sId", jsonObject.getString("_id"));
            jsonBody.put("dropped", 0);
            jsonBody.put("c_type", activityUploadSkillFormTv.getText().toString());
            jsonBody.put("title", activityUploadSkillNameEt.getText().toString());
            JSONObject sInfo = new JSONObject();
            sInfo.put("name", jsonObject.getString("name"));
            sInfo.put("number", jsonObject.getString("sn"));
            sInfo.put("klass", HttpUtils.getKlass());
            sInfo.put("school_name", school_name);
            sInfo.put("school", jsonObject.getString("aId"));
            jsonBody.put("sinfo", sInfo);
            JSONObject work = new JSONObject();
            work.put("images", imageUrls);
            work.put("audios", audioUrls);
            work.put("videos", videoUrls);
            jsonBody.put("works", work);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ENet.post(Constants.URL("/v2/commits"), UploadSkillActivity.this, jsonBody, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                dismissProgress();
                // HTTP 200 with a body code of 200 means success: a toast, then the screen closes.
                // Another body code shows the body's "msg". Any other HTTP code shows "error_msg"
                // from the body.
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        if (jsonObject.optInt("code") == 200) {
                            MyToastUtil.showToast(R.string.upload_success);
                            finish();
                        } else {
                            MyToastUtil.showToast(jsonObject.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject jsonObject2 = new JSONObject(response.body());
                        MyToastUtil.showToast(jsonObject2.optString("error_msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissProgress();
            }
        });
    }

    /**
     * Returns one upload stream per media kind, using the type codes 1, 2 and 3 that submit and
     * onZipEvent match on. An empty list gets a stream that emits 200 right away and never
     * completes, because zip needs only one value from each stream.
     */
    private Observable<Integer> uploadResources(List<File> list, int type) {
        if (list.size() == 0) {
            return Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                    e.onNext(200);
                }
            });
        }
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // The emitter is handed on with the files, and onZipEvent later calls onNext on
                // the emitter its ZipEvent carries to answer this stream.
                ZipPicUtil.zipPic(list, type, e);
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs on the main thread, like submit, so the three URL arrays are only changed on that
     * thread. A non-empty batch is posted with its type, and the result is fed back to the waiting
     * zip through the event's emitter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZipEvent(ZipEvent event) {
        if (event.getFileList().size() > 0) {
            ENet.post(event.getType(), "-1", event.getFileList(), this,
                    new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // Each batch reports its own result: 200 only once its own reply body
                            // has been parsed, 500 otherwise.
                            int uploadResourcesResult = 500;
                            if (response.code() == 200) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body().toString());
                                    Iterator<String> iterator = jsonObject.keys();
                                    while (iterator.hasNext()) {
                                        String next = iterator.next();
                                        // Every key starting with "url" adds its value to the
                                        // array for this batch's type. For example, type 2 with a
                                        // body of {"url0":"a.mp3","size":3} adds "a.mp3" to
                                        // audioUrls and reports 200.
                                        if (next.startsWith("url")) {
                                            JSONObject json = new JSONObject();
                                            if (1 == event.getType()) {
                                                json.put("type", "image");
                                                imageUrls.put(jsonObject.getString(next));
                                            } else if (2 == event.getType()) {
                                                audioUrls.put(jsonObject.getString(next));
                                            } else if (3 == event.getType()) {
                                                videoUrls.put(jsonObject.getString(next));
                                            }
                                        }
                                    }
                                    uploadResourcesResult = 200;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    event.getE().onNext(uploadResourcesResult);
                                    return;
                                }
                            }
                            event.getE().onNext(uploadResourcesResult);
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // The failure is reported before any message is shown, so zip gets its
                            // value even when the error has no response.
                            event.getE().onNext(500);
                            if (response != null) {
                                Throwable exception = response.getException();
                                if (exception != null) {
                                    ToastUtils.showLong("上传文件报错原因:" + exception.getMessage());
                                }
                            } else {
                                ToastUtils.showLong("上传文件报错无响应");
                            }
                            super.onError(response);
                        }

                        @Override
                        public void onFinish() {
                            // Runs after each batch's reply or error: the progress view is
                            // dismissed and the folder given by ComPressUtils.getZipPicPath() is
                            // deleted.
                            super.onFinish();
                            dismissProgress();
                            FileUtils.deleteDir(ComPressUtils.getZipPicPath());
                        }
                    });
        }
    }
}
