/*
 * Shows an app-update prompt as a popup sized from the screen, with an update button and a close
 * icon that both report to an UpdateAppListener. The constructor first inflates and sizes the
 * layout. It then checks a forced-update setting and, when that setting applies, removes the ways
 * to close the window; the click handlers are wired only after that. setContent and setCode can
 * fill the text fields any time after construction, since the views already exist. A listener must
 * be set before the user taps, because the handlers call it without a null check.
 */
package com.allano.chori.android.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAppPopupWindow extends PopupWindow {

    private Context mContext;

    private Button bt_update;
    private ImageView iv_cancel;
    private TextView tv_version_code;
    private TextView tv_content;

    /**
     * Receives both button taps; stays null until setUpdateAppListener is called.
     */
    private UpdateAppListener updateAppListener;

    public UpdateAppPopupWindow(Context context) {
        this.mContext = context;
        initView();
        initData();
    }


    private void initView() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_update_app, null);
        bt_update = (Button) view.findViewById(R.id.popupwindow_update_app_update_bt);
        iv_cancel = (ImageView) view.findViewById(R.id.iv_bottom);
        tv_version_code = (TextView) view.findViewById(R.id.popupwindow_version_code_tv);
        tv_content = (TextView) view.findViewById(R.id.popupwindow_update_app_content_tv);

        //设置弹出窗体的大小：宽为屏幕宽度的5/6，高为屏幕高度的4/5
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

        // The popup size comes from the display: a 1080 x 1920 screen gives a 900 x 1536 popup,
        // and the integer division truncates any remainder.
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        setWidth(width * 5 / 6);
        setHeight(height * 4 / 5);
        this.setContentView(view);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // A fully transparent (alpha 0) color, so no window background shows around the inflated
        // layout.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        //把这个添加到PopuWindow里面去
        this.setContentView(view);


        //是否强制更新
        try {
            // Expects JSON shaped like {"android":{"studentVersion":"..."}}. A missing key throws
            // a JSONException that the inner catch prints. The outer catch swallows any other
            // exception, and either way the window stays closable.
            if (!Constants.FORCE_UPDATE_VERSION_CONF.isEmpty()) {
                try {
                    JSONObject jb = new JSONObject(Constants.FORCE_UPDATE_VERSION_CONF);
                    String studentVersion = jb.getJSONObject("android").getString("studentVersion");
                    if (!studentVersion.isEmpty()) {
                        String versionName = HttpUtils.getAppVersionName(mContext);
                        // Forced when the configured version is at or after the installed
                        // version name, compared component by component.
                        if (compareVersions(studentVersion, versionName) >= 0) {
                            //强制更新：不可关闭
                            iv_cancel.setVisibility(View.INVISIBLE);
                            TextView tv_find_new_version = (TextView) view.findViewById(R.id.tv_find_new_version);
                            tv_find_new_version.setText("版本更新");
                            // Reverses the focusable and outside-touchable settings made above, so
                            // a tap outside no longer dismisses the window.
                            setFocusable(false);
                            setOutsideTouchable(false);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {

        }
    }

    private void initData() {


        bt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onYes may throw a JSONException, which is only printed here; nothing in this
                // handler dismisses the window.
                try {
                    updateAppListener.onYes();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateAppListener.onNo();
            }
        });
    }


    /**
     * Returns the sign of a dotted-version comparison, part by part. Missing trailing parts count
     * as "0", so "1.2" equals "1.2.0". When both parts parse as Long they compare numerically, so
     * "1.10" beats "1.9". If either part fails to parse, the trimmed strings compare lexically, so
     * "2b" vs "10" is positive because '2' > '1'. A nonzero result may be larger than 1 in
     * magnitude.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i].trim() : "0";
            String y = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                c = Long.valueOf(x).compareTo(Long.valueOf(y));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    public void setContent(String content){
        tv_content.setText(content);
    }

    public void setCode(String code) {
        tv_version_code.setText(code);
    }



    /**
     * 更新弹窗的按钮回调
     */
    public interface UpdateAppListener {
        /**
         * Declared to throw JSONException, which the update button's click handler catches.
         */
        void onYes() throws JSONException;
        void onNo();

    }

    public void setUpdateAppListener(UpdateAppListener updateAppListener) {
        this.updateAppListener = updateAppListener;
    }
}
