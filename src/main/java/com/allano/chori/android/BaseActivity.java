/*
 * Abstract base for the app's activities: it wraps each subclass layout inside a shared frame with
 * a title bar, lays the window out edge to edge under the status bar, and offers a reusable
 * loading dialog and custom toasts. onCreate drives a fixed order: inflate the frame, insert the
 * subclass content through getLayoutId, apply or remove status-bar padding, wire the title views
 * to one click listener, bind ButterKnife, then call initBindView. Title clicks route to
 * overridable hook methods, and baseHandler lets other code trigger toasts and the loading dialog
 * by message. The dialog and its view are created once, reused for the activity's life, and closed
 * in onDestroy before unbinding.
 */
package com.allano.chori.android;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allano.chori.android.utils.MyToastUtil;

/**
 * Description:activity基类
 *
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Container inside the shared frame that receives the subclass layout; it is looked up in
     * onCreate before getLayoutId adds content to it.
     */
    private RelativeLayout contentView;
    /**
     * The title bar views below are filled in by initTitleLayout, so they stay null until onCreate
     * has passed that call.
     */
    ImageView leftIcon;
    TextView leftText;
    TextView centerTitle;
    ImageView titleCenterIcon;
    TextView rightText;
    ImageView rightIcon;
    ImageView rightIcon2;
    RelativeLayout titleLayout;
    RelativeLayout titleBgRl;
    /**
     * The dialog pieces are created by the first showProgress call and reused afterwards;
     * dismissProgress reads dialogImageView only after checking mProgressDialog, which is never
     * set before it.
     */
    private TextView dialogTextView;
    private ImageView dialogImageView;
    private View dialogView;
    /**
     * Outer frame from activity_base that becomes the window's content view; the status-bar
     * padding is applied to it.
     */
    public RelativeLayout parentView;
    private Dialog mProgressDialog;
    /**
     * Released in onDestroy.
     */
    Unbinder unbinder;

    /**
     * One shared listener for the six clickable title views, dispatching on view id to the hook
     * methods, so subclasses react by overriding a hook rather than setting listeners; the center
     * icon and title background get no listener here.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_left_icon:
                    onLeftIconClick();
                    break;
                case R.id.title_left_text:
                    onLeftTextClick();
                    break;
                case R.id.title_center_text:
                    onTitleClick();
                    break;
                case R.id.title_right_text:
                    onRightTextClick();
                    break;
                case R.id.title_right_icon:
                    onRightIconClick();
                    break;
                case R.id.title_right_icon2:
                    onRightIconClick2();
                    break;
            }
        }
    };

    /**
     * Returning 0 leaves the container empty, since getLayoutId then skips inflation.
     */
    protected abstract int getContentLayoutId();

    /**
     * 控件初始化,在标题栏和ButterKnife绑定之后调用
     *
     * @param savedInstanceState 保存的状态
     */
    public abstract void initBindView(Bundle savedInstanceState);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //禁止横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Inflated without a parent, so setContentView later gives the frame its full-window size.
        parentView = (RelativeLayout) getLayoutInflater().inflate(R.layout.activity_base, null);
        contentView = (RelativeLayout) parentView.findViewById(R.id.activity_container);
        // Must run before initTitleLayout and ButterKnife.bind, which look views up through the
        // activity's content view.
        setContentView(getLayoutId());
        // With the fullscreen layout flags set in getLayoutId the frame would otherwise draw under
        // the status bar; subclasses wanting content behind it override isStatusPadding to return
        // false.
        if (isStatusPadding()) {
            addStatusPadding();
        } else {
            deleteStatusPadding();
        }
        initTitleLayout();
        // Binding after the content is inserted lets annotated fields in subclasses resolve, and
        // initBindView runs last so it can use them.
        unbinder = ButterKnife.bind(this);
        initBindView(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public ImageView getTitleCenterIcon() {
        return titleCenterIcon;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applied on each focus gain; a window with this flag keeps the screen on while it is
        // visible.
        if (hasFocus) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * 默认返回true
     */
    public boolean isStatusPadding() {
        return true;
    }

    /**
     * 删除顶部padding
     */
    public void deleteStatusPadding() {
        // Below API 19 neither padding method changes anything, matching getLayoutId, which only
        // changes the status bar from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            parentView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * 恢复顶部padding
     */
    public void addStatusPadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Top padding equals the status bar height, e.g. 72 px on a device where the system
            // value is 24dp at 3x density.
            parentView.setPadding(0, getStatusBarHeight(this), 0, 0);
        }
    }

    /**
     * Returns the assembled root view rather than an id: it sets the window up to draw behind the
     * status bar, hides the support action bar so only the custom title bar shows, and inserts the
     * subclass layout into contentView.
     */
    public View getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Transparent status bar, content laid out behind it
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // Color 0 is fully transparent, so the frame's own background shows through the
                // status bar.
                window.setStatusBarColor(0);
            }
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        getSupportActionBar().hide();
        if (getContentLayoutId() != 0) {
            // Inflated without a parent, so explicit MATCH_PARENT params are set before adding it,
            // making it fill the container.
            View view = getLayoutInflater().inflate(getContentLayoutId(), null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
            contentView.addView(view);
        }

        return parentView;
    }

    /**
     * Reads the platform's status_bar_height dimension by name; getIdentifier returns 0 when it is
     * absent, in which case this returns 0 and addStatusPadding adds no space.
     */
    public static int getStatusBarHeight(Context ctx) {
        Resources rs = ctx.getResources();
        int id = rs.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            int size = rs.getDimensionPixelSize(id);
            return size;
        }
        return 0;
    }

    /**
     * 初始化标题栏
     */
    private void initTitleLayout() {
        // Uses the activity's findViewById, so setContentView must have run; each of the six
        // clickable views must exist or setting its listener throws.
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        leftIcon = (ImageView) findViewById(R.id.title_left_icon);
        leftText = (TextView) findViewById(R.id.title_left_text);
        centerTitle = (TextView) findViewById(R.id.title_center_text);
        rightText = (TextView) findViewById(R.id.title_right_text);
        rightIcon = (ImageView) findViewById(R.id.title_right_icon);
        rightIcon2 = (ImageView) findViewById(R.id.title_right_icon2);
        titleCenterIcon = (ImageView) findViewById(R.id.title_center_icon);
        titleBgRl = (RelativeLayout) findViewById(R.id.title_bg_rl);

        leftIcon.setOnClickListener(clickListener);
        leftText.setOnClickListener(clickListener);
        centerTitle.setOnClickListener(clickListener);
        rightText.setOnClickListener(clickListener);
        rightIcon.setOnClickListener(clickListener);
        rightIcon2.setOnClickListener(clickListener);
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setTitleLayoutVisible(int visible) {
        titleLayout.setVisibility(visible);
    }

    public RelativeLayout getTitleLayout() {
        return titleLayout;
    }

    /**
     * Setting an image also makes the icon visible again, undoing hideLeftIcon.
     */
    public void setLeftIcon(int resId) {
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(resId);
    }

    public ImageView getLeftIcon() {
        return leftIcon;
    }

    public void hideLeftIcon() {
        leftIcon.setVisibility(View.GONE);
    }

    /**
     * Unlike setRightText, this leaves visibility alone, so text set after hideLeftText stays
     * hidden.
     */
    public void setLeftText(String text) {
        leftText.setText(text);
    }

    public void setLeftText(int resourceId) {
        leftText.setText(getString(resourceId));
    }

    public void hideLeftText() {
        leftText.setVisibility(View.GONE);
    }

    public TextView getLeftText() {
        return leftText;
    }

    public void setTitle(String title) {
        centerTitle.setText(title);
    }

    public TextView getTabTitle() {
        return centerTitle;
    }

    public void setTitle(int resourceId) {
        centerTitle.setText(getString(resourceId));
    }

    /**
     * 设置右侧图标点击按钮
     */
    public void setRightIcon(int resId) {
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(resId);
    }

    public void hideRightIcon() {
        // INVISIBLE, unlike the GONE used by the other hide methods, keeps the icon's space so
        // neighbouring title views do not shift.
        rightIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置右侧图标点击按钮
     */
    public void setRightIcon2(int resId) {
        rightIcon2.setVisibility(View.VISIBLE);
        rightIcon2.setImageResource(resId);
    }

    public void hideRightIcon2() {
        rightIcon2.setVisibility(View.GONE);
    }

    /**
     * 设置右侧文字
     */
    public void setRightText(String text) {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(text);
    }

    public void setRightText(int resourceId) {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(getString(resourceId));
    }

    public void hideRightText() {
        rightText.setVisibility(View.GONE);
    }

    public TextView getRightText() {
        return rightText;
    }

    /**
     * 左侧按钮点击监听
     */
    public void onLeftIconClick() {
        // Default back action closes this activity; subclasses override it to intercept.
        finish();
    }

    /**
     * 左侧文字点击监听
     */
    public void onLeftTextClick() {
    }

    /**
     * 标题点击监听
     */
    public void onTitleClick() {
    }

    /**
     * 右侧图标点击监听
     */
    public void onRightIconClick() {
    }

    /**
     * 右侧图标点击监听
     */
    public void onRightIconClick2() {
    }

    /**
     * 右侧文字点击监听
     */
    public void onRightTextClick() {
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public RelativeLayout getTitleBgRl() {
        return titleBgRl;
    }

    public void setTitleBgRl(RelativeLayout titleBgRl) {
        // Only replaces the reference returned by getTitleBgRl; the view in the layout is
        // untouched.
        this.titleBgRl = titleBgRl;
    }

    //--------------loading框处理-----------------

    public void showProgress(String message) {
        // The HUD view is inflated once and reused, so repeated calls only update the message and
        // the spinner.
        if (dialogView == null) {
            dialogView = getLayoutInflater().inflate(R.layout.progress_hud, null);
            dialogTextView = (TextView) dialogView.findViewById(R.id.message);
            dialogImageView = (ImageView) dialogView.findViewById(R.id.spinnerImageView);
        }
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(this, R.style.ProgressHUD);
            mProgressDialog.setContentView(dialogView);
            // Outside touches do not close it; the back key still can, since a Dialog is
            // cancelable by default.
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        // A null or empty message hides the text line and leaves only the spinner, e.g.
        // showProgress("") shows a bare spinner.
        if (TextUtils.isEmpty(message)) {
            dialogTextView.setVisibility(View.GONE);
        } else {
            dialogTextView.setVisibility(View.VISIBLE);
            dialogTextView.setText(message);
        }
        // The spinner image's background must be an AnimationDrawable, otherwise this cast throws
        // ClassCastException; it is started only when not already running.
        AnimationDrawable spinner = (AnimationDrawable) dialogImageView.getBackground();
        if (!spinner.isRunning()) {
            spinner.start();
        }
        // Calling again while shown only refreshes the text, since the same dialog is reused.
        mProgressDialog.show();
    }

    public void showProgress() {
        String hint = getString(R.string.loading);
        showProgress(hint);
    }

    public void dismissProgress() {
        // Does nothing if the dialog was never created or is already hidden, so onDestroy and the
        // handler can call it at any time.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            AnimationDrawable spinner = (AnimationDrawable) dialogImageView.getBackground();
            if (spinner.isRunning()) {
                spinner.stop();
            }
            mProgressDialog.dismiss();
        }
    }

    public boolean isProgressShowing() {
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    /**
     * Created without an explicit Looper, it binds to the thread constructing the activity, the
     * main thread, so other threads can send it messages to touch the UI. what 1 shows msg.obj's
     * text as a toast and is ignored when obj is null, 2 shows the default loading dialog, 3
     * dismisses it, and other codes do nothing; e.g. what=1 with obj "Saved" shows a "Saved"
     * toast.
     */
    public Handler baseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {//显示短时Toast
                if (msg.obj != null) {
                    String result = msg.obj.toString();
                    showToast(result);
                }
            } else if (msg.what == 2) {//显示loading
                showProgress();
            } else if (msg.what == 3) {//关闭loading
                dismissProgress();
            }
        }
    };

    /**
     * 显示短时Toast
     */
    public void showToast(String str) {
        // Each call inflates a fresh item_toast view and passes it to MyToastUtil with
        // Toast.LENGTH_SHORT, so toasts share no view.
        View mView = LayoutInflater.from(this).inflate(R.layout.item_toast, null);
        TextView toastTv = (TextView) mView.findViewById(R.id.toast_tv);
        toastTv.setText(str);
        MyToastUtil toast = new MyToastUtil(this, mView, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Same as the String version, resolving the resource to text first.
     */
    public void showToast(int inRes) {
        View mView = LayoutInflater.from(this).inflate(R.layout.item_toast, null);
        TextView toastTv = (TextView)mView.findViewById(R.id.toast_tv);
        toastTv.setText(getString(inRes));
        MyToastUtil toast = new MyToastUtil(this, mView, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before super.onDestroy while the window still exists; ButterKnife
        // bindings are released afterwards, so bound views must not be used past this point.
        dismissProgress();
        super.onDestroy();
        unbinder.unbind();
    }
}
