/*
 * Shows the signed-in student's profile (name, school, class, gender, student number, avatar) from
 * the "user_info" JSON saved in SPUtils, and lets the student replace the avatar. Tapping the
 * avatar opens a bottom popup; the camera or gallery path first checks storage and camera
 * permissions, then goes through the crop screen, compression by ZipPicUtil, and finally
 * onZipEvent. onZipEvent uploads the file, writes the returned URL to the student record and
 * refreshes both the cached user and the image. EventBus registration lasts only from onStart to
 * onStop, so zip results and achievement-badge events are handled only while the fragment is
 * started.
 */
package com.allano.chori.android.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.allano.chori.android.BaseFragment;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.minesecondpage.AboutUsActivity;
import com.allano.chori.android.activity.minesecondpage.MineAchievementActivity;
import com.allano.chori.android.activity.security.SecurityCenterActivity;
import com.allano.chori.android.event.ShowAchievementBadgeEvent;
import com.allano.chori.android.event.ZipEvent;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.ComPressUtils;
import com.allano.chori.android.utils.GlideOpitionUtils;
import com.allano.chori.android.utils.HttpUtils;
import com.allano.chori.android.utils.JumpPermissionManagementUtils;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.utils.NetworkUtils;
import com.allano.chori.android.utils.SetGravatar;
import com.allano.chori.android.utils.ViewUtils;
import com.allano.chori.android.utils.ZipPicUtil;
import com.allano.chori.android.utils.crop.ClipHeaderActivity;
import com.allano.chori.android.view.CustomDialog;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request codes for permissions and for started activities share one set of constants. The fields
 * below keep state between the permission callback, the activity results and the handler.
 */
public class MineFragment extends BaseFragment {

    /** 打开相机的请求码*/
    private static final int CODE_CAMERA_REQUEST = 100;
    /** 从相册中选择的请求 码*/
    private static final int CODE_GALLERY_REQUEST = 101;
    /** 图片裁剪的请求码*/
    private static final int CODE_RESULT_REQUEST = 102;
    /**使用照相机权限的请求码*/
    private static final int SHOOT_PHOTO_PERMISSIONS = 103;
    /**相册获取的权限请求码*/
    private static final int CHOICE_PHOTO_PERMISSIONS = 104;
    /**
     * Popup from the last showPopwindow call; it is kept in a field so that later steps, such as
     * the handler's flag 13 branch, can dismiss it.
     */
    private PopupWindow window;
    public TextView tvSchoolName;
    public TextView tvClassName;
    public ImageView ivStudentGender;
    public TextView tvStudentname;
    public RelativeLayout rlOutLogin;
    ImageView ivStudentHead;
    TextView tvStuNumber;
    CustomDialog dialog;
    /**
     * Grade labels indexed by grade number minus one, so grade 1 maps to index 0 and grade 12 to
     * index 11; filled in initViews.
     */
    private String [] number2ChinaGrade;

    /** 申请权限的集合*/
    List<String> permissionsList =null;

    /**
     * Fixed path the camera writes its photo to; it is deleted before each capture and checked for
     * existence after it.
     */
    private static final File USER_ICON = new File(Environment.getExternalStorageDirectory()+"/iArt", "/usericon.jpg");
    /**
     * Profile values parsed from "user_info" in initViews; the handler reuses sId, studentName,
     * aId and auth to build its student update.
     */
    String sId = null;
    String studentName = null;
    String schoolName = null;
    String aId = null;
    int gender = 0;
    int classNum = 0;
    int gradeNum = 0;
    /**
     * Authorization value from the saved user JSON; the handler needs it, together with name, id
     * and headUrl, before it sends an update.
     */
    String auth = null;
    /**
     * 上传后返回的头像地址
     */
    String headUrl = null;
    public RelativeLayout rl_about_us;
    RelativeLayout rl_personal_achievement;
    public ImageView iv_mine_new_achievement;

    /**
     * Root view kept from onCreateView so onActivityCreated can look up and bind views on it.
     */
    View view = null;

    //跳转到成就
    public void goToAchievement() {
        Intent intent = new Intent(getActivity(), MineAchievementActivity.class);
        getActivity().startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tablets get a separate layout; both layouts must provide the same view ids, because
        // initViews uses them without null checks.
        if (ViewUtils.isPad()) {
            view = inflater.inflate(R.layout.fragment_mine_pad, null);
        } else {
            view = inflater.inflate(R.layout.fragment_mine, null);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The avatar view is looked up directly and then ButterKnife binds this fragment's
        // annotated views on the same root; initViews must run after this because it dereferences
        // those views.
        ivStudentHead = view.findViewById(R.id.iv_student_head);
        ButterKnife.bind(this, view);
        initViews();
    }

    private void initViews() {
        // Built here rather than at field initialisation because getString needs the fragment to
        // be attached.
        number2ChinaGrade = new String[]{
                getString(R.string.first_grade),
                getString(R.string.second_grade),
                getString(R.string.third_grade),
                getString(R.string.fourth_grade),
                getString(R.string.fifth_grade),
                getString(R.string.sixth_grade),
                getString(R.string.seventh_grade),
                getString(R.string.eighth_grade),
                getString(R.string.ninth_grade),
                getString(R.string.high_one),
                getString(R.string.high_two),
                getString(R.string.high_three)};
        // Ensures the directory holding USER_ICON exists before the camera is asked to write into
        // it.
        File rootFile = new File(Environment.getExternalStorageDirectory()+"/iArt");
        if(!rootFile.exists()){
            rootFile.mkdirs();
        }
        // Each field below is read only when present and non-null, so missing keys leave the field
        // defaults (null or 0). A parse failure jumps to the catch and skips every label after the
        // failing key.
        String user_info = SPUtils.getInstance().getString("user_info");
        if (user_info!=null) {
            try {
                JSONObject jsonObject = new JSONObject(user_info);
                if (!jsonObject.isNull("_id")) {
                    sId = jsonObject.getString("_id");
                }
                if (!jsonObject.isNull("name")) {
                    studentName = jsonObject.getString("name");
                }
                if (!jsonObject.isNull("sn")) {
                    tvStuNumber.setText(jsonObject.optString("sn"));
                }
                if (!jsonObject.isNull("aId")) {
                    aId = jsonObject.getString("aId");
                }
                if (!jsonObject.isNull("gender")) {
                    gender = jsonObject.getInt("gender");
                }
                if (!jsonObject.isNull("grade")) {
                    gradeNum = jsonObject.getInt("grade");
                }
                if (!jsonObject.isNull("klass")) {
                    classNum = jsonObject.getInt("klass");
                }
                if (!jsonObject.isNull("Authorization")) {
                    auth = jsonObject.getString("Authorization");
                }
                String aNme = null;
                if (!jsonObject.isNull("aName")) {
                    aNme = jsonObject.getString("aName");
                }

                if (aNme != null) {
                    tvSchoolName.setText(aNme);
                } else {
                    tvSchoolName.setText(getString(R.string.no));
                }

                if (studentName != null) {
                    tvStudentname.setText(studentName);
                } else {
                    tvStudentname.setText(getString(R.string.un_know));
                }
                // When a saved icon URL exists, a random "key" query value gives the request a
                // fresh URL each time and disk caching is off, so Glide fetches the current image
                // instead of a cached copy. With no saved icon, a default drawable is chosen by
                // HttpUtils.getGender(), not by the parsed gender field.
                if(!SPUtils.getInstance().getString("user_icon").equals("")){
                    Glide.with(getActivity())
                            .load(CDNUtils.getCdnUrl(SPUtils.getInstance().getString("user_icon"))+"?key="+Math.random())
                            .apply(GlideOpitionUtils.getWrongCircleOptions(getContext()).diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(ivStudentHead);
                }else {
                    if (1 == HttpUtils.getGender()) {
                        SetGravatar.setGravatar(getActivity(), R.drawable.student_1, R.drawable.loadingerror, ivStudentHead);
                    } else {
                        SetGravatar.setGravatar(getActivity(), R.drawable.student_0, R.drawable.loadingerror, ivStudentHead);
                    }
                }
                // Class text is shown only when both numbers are positive. Example: grade 10,
                // class 3 gives number2ChinaGrade[9] + "3" + the classes string, with no grade
                // word. Grade 5, class 2 gives number2ChinaGrade[4] + the grade string + "2" + the
                // classes string.
                if (classNum > 0 && gradeNum > 0) {
                    if (gradeNum > 8) {
                        tvClassName.setText(number2ChinaGrade[(gradeNum - 1)] + classNum + getString(R.string.classes));
                    } else {
                        tvClassName.setText(number2ChinaGrade[(gradeNum - 1)] + getString(R.string.grade) + classNum + getString(R.string.classes));
                    }
                } else {
                    tvClassName.setText(getString(R.string.no));
                }
                // Only gender 1 gets the boy icon; 0, a missing key and any other value all show
                // the girl icon.
                if (gender == 1) {
                    ivStudentGender.setImageResource(R.drawable.boy);
                } else {
                    ivStudentGender.setImageResource(R.drawable.girl);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        rlOutLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SecurityCenterActivity.class));
            }
        });

        ivStudentHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopwindow();
            }
        });
        rl_about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), AboutUsActivity.class);
                getActivity().startActivity(in);
            }
        });

        // The achievement row only shows a toast here; goToAchievement holds the navigation to
        // MineAchievementActivity.
        rl_personal_achievement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort("功能暂未启用~");
            }
        });
    }


    /**
     * A new PopupWindow is inflated on every avatar tap; the three rows choose camera, gallery or
     * cancel.
     */
    private void showPopwindow() {
        LogUtils.i("jd", "showPopwindow");
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.activity_set_head_icon_popwindow, null);
        // A background drawable together with focusable lets the back key or a touch outside close
        // the popup.
        window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable drawable = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(drawable);
        window.setAnimationStyle(R.style.pickerIcon);
        window.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        RelativeLayout rlShoot = popupView.findViewById(R.id.rl_shot);
        RelativeLayout rlPhoto = popupView.findViewById(R.id.rl_photo);
        RelativeLayout rlCancel = popupView.findViewById(R.id.rl_cancel);
        rlShoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加需要申请的权限到集合里面
                permissionsList = new ArrayList<>();
                // Only permissions not yet granted are collected, so an empty list means the
                // camera can start right away.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add(Manifest.permission.CAMERA);
                }
                if (permissionsList.size() > 0) {
                    window.dismiss();
                    // The "shooticon" preference records that the system prompt was already shown
                    // once. The first time, the permissions are requested and the result arrives
                    // in onRequestPermissionsResult; later taps skip the prompt and show a dialog
                    // that sends the user to the settings screen.
                    if (!SPUtils.getInstance().getBoolean("shooticon", false)) {
                        SPUtils.getInstance().put("shooticon", true);
                        requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), SHOOT_PHOTO_PERMISSIONS);
                    } else {
                        dialog = new CustomDialog(getContext());
                        String errorMessage = null;
                        // The message names what is missing. Storage and camera both denied gives
                        // the read/write text, only camera denied gives the photo text, and only
                        // storage denied gives the read/write text again. If none match, the
                        // message is left unset.
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            errorMessage = getString(R.string.open_permission) + getString(R.string.read_and_write_permission) + getString(R.string.to_use_function_normal);
                        } else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            errorMessage = getString(R.string.open_permission) + getString(R.string.photo_permission) + getString(R.string.to_use_function_normal);
                        } else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            errorMessage = getString(R.string.open_permission) + getString(R.string.read_and_write_permission) + getString(R.string.to_use_function_normal);
                        }
                        if (errorMessage != null) {
                            dialog.setMessage(errorMessage);
                        }
                        dialog.setTitle(getString(R.string.permission_application));
                        dialog.setYesOnclickListener(getString(R.string.to_set), new CustomDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                JumpPermissionManagementUtils.GoToSetting(getActivity());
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
                } else {
                    // The capture is started before the popup is dismissed; in the gallery branch
                    // the order is reversed. Both orders end with the popup closed and the picker
                    // launched.
                    choseHeadImageFromCameraCapture();
                    window.dismiss();
                }
            }
        });
        rlPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery path needs only READ_EXTERNAL_STORAGE and uses its own "takeicon"
                // preference, which works like "shooticon" above.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    window.dismiss();
                    if (!SPUtils.getInstance().getBoolean("takeicon", false)) {
                        SPUtils.getInstance().put("takeicon", true);
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, CHOICE_PHOTO_PERMISSIONS);
                    } else {
                        dialog = new CustomDialog(getContext());
                        dialog.setMessage(getString(R.string.open_permission) + getString(R.string.read_and_write_permission) + getString(R.string.to_use_function_normal));
                        dialog.setTitle(getString(R.string.permission_application));
                        dialog.setYesOnclickListener(getString(R.string.to_set), new CustomDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                JumpPermissionManagementUtils.GoToSetting(getActivity());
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
                } else {
                    window.dismiss();
                    choseHeadImageFromGallery();
                }
            }
        });
        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permissions are checked again here rather than read from grantResults, so the decision
        // reflects the current state even for permissions that were already granted before the
        // request.
        switch (requestCode) {
            case SHOOT_PHOTO_PERMISSIONS:
                // 查看是否权限都开启
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    choseHeadImageFromCameraCapture();
                } else {
                    // The same denial dialog as in showPopwindow: the message depends on which of
                    // storage and camera is still missing.
                    dialog = new CustomDialog(getContext());
                    String errorMessage = null;
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        errorMessage = getString(R.string.open_permission) + getString(R.string.read_and_write_permission) + getString(R.string.to_use_function_normal);
                    } else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        errorMessage = getString(R.string.open_permission) + getString(R.string.photo_permission) + getString(R.string.to_use_function_normal);
                    } else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        errorMessage = getString(R.string.open_permission) + getString(R.string.read_and_write_permission) + getString(R.string.to_use_function_normal);
                    }
                    if (errorMessage != null) {
                        dialog.setMessage(errorMessage);
                    }
                    dialog.setTitle(getString(R.string.permission_application));
                    dialog.setYesOnclickListener(getString(R.string.to_set), new CustomDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            JumpPermissionManagementUtils.GoToSetting(getActivity());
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
                break;
                case CHOICE_PHOTO_PERMISSIONS:
                    //查看是否开启权限
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        choseHeadImageFromGallery();
                    } else {
                        dialog = new CustomDialog(getContext());
                        dialog.setMessage(getString(R.string.open_permission) + getString(R.string.read_and_write_permission) + getString(R.string.to_use_function_normal));
                        dialog.setTitle(getString(R.string.permission_application));
                        dialog.setYesOnclickListener(getString(R.string.to_set), new CustomDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                JumpPermissionManagementUtils.GoToSetting(getActivity());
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
                    break;
            default:
                break;
        }
    }

    /**
     * 从相册中选择图片
     *
     */
    private void choseHeadImageFromGallery() {
        // The action is replaced by ACTION_GET_CONTENT while the image MIME type stays set; the
        // chosen image's URI comes back as data in onActivityResult under CODE_GALLERY_REQUEST.
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; each branch relies on its own check instead. The camera
        // branch tests that USER_ICON exists, and the gallery and crop branches test for a
        // non-null data intent.
        switch (requestCode) {
            case CODE_CAMERA_REQUEST:
                LogUtils.i("jd", "data" + data);
                // The camera returns no data URI because EXTRA_OUTPUT was set, so the photo is
                // read back from USER_ICON.
                if (USER_ICON.exists()) {
                    Uri uri = Uri.fromFile(USER_ICON);
                    photoClip(uri);
                }
                break;
            case CODE_GALLERY_REQUEST:
                if (data != null) {
                    photoClip(data.getData());
                }
                break;
            case CODE_RESULT_REQUEST:
                // ClipHeaderActivity's result intent carries the cropped image URI, which
                // uploadHead resolves to a file.
                if (data != null) {
                    //直接上传
                    uploadHead(data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 启动相机
     *
     */
    private void choseHeadImageFromCameraCapture() {
        Intent intentFromCapture = new Intent();
        intentFromCapture.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // Deleting the previous photo first means the existence check in onActivityResult only
        // passes if this capture wrote a new file.
        if (USER_ICON.exists()) {
            USER_ICON.delete();
        }
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //如果在Android7.0以上,使用FileProvider获取Uri
            fileUri = FileProvider.getUriForFile(getContext(), "com.allano.chori.android.provider", USER_ICON);
        } else {    //否则使用Uri.fromFile(file)方法获取Uri
            fileUri = Uri.fromFile(USER_ICON);

        }
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // Grants the camera app access to the content URI that it is asked to write to.
        intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
    }

    /**
     * 剪切图片
     *
     */
    private void photoClip(Uri uri) {
        // A null URI, for example a gallery result without data, ends the flow with no crop
        // screen.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getContext(), ClipHeaderActivity.class);
        intent.setData(uri);
        // Tells the crop activity the side length of the square to produce.
        intent.putExtra("side_length", 200);
        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    /**
     * Turns the cropped URI into a file and hands it to ZipPicUtil with type 1. The upload itself
     * happens later in onZipEvent when the matching ZipEvent arrives.
     */
    public void uploadHead(Intent picData) {
        Uri fileUri = picData.getData();
        // getRealFilePath may return null for unknown URI schemes or a missing DATA column. That
        // null path goes straight to FileUtils.getFileByPath.
        String path = getRealFilePath(getContext(), fileUri);
        List<File> files = new ArrayList<>();
        File file = FileUtils.getFileByPath(path);
        files.add(file);
        if (files.size() > 0) {
            // The list always holds one entry at this point, so the size check always passes.
            ZipPicUtil.zipPic(files, 1, null);
        }
    }

    /**
     * Runs on the main thread after compression, and only while the fragment is between onStart
     * and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZipEvent(final ZipEvent event) {
        // Two requests are chained: the POST uploads the files and returns JSON with "url", then a
        // PUT stores that URL as the student's "portrait". The local user cache and the avatar are
        // updated only after the PUT succeeds.
        if (event.getFileList().size() > 0) {
            ENet.post(event.getType(), "-1", event.getFileList(), getActivity(), new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        // A response body without "url" makes optString return an empty string,
                        // which is still sent as the portrait.
                        JSONObject obj = new JSONObject(response.body().toString());
                        String url = obj.optString("url");
                        JSONObject object = new JSONObject();
                        object.put("portrait", url);
                        ENet.put(Constants.URL("/v2/students") + "/" + HttpUtils.getId(), getActivity(), object, new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    // The cached user JSON is updated in place and saved back
                                    // through HttpUtils.initUser, so later reads of the user see
                                    // the new portrait. The "user_icon" preference that initViews
                                    // reads is not changed here.
                                    JSONObject jsonObject = HttpUtils.getUser();
                                    jsonObject.put("portrait", url);
                                    HttpUtils.initUser(jsonObject.toString());
                                    RequestOptions options = GlideOpitionUtils.getOptions(getActivity(), 1, true, HttpUtils.getGender() == 0 ? R.drawable.student_0 : R.drawable.student_1);
                                    // Skipping the memory cache stops Glide from showing an older
                                    // bitmap for the same CDN URL.
                                    options.skipMemoryCache(true);
                                    Glide.with(getActivity()).load(CDNUtils.getCdnUrl(url)).apply(options).into(ivStudentHead);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Response<String> response) {

                    // A response carrying an exception shows its message; a response without an
                    // exception shows nothing; a null response shows the no-response toast.
                    if (response != null) {
                        Throwable throwable = response.getException();
                        if (throwable != null) {
                            ToastUtils.showLong("上传图片报错原因:" + throwable.getMessage());
                        }
                    } else {
                        ToastUtils.showLong("上传图片报错无响应");
                    }
                    super.onError(response);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Runs after success and after error, so the compressed files are removed
                    // either way.
                    FileUtils.deleteDir(ComPressUtils.getZipPicPath());
                }
            });
        }

    }

    /**
     * 获取文件真实路径
     */
    public String getRealFilePath(final Context context, final Uri uri) {
        // Returns a filesystem path for a URI: null for a null URI, the URI path for file or
        // scheme-less URIs, and the MediaStore DATA column for content URIs. Any other scheme
        // returns null.
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the DATA column is requested; a provider without that column gives an index of
            // -1, which leaves data null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row or column was found.
                cursor.close();
            }
        }
        return data;
    }

    @Override
    public void onDestroyView() {
        // Cancels ENet requests tied to the host activity, the same object passed to ENet.post and
        // ENet.put above, before the views their callbacks update are torn down.
        ENet.cancelRequest(getActivity());
        super.onDestroyView();
    }

    /**
     * Handles results sent by NetworkUtils, keyed by the int "flag" in the message bundle. This
     * handler passes itself to putEditStudent, so the result of that call returns here.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            // Flags 0, 12 and 14 only show a toast. Flag 11 carries the upload JSON under
            // "iconUrl" and triggers the student update. Flag 13 finishes by showing the new
            // avatar. Any other flag does nothing.
            int flag = data.getInt("flag");
            if (flag == 0) {
                MyToastUtil.showToast(getString(R.string.network_anomaly));
            } else if (flag == 12) {
                MyToastUtil.showToast(getString(R.string.upload_head_icon_fail));
            } else if (flag == 11) {
                // headUrl is set only when the JSON has a non-null "url". The PUT is sent only
                // when name, auth, headUrl and sId are all known; aId may still be null.
                String iconUrl = data.getString("iconUrl");
                if (iconUrl != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(iconUrl);
                        if (!jsonObject.isNull("url")) {
                            headUrl = jsonObject.getString("url");
                        }
                        if (studentName != null && auth != null && headUrl != null && sId != null) {
                            JSONObject object = new JSONObject();
                            object.put("name", studentName);
                            object.put("aId", aId);
                            object.put("portrait", headUrl);
                            if (NetworkUtils.isNetworkAvailable(getContext())) {
                                // Passes the Authorization value explicitly along with the JSON
                                // body and this handler.
                                NetworkUtils.putEditStudent(Constants.URL("/v2/students") + "/" + sId,
                                        mHandler, object.toString(), auth, getContext());
                            } else {
                                MyToastUtil.showToast(getString(R.string.no_net));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (flag == 13) {
                // Closes the picker popup if one was ever shown.
                if (window != null) {
                    window.dismiss();
                }

                // Without a stored headUrl, the default avatar for the gender is shown instead.
                if (headUrl != null) {
                    try {
                        Thread thread = new Thread();
                        thread.sleep(2000);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // The random "key" query makes the URL differ from any cached one, so the new
                    // image is fetched.
                    Glide.with(getActivity()).load(headUrl+"?key="+Math.random()).apply(GlideOpitionUtils.getWrongCircleOptions(getActivity())).into(ivStudentHead);

                    // Saving the URL under "user_icon" lets initViews show this avatar on the next
                    // load.
                    SPUtils.getInstance().put("user_icon",headUrl);
                } else {
                    if (1 == HttpUtils.getGender()) {
                        SetGravatar.setGravatar(getActivity(), R.drawable.student_1, R.drawable.loadingerror, ivStudentHead);
                    } else {
                        SetGravatar.setGravatar(getActivity(), R.drawable.student_0, R.drawable.loadingerror, ivStudentHead);
                    }
                }

            } else if (flag == 14) {
                MyToastUtil.showToast(getString(R.string.change_head_icon_fail));
            }
        }
    };


    /**
     * Dismisses any permission dialog still on screen so its window is not left attached to a
     * finished activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 实时渲染成就徽章
     * @param content
     */
    private void renderAchievementBadge(String content){
        // showBadge is true only when the first array element has "newest" equal to 1. Example:
        // [{"newest":1}] shows the badge, while [] or [{"newest":0}] hides it.
        boolean showBadge = false;
        try {
            // Empty or null content returns before setVisibility, leaving the badge as it was.
            // Invalid JSON is caught and hides the badge.
            if (StringUtils.isEmpty(content)) {
                return;
            }
            JSONArray array = new JSONArray(content);
            if (array.length() > 0) {
                JSONObject jsonObject = array.getJSONObject(0);
                if (!jsonObject.isNull("newest") && (jsonObject.getInt("newest") == 1)) {
                    showBadge = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        iv_mine_new_achievement.setVisibility(showBadge ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否显示成就徽章
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AchievementBadge(ShowAchievementBadgeEvent achievementBadgeEvent){
        // Sets the badge directly from the event's flag; it is delivered on the main thread while
        // the fragment is registered.
        iv_mine_new_achievement.setVisibility(achievementBadgeEvent.isShowAchievementBadge() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here pairs with the unregister in onStop, so events sent while the fragment
        // is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The isRegistered check avoids unregistering when registration did not happen, for
        // example if onStart failed partway.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
