/*
 * Shows the device's photos or videos in a grid, lets the user pick some or shoot a new one with
 * the camera, and then hands the chosen paths on. initBindView reads the launch extras and builds
 * the grid adapter over mediaBeanList. It then loads entries through a MediaStoreHelper callback
 * that refills that same list in place. The adapter's check listener enforces the video length
 * limit, the one-video limit and the photo quota in surplus, and enables or disables the submit
 * button. The camera tile first checks storage and camera permissions. submit then routes the
 * selection by the "from" extra. recycler_media_picker and btn_submit_media must already be bound
 * when initBindView runs, because it uses the grid directly.
 */
package com.allano.chori.android.mediapicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;
import com.allano.chori.android.mediapicker.adapter.MediaPickerAdapter;
import com.allano.chori.android.mediapicker.adapter.MediaPickerGridAdapter;
import com.allano.chori.android.mediapicker.entity.MediaBean;
import com.allano.chori.android.mediapicker.event.MediaResultCallback;
import com.allano.chori.android.mediapicker.event.OnMediaCheckListener;
import com.allano.chori.android.mediapicker.utils.AndroidLifecycleUtils;
import com.allano.chori.android.mediapicker.utils.MediaStoreHelper;
import com.allano.chori.android.mediapicker.utils.MeidaCaptureManager;
import com.allano.chori.android.utils.JumpPermissionManagementUtils;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.view.CustomDialog;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaPickerActivity extends BaseActivity {
    /**
     * Expected values of the "mediaType" extra. Every branch on mediaType compares against these
     * two, so any other value leaves the title unset and makes openCamera do nothing.
     */
    public static final String TYPE_OF_PHOTO = "photo";
    public static final String TYPE_OF_VIDEO = "video";
    /**
     * Set in initBindView and cleared in onDestroy only while it still points at that same
     * instance, so an older instance being destroyed never clears a newer one.
     */
    private static MediaPickerActivity mediaPickerActivity;

    public GridView recycler_media_picker;//图片选择器的九宫格网格
    public Button btn_submit_media;//提交按钮
    private CustomDialog dialog;
    private MediaPickerAdapter mediaPickerAdapter;//选择媒体的适配器
    private MediaPickerGridAdapter mediaPickerGridAdapter;

    private RequestManager mGlideRequestManager;

    /**
     * Replaced in initBindView by the "mediaType" extra, which must be present because equals is
     * called on it right after.
     */
    private String mediaType = TYPE_OF_PHOTO;//数据类型：照片或者视频
    /**
     * Both adapters are given this same list instance. The media store callback clears and refills
     * it in place, so the grid adapter sees the new entries once notified, without being handed a
     * new list.
     */
    private List<MediaBean> mediaBeanList = new ArrayList<>();//需要显示出来的列表

    private MeidaCaptureManager captureManager;
    /**
     * Matches the literal 101 passed to requestPermissions in the camera tile handler and is
     * checked in onRequestPermissionsResult.
     */
    private static final int TAKE_MEDIA_PERMISSIONS = 101;
    List<String> permissionsList = null;
    /**
     * tid and pid come straight from the extras and are only forwarded to the upload screens; from
     * picks the route taken by submit.
     */
    String tid = null;
    String pid = null;
    String from = null;
    /**
     * Number of photos still allowed. 0 means no limit, because the quota check is skipped when it
     * is 0.
     */
    private int surplus = 0;

    private int SCROLL_THRESHOLD = 30;///移动滑动操作的距离

    /**
     * 提交选中的媒体：根据来源跳转上传页面或返回结果
     */
    public void submit() {
        // Three routes: from a task detail screen, start the matching upload activity with tid and
        // pid; from album creation, return result code 204; otherwise return result code 101. The
        // two result routes both use the key "photoPath", even for videos.
        ArrayList<String> strings = mediaPickerGridAdapter.getSelectedMedia();
        // The null check comes first so that a launch without a "from" extra falls through to the
        // default result route instead of failing on equals.
        if (from != null && from.equals("TaskDetailDisplayActivity")) {
            Intent intent = null;
            if (mediaType.equals(TYPE_OF_PHOTO)) {
                intent = new Intent(this, UploadPhotoFileActivity.class);
                intent.putStringArrayListExtra("photoPath", (ArrayList<String>)strings);
            } else if (mediaType.equals(TYPE_OF_VIDEO)) {
                intent = new Intent(this, UploadVideoFileActivity.class);
                intent.putStringArrayListExtra("videoPath", (ArrayList<String>)strings);
            }
            intent.putExtra("tid", tid);
            intent.putExtra("pid", pid);
            startActivity(intent);
            // finish follows startActivity, so the upload screen replaces this picker rather than
            // stacking on top of it.
            finish();
        } else if (from != null && from.equals("CreateAlbumActivity")) {
            Intent i = new Intent();
            i.putStringArrayListExtra("photoPath", (ArrayList<String>)strings);
            // The distinct result codes 204 and 101 let the caller tell the album-creation route
            // from the default one.
            setResult(204, i);
            finish();
        } else {
            Intent i = new Intent();
            i.putStringArrayListExtra("photoPath", (ArrayList<String>)strings);
            setResult(101, i);
            finish();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_media_picker;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        mediaPickerActivity = this;
        // getExtras() must be non-null here, so the launching intent has to carry at least one
        // extra.
        tid = this.getIntent().getExtras().getString("tid");
        pid = this.getIntent().getExtras().getString("pid");
        from = this.getIntent().getExtras().getString("from");
        // A missing "surplus" extra gives 0, which turns the photo quota off.
        surplus = this.getIntent().getIntExtra("surplus", 0);

        //初始化数据类型：图片和视频都用这个mediaType接受
        mediaType = this.getIntent().getStringExtra("mediaType");
        //视频还是照片要设在title上
        if (mediaType.equals(TYPE_OF_PHOTO)) {
            setTitle("手机相册");
        } else if (mediaType.equals(TYPE_OF_VIDEO)) {
            setTitle("手机视频");
        }

        // Kept so that resumeRequestsIfNotDestroyed can resume image loading for this activity.
        mGlideRequestManager = Glide.with(this);
        // Created here, but onActivityResult recreates it if it is null before adding captured
        // media to the gallery.
        captureManager = new MeidaCaptureManager(this);
        mediaPickerAdapter = new MediaPickerAdapter(mediaBeanList, this, mediaType);
        mediaPickerGridAdapter = new MediaPickerGridAdapter(mediaBeanList, this, mediaType);
        // Hands the grid view to the adapter as well as setting the adapter on the grid below.
        mediaPickerGridAdapter.setGridView(recycler_media_picker);

        MediaStoreHelper.getMediaDirs(this, mediaType, new MediaResultCallback() {//传入当前的activity
            @Override                               //同上，区分是在选择图还是在选择视频
            public void onResultCallback(List<MediaBean> mediaDirs) {//提供接口，传入需要写的数据
                // The list is cleared before the null check, so a null result empties
                // mediaBeanList, but the adapter is notified only when data arrives.
                mediaBeanList.clear();//首先清除所有Media的列表
                if (mediaDirs != null) {//只要不空
                    for (int i = 0; i < mediaDirs.size(); i++) {//那么就全部加入进去
                        mediaBeanList.add(mediaDirs.get(i));
                    }
                    mediaPickerGridAdapter.notifyDataSetChanged();//通知适配器，数据已经改变
                }
            }
        });
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recycler_media_picker.setAdapter(mediaPickerGridAdapter);

        mediaPickerGridAdapter.setMediaShotClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Collects only the permissions still missing. An empty list means both are
                // granted and the camera opens at once.
                permissionsList = new ArrayList<String>();
                if (ActivityCompat.checkSelfPermission(MediaPickerActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //申请WRITE_EXTERNAL_STORAGE权限
                    permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (ActivityCompat.checkSelfPermission(MediaPickerActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    //申请CAMERA权限
                    permissionsList.add(Manifest.permission.CAMERA);
                }
                if (permissionsList.size() > 0) {
                    // The "takephoto" flag is stored before the first system request. Any later
                    // tap with permissions still missing shows the custom dialog instead, whose
                    // confirm button opens settings through JumpPermissionManagementUtils.
                    if (!SPUtils.getInstance().getBoolean("takephoto", false)) {
                        SPUtils.getInstance().put("takephoto", true);
                        //开始提交请求权限
                        ActivityCompat.requestPermissions(MediaPickerActivity.this, permissionsList.toArray(new String[permissionsList.size()]), 101);
                    } else {
                        dialog = new CustomDialog(MediaPickerActivity.this);
                        String message = null;
                        // Message choice: both missing or only storage missing gives the
                        // read/write text, and only camera missing gives the photo text.
                        if (ActivityCompat.checkSelfPermission(MediaPickerActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.checkSelfPermission(MediaPickerActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            message = getString(R.string.open_permission) + getString(R.string.read_and_write_permission) + getString(R.string.to_use_function_normal);
                        } else if (ActivityCompat.checkSelfPermission(MediaPickerActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.checkSelfPermission(MediaPickerActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            message = getString(R.string.open_permission) + getString(R.string.photo_permission) + getString(R.string.to_use_function_normal);
                        } else if (ActivityCompat.checkSelfPermission(MediaPickerActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.checkSelfPermission(MediaPickerActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            message = getString(R.string.open_permission) + getString(R.string.read_and_write_permission) + getString(R.string.to_use_function_normal);
                        }
                        if (message != null) {
                            dialog.setMessage(message);
                        }
                        dialog.setTitle(getString(R.string.permission_application));
                        dialog.setYesOnclickListener(getString(R.string.to_set), new CustomDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                JumpPermissionManagementUtils.GoToSetting(MediaPickerActivity.this);
                                dialog.dismiss();
                            }
                        });
                        dialog.setNoOnclickListener(getString(R.string.permission_cancel), new CustomDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                } else {
                    openCamera();
                }
            }
        });

        //selectMedia监听器：每次选择或取消一个图片或者视频之后都会需要触发这个监听器；
        //在这个监听器中需要实现对数据的更新
        mediaPickerGridAdapter.setMediaCheckListener(new OnMediaCheckListener() {
            // Returning false rejects the check. The button state and the limits are derived from
            // selectedItemCount as the adapter reports it.
            @Override
            public boolean onItemCheck(int position, MediaBean media,
                                       int selectedItemCount) {//此处只是确定了点击事件，没有启动动作
                if (mediaType.equals(TYPE_OF_VIDEO)) {
                    // The length test runs before the button is touched, so a rejected long video
                    // leaves the button as it was.
                    if (media.getDuration() > 300000) {//视频时长不能够超过300s
                        MyToastUtil.showToast(getString(R.string.upload_small));
                        return false;
                    }
                    if (selectedItemCount == 0) {
                        btn_submit_media.setEnabled(false);//选中为0，提交不可用

                    } else {
                        btn_submit_media.setEnabled(true);//选中不为0，提交可用
                    }
                    // The button has already been updated for this count before the one-video
                    // rejection below returns false.
                    if (selectedItemCount > 1) {
                        String i = getString(R.string.only_select_one_video);
                        MyToastUtil.showToast(i);
                        return false;
                    }
                }
                // For videos this repeats the update above; for photos it is the only place the
                // submit button is toggled.
                if (selectedItemCount == 0) {
                    btn_submit_media.setEnabled(false);//选中为0，提交不可用
                } else {
                    btn_submit_media.setEnabled(true);//选中不为0，提交可用
                }
                if (mediaType.equals(TYPE_OF_PHOTO)) {
                    if (surplus != 0) {
                        // Example: with surplus 3, counts 1 to 3 pass, and a count of 4 gives 3 -
                        // 4 = -1 and is rejected with a toast.
                        if (surplus - selectedItemCount < 0) {
                            String i = getString(R.string.select_img_less);
                            MyToastUtil.showToast(i);
                            return false;
                        }
                    }
                }


                return true;//点击有效！
            }
        });
    }


    /**
     * Request code 1 is for a photo and 2 is for a video; onActivityResult keys on them.
     */
    private void openCamera() {
        if (this.mediaType.equals(TYPE_OF_PHOTO)) {
            Intent photoCaptureIntent = null;
            try {
                photoCaptureIntent = this.captureManager.dispatchTakePictureIntent();
            } catch (IOException e) {
                // If the capture intent cannot be built, the method returns without launching
                // anything.
                e.printStackTrace();
                return;
            }

            this.startActivityForResult(photoCaptureIntent, 1);
        } else {
            if (this.mediaType.equals(TYPE_OF_VIDEO)) {
                Intent photoCaptureIntent = null;
                // The system video capture intent carries no output target, so the recorded clip's
                // Uri arrives through the result intent's data.
                photoCaptureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                this.startActivityForResult(photoCaptureIntent, 2);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == TAKE_MEDIA_PERMISSIONS) {
            if (grantResults.length > 0 && (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                dialog = new CustomDialog(MediaPickerActivity.this);
                String message = null;
                if (ActivityCompat.checkSelfPermission(MediaPickerActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(MediaPickerActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    message = getString(R.string.open_permission) + getString(R.string.read_and_write_permission) + getString(R.string.to_use_function_normal);
                } else if (ActivityCompat.checkSelfPermission(MediaPickerActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(MediaPickerActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    message = getString(R.string.open_permission) + getString(R.string.photo_permission) + getString(R.string.to_use_function_normal);
                } else if (ActivityCompat.checkSelfPermission(MediaPickerActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(MediaPickerActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    message = getString(R.string.open_permission) + getString(R.string.read_and_write_permission) + getString(R.string.to_use_function_normal);
                }
                if (message != null) {
                    dialog.setMessage(message);
                }
                dialog.setYesOnclickListener(getString(R.string.to_set), new CustomDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        JumpPermissionManagementUtils.GoToSetting(MediaPickerActivity.this);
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
            } else if (grantResults.length > 0 && (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
                // Once both permissions are granted, the camera opens immediately, without a
                // second tap on the camera tile.
                openCamera();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed captures are ignored. Only successful ones are added to the gallery.
        if(resultCode == Activity.RESULT_OK) {
            if(this.captureManager == null) {
                this.captureManager = new MeidaCaptureManager(this);
            }

            if(requestCode == 1) {
                this.captureManager.galleryAddPhoto();
            } else if(requestCode == 2 && data != null) {
                this.captureManager.galleryAddVideo(data.getData());
            }
        }

    }

    private void resumeRequestsIfNotDestroyed() {
        // Skips resuming when AndroidLifecycleUtils says images can no longer be loaded for this
        // activity.
        if (!AndroidLifecycleUtils.canLoadImage(this)) {
            return;
        }
        mGlideRequestManager.resumeRequests();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps the static reference intact if another instance has already
        // replaced it.
        if (mediaPickerActivity == this) {
            mediaPickerActivity = null;
        }
    }

}
