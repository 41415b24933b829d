package com.allano.chori.android.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;

import java.util.UUID;

public class PKUtil {

    /**
     * The device id sent as the DeviceId header and the login's deviceId: ANDROID_ID, or, where
     * the device has none, an id generated once and kept in SP "device_id".
     */
    public static String getM2(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = SPUtils.getInstance().getString("device_id");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                SPUtils.getInstance().put("device_id", id);
            }
        }
        return id;
    }
}
