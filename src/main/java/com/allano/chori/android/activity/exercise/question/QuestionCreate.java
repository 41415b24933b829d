/*
 * Shows up to two snapshot images from a question log. For "snapshotUrl1" and then "snapshotUrl2",
 * a non-empty value is decoded as Base64 into the image view, its container is made visible, and
 * the decoded bytes are appended to localBytes. Absent or empty keys leave their container
 * untouched and add nothing, so localBytes gains zero, one or two entries in key order.
 */
package com.allano.chori.android.activity.exercise.question;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.allano.chori.android.utils.Base64ToByteUtils;
import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class QuestionCreate {
    /**
     * 渲染图片
     */
    public static void renderImage(JSONObject questionLog, LinearLayout rl_imgs1, ImageView pg_img1, LinearLayout rl_imgs2, ImageView pg_img2, ArrayList localBytes
    ) {
        if (questionLog.has("snapshotUrl1") && !StringUtils.isEmpty(questionLog.optString("snapshotUrl1"))) {
            rl_imgs1.setVisibility(View.VISIBLE);
            pg_img1.setImageBitmap(Base64ToByteUtils.stringToBitmap(questionLog.optString("snapshotUrl1")));
            localBytes.add(Base64ToByteUtils.base64ToByte(questionLog.optString("snapshotUrl1")));
        }
        if (questionLog.has("snapshotUrl2") && !StringUtils.isEmpty(questionLog.optString("snapshotUrl2"))) {
            rl_imgs2.setVisibility(View.VISIBLE);
            pg_img2.setImageBitmap(Base64ToByteUtils.stringToBitmap(questionLog.optString("snapshotUrl2")));
            localBytes.add(Base64ToByteUtils.base64ToByte(questionLog.optString("snapshotUrl2")));

        }
    }
}
