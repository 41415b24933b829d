/*
 * Shows a consent dialog on launch that can only be left by choosing one of its two buttons.
 * Declining finishes every activity and kills the process. Agreeing initializes the Tiny and Umeng
 * SDKs, saves a "privacy" flag through SPUtils, and replaces the task with NewH5Activity. The
 * dialog text has two clickable spans over the bracketed policy and agreement titles, each opening
 * a web page through an ACTION_VIEW intent. The screen stays on while this activity is shown.
 */
package com.allano.chori.android.activity.privacy;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.allano.chori.android.IArtApplication;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.h5.NewH5Activity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.umeng.commonsdk.UMConfigure;
import com.zxy.tiny.Tiny;

public class Privacy extends AppCompatActivity {

    /**
     * Kept as a field so the agree handler can dismiss it before leaving.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        startDialog();
    }

    private void startDialog() {
        dialog = new AlertDialog.Builder(Privacy.this).create();
        // show() comes before setContentView because an AlertDialog installs its own layout when
        // first shown, and setting the window content afterwards replaces it.
        dialog.show();
        // Back presses and outside taps do not close the dialog, so the user must agree or
        // decline.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.privacy_dialog_intimate);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setAttributes(window.getAttributes());

            TextView tv_1 = window.findViewById(R.id.tv_1);
            TextView tv_cancel = window.findViewById(R.id.tv_cancel);
            TextView tv_agree = window.findViewById(R.id.tv_agree);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining ends the app outright: all activities finish, then this process is
                    // killed.
                    ActivityUtils.finishAllActivities();
                    Process.killProcess(Process.myPid());
                }
            });
            tv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The third-party SDKs are initialized only after the user agrees.
                    Tiny.getInstance().init(getApplication());
                    UMConfigure.init(IArtApplication.getContext(), "YOUR_UMENG_APP_KEY",
                            "bie", UMConfigure.DEVICE_TYPE_PHONE, null);

                    SPUtils.getInstance().put("privacy", true);
                    Intent intent = new Intent();
                    // CLEAR_TASK with NEW_TASK removes this activity and everything beneath it, so
                    // NewH5Activity becomes the task root and Back cannot return to the consent
                    // screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    );
                    intent.setClass(Privacy.this, NewH5Activity.class);
                    // Dismissed before the switch, since clearing the task destroys this activity
                    // and a dialog still showing would outlive its window.
                    dialog.dismiss();
                    Privacy.this.startActivity(intent);

                }
            });

            String mHint1 = "　欢迎您使用雅颂应用。我们将按法律法规要求，采取严格的安全保护措施，保护您的个人隐私信息。\n　在您使用我方提供的服务时，请您详细阅读《隐私政策》《用户协议》详细了解我方收集存储、使用、披露和保护您的个人信息的举措，进而帮助您更多地保护您的隐私。";

            tv_1.setText(mHint1);

            // The spans below use fixed character offsets into this text, so any change to the
            // wording needs them recomputed. The text before the first bracket is 66 characters,
            // counting the leading full-width spaces and the newline, so the six-character title
            // 《隐私政策》 covers 66 to 72 and 《用户协议》 covers 72 to 78.
            String whole_txt = "　欢迎您使用雅颂应用。我们将按法律法规要求，采取严格的安全保护措施，保护您的个人隐私信息。\n" + "　在您使用我方提供的服务时，请您详细阅读《隐私政策》《用户协议》详细了解我方收集存储、使用、披露和保护您的个人信息的举措，进而帮助您更多地保护您的隐私。";

            //设置其部分内容的点击事件，主要设置ClickableSpan
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            spannableString.append(whole_txt);

            // 《隐私政策》
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Opens the policy page in whichever app handles ACTION_VIEW for this URL.
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://choir.app" + ".example/%E9%9B%85%E9%A2%82%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96%20.html"));
                    startActivity(webIntent);

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Draws the link in the app's main colour without an underline, so it reads as
                    // highlighted text.
                    ds.setColor(getResources().getColor(R.color.main_color));
                    ds.setUnderlineText(false);//去掉下划线
                }
            }, 66, 72, 0);

            // 《用户协议》
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Same handling as the policy link, opening the user agreement page.
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://choir.app" + ".example/%E9%9B%85%E9%A2%82%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE%20.html"));
                    startActivity(webIntent);

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.main_color));
                    ds.setUnderlineText(false);//去掉下划线

                }
            }, 72, 78, 0);

            tv_1.setMovementMethod(LinkMovementMethod.getInstance());//如果想让TextView的ClickableSpan内容可点击,必须要调用setMovementMethod()

            // Replaces the plain text set above; BufferType.SPANNABLE keeps the clickable spans
            // attached.
            tv_1.setText(spannableString, TextView.BufferType.SPANNABLE);

        }

    }

    private void enterApp() {
    }

    private void startFinish() {
        finish();
    }
}
