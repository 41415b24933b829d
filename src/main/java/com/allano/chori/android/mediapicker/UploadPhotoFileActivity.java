/*
 * Lets the user gather up to nine photos and an optional note, then submit them as one task
 * commit. The starting photo paths, tid and pid come from the launching Intent. imageList backs
 * the grid and gets a trailing "add" placeholder whenever it holds fewer than nine entries.
 * Tapping the placeholder opens MediaPickerActivity, and the returned paths are appended before
 * the grid is rebuilt. Submitting strips the placeholder and uploads the files to /v1/assets;
 * mHandler then posts the returned URLs, user fields and task ids to /v2/taskcommits, while cancel
 * and back both open the same give-up dialog.
 */
package com.allano.chori.android.mediapicker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.ExitAlertUtils;
import com.allano.chori.android.utils.GlideOpitionUtils;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.utils.NetworkUtils;
import com.allano.chori.android.view.AlbumGridView;
import com.allano.chori.android.view.CustomDialog;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadPhotoFileActivity extends BaseActivity {
    private EditText etNote;
    private TextView tvUploadCancel;
    private TextView tvUploadMedia;
    private AlbumGridView activity_picker_upload_gv;
    /**
     * Trimmed note text captured when the upload starts; mHandler reads it later as the commit's
     * info field, so it holds the text as it was at tap time, not when the response arrives.
     */
    private String noteInf;

    @Override
    protected int getContentLayoutId() {
        return R.layout.picker_uploadphoto;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleLayoutVisible(View.GONE);
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        // Extras are read before initView so renderGridView sees the passed paths; getExtras() is
        // dereferenced directly, so the launching Intent has to carry extras.
        imageList = getIntent().getStringArrayListExtra("photoPath");
        tid = getIntent().getExtras().getString("tid");
        pid = getIntent().getExtras().getString("pid");
        initView();
    }

    private void initView() {
        // The grid view must be found before renderGridView runs, because that method sets the
        // adapter on it.
        activity_picker_upload_gv = (AlbumGridView) findViewById(R.id.activity_picker_upload_gv);
        renderGridView();
        tvUploadCancel = (TextView) findViewById(R.id.upload_cancel);
        tvUploadCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitAlertUtils.showExitAlert(dialog, getString(R.string.reminder), getString(R.string.are_you_sure_give_up_edit), yesOnclickListener);
            }
        });
        tvUploadMedia = (TextView) findViewById(R.id.upload_media);
        tvUploadMedia.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works on a copy so removing the "add" placeholder for the upload does not remove
                // the add tile from the grid still on screen.
                ArrayList<String> uploadList = new ArrayList<>(imageList);
                uploadList.remove("add");
                uploadMediaFile(uploadList);
            }
        });
        etNote = (EditText) findViewById(R.id.et_note);
        dialog = new CustomDialog(this);
        // Confirming the give-up dialog finishes the activity and closes the dialog; the cancel
        // button and the back key both show the dialog with this listener.
        yesOnclickListener = new CustomDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                UploadPhotoFileActivity.this.finish();
                dialog.dismiss();
            }

        };
    }

    /**
     * Paths shown in the grid, in display order; an "add" entry stands for the add tile, not a
     * file, and is kept last.
     */
    ArrayList<String> imageList = new ArrayList<>();

    /**放弃编辑的dialog*/
    CustomDialog dialog;
    CustomDialog.onYesOnclickListener yesOnclickListener;

    private String userId = null;
    /**
     * Token read from the saved user_info JSON and passed to the upload and commit calls; it keeps
     * its previous value when a later read finds no Authorization key.
     */
    String authorization = null;
    String tid = null;
    String pid = null;

    /**
     * Refreshes userId and authorization from the user_info preference. It then starts the asset
     * upload only when the list is non-empty and the network is available. The result arrives
     * later as a message on mHandler, which also closes the progress shown here.
     */
    public void uploadMediaFile(List<String> mediaImage) {
        noteInf = etNote.getText().toString().trim();
        String userInfo = SPUtils.getInstance().getString("user_info");
        if (userInfo != null) {
            try {
                JSONObject dataJsonObj = new JSONObject(userInfo);
                if (!dataJsonObj.isNull("_id")) {
                    userId = dataJsonObj.getString("_id");
                }
                if (!dataJsonObj.isNull("Authorization")) {
                    authorization = dataJsonObj.getString("Authorization");
                }
            } catch (JSONException e) {
                // A parse failure is only logged; the upload still goes ahead with whatever
                // authorization was set before.
                e.printStackTrace();
            }
        }
        if (mediaImage != null && mediaImage.size() > 0) {
            if (NetworkUtils.isNetworkAvailable(UploadPhotoFileActivity.this)) {
                showProgress(getString(R.string.wait_for_upload));
                NetworkUtils.uploadMediaFile(
                        UploadPhotoFileActivity.this.getApplicationContext(),
                        Constants.URL("/v1/assets"), mediaImage, 1, authorization, mHandler);
            } else {
                MyToastUtil.showToast(getString(R.string.no_net));
            }
        } else {
            MyToastUtil.showToast(getString(R.string.image_not_empty));
        }
    }

    /**
     * Rebuilds the grid from imageList and appends the "add" placeholder when fewer than nine
     * entries exist, so a full set of nine photos shows no add tile. Each call creates a new
     * adapter over the same list.
     */
    private void renderGridView() {
        if (imageList != null && imageList.size() >= 0) {
            if (imageList.size() < 9) {
                imageList.add("add");
            }
            CommonAdapter<String> adapter = new CommonAdapter<String>(this, R.layout.item_create_album_gv, imageList) {
                @Override
                protected void convert(ViewHolder viewHolder, final String path, final int position) {
                    final ImageView iv = viewHolder.getView(R.id.item_create_album_iv);
                    final ImageView deleTv = viewHolder.getView(R.id.item_create_album_delete);
                    // The placeholder shows the add drawable and hides the delete badge; every
                    // other entry is loaded from CDNUtils.getCdnUrl(path) and shows the badge.
                    if (StringUtils.equals("add", path)) {
                        deleTv.setVisibility(View.GONE);
                        Glide.with(UploadPhotoFileActivity.this)
                                .load(R.drawable.add)
                                .apply(GlideOpitionUtils.getFixOptions())
                                .into(iv);
                        iv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the number of free slots. imageList.size() counts the
                                // placeholder, so +1 adds it back: with four photos plus "add" the
                                // size is 5, and 9 - 5 + 1 = 5 more may be picked.
                                lanuchImagePicker(9 - imageList.size() + 1);
                            }
                        });
                    } else {
                        deleTv.setVisibility(View.VISIBLE);
                        Glide.with(UploadPhotoFileActivity.this)
                                .load(CDNUtils.getCdnUrl(path))
                                .apply(GlideOpitionUtils.getCenterOptions())
                                .into(iv);
                    }
                    deleTv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes by the index captured when the cell was bound. Below nine
                            // entries the placeholder is then removed and re-appended so it stays
                            // last. For example, deleting one of nine photos (no add tile) leaves
                            // eight and appends "add".
                            imageList.remove(position);
                            if (imageList != null && imageList.size() < 9) {
                                imageList.remove("add");
                                imageList.add("add");
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
            };
            activity_picker_upload_gv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives the upload result, and the int under "flag" picks the branch. Flags 0 and 8 show
     * the no-network toast; flag 7 carries the uploaded assets as a JSON string under
     * "mediaArray". Every message ends by closing the progress dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            int flag = bundle.getInt("flag");
            if (flag == 0) {
                MyToastUtil.showToast(UploadPhotoFileActivity.this.getString(R.string.no_net));
            } else if (flag == 8) {
                MyToastUtil.showToast(UploadPhotoFileActivity.this.getString(R.string.no_net));
            } else if (flag == 7) {
                String mediaArray = bundle.getString("mediaArray");
                if (mediaArray != null) {
                    try {
                        //封装关联创意作业的taskCommit接口数据
                        JSONObject taskCommitJsonObject = new JSONObject();
                        // The commit body combines saved user fields (_id is sent as sId, grade
                        // and klass as ints), tid and pid from the Intent, the uploaded URLs, the
                        // note and the current year. Keys missing from user_info are left out.
                        String userInfo = SPUtils.getInstance().getString("user_info");
                        if (userInfo != null) {
                            JSONObject dataJsonObj = new JSONObject(userInfo);
                            if (!dataJsonObj.isNull("aId")) {
                                taskCommitJsonObject.put("aId", dataJsonObj.getString("aId"));
                            }
                            if (!dataJsonObj.isNull("_id")) {
                                taskCommitJsonObject.put("sId", dataJsonObj.getString("_id"));
                            }
                            if (!dataJsonObj.isNull("grade")) {
                                taskCommitJsonObject.put("grade", dataJsonObj.getInt("grade"));
                            }
                            if (!dataJsonObj.isNull("klass")) {
                                taskCommitJsonObject.put("klass", dataJsonObj.getInt("klass"));
                            }
                            if (!dataJsonObj.isNull("Authorization")) {
                                authorization = dataJsonObj.getString("Authorization");
                            }
                        }
                        if (tid != null) {
                            taskCommitJsonObject.put("tId", tid);
                        }
                        if (pid != null) {
                            taskCommitJsonObject.put("pId", pid);
                        }
                        JSONObject mediaItem = new JSONObject(mediaArray);
                        JSONArray picAssets = new JSONArray();
                        // Takes half the object's key count as the number of images, reading "url"
                        // for the first and "url1", "url2", and so on after it; an object with six
                        // keys gives three assets read from url, url1 and url2.
                        for (int i = 0; i < mediaItem.length() / 2; i++) {
                            JSONObject assetspic = new JSONObject();
                            assetspic.put("type", "image");
                            if (i == 0) {
                                assetspic.put("url", mediaItem.getString("url"));
                            } else {
                                assetspic.put("url", mediaItem.getString("url" + i));
                            }
                            picAssets.put(assetspic);
                        }
                        if (picAssets.length() > 0) {
                            taskCommitJsonObject.put("assets", picAssets);
                        }
                        if (noteInf != null) {
                            taskCommitJsonObject.put("info", noteInf);
                        }
                        Calendar calendar = Calendar.getInstance();
                        int year = calendar.get(Calendar.YEAR);
                        taskCommitJsonObject.put("year", year);
                        LogUtils.i("lsw", "taskCommitJsonObject" + taskCommitJsonObject);
                        if (taskCommitJsonObject.length() > 0) {
                            // The network is checked again because the commit is a second request,
                            // made only after the asset upload has answered.
                            if (NetworkUtils.isNetworkAvailable(UploadPhotoFileActivity.this)) {
                                NetworkUtils.postTaskContent(UploadPhotoFileActivity.this,
                                        Constants.URL("/v2/taskcommits"),
                                        taskCommitJsonObject.toString(),
                                        authorization,
                                        UploadPhotoFileActivity.this);
                            } else {
                                MyToastUtil.showToast(UploadPhotoFileActivity.this.getString(R.string.no_net));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                MyToastUtil.showToast(getString(R.string.upload_source_material_success));
            }
            dismissProgress();
        }
    };

    /**
     * Asks for write-storage permission, then opens MediaPickerActivity in photo mode with max
     * sent as "surplus". The picker's reply returns through onActivityResult under request code
     * 100; a denied permission does nothing.
     */
    private void lanuchImagePicker(final int max) {
        AndPermission.with(UploadPhotoFileActivity.this)
                .requestCode(100)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        Intent it = new Intent(UploadPhotoFileActivity.this, MediaPickerActivity.class);
                        it.putExtra("from", "UploadPhotoFileActivity");
                        it.putExtra("surplus", max);
                        it.putExtra("mediaType", "photo");
                        startActivityForResult(it, 100);
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {

                    }
                })
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 for request 100 is taken. The placeholder is removed first so new
        // paths land before it, and renderGridView re-appends it while there is room: three photos
        // plus add, picking two, gives five photos then add.
        if (requestCode == 100 && resultCode == 101) {
            ArrayList<String> imagePathList = data.getStringArrayListExtra("photoPath");
            imageList.remove("add");
            imageList.addAll(imagePathList);
            renderGridView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a first, non-repeated back press opens the give-up dialog; the method returns false
        // in every case.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            ExitAlertUtils.showExitAlert(dialog, getString(R.string.reminder), getString(R.string.are_you_sure_give_up_edit), yesOnclickListener);
        }
        return false;
    }

    public Dialog mLoading;
}
