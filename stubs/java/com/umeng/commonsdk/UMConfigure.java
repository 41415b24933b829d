// Stand-in for com.umeng.commonsdk.UMConfigure (the Umeng analytics service; its served jar fails
// class verification on a JVM): a plain stand-in whose init accepts the settings and sends
// nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}
