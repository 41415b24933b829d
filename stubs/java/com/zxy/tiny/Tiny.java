// Stand-in for com.zxy.tiny.Tiny (an image compression library that no registry serves). The
// project only initialises it, once the user accepts the privacy dialog; the stand-in keeps the
// application it is given.
package com.zxy.tiny;

import android.app.Application;

public class Tiny {
    private static final Tiny INSTANCE = new Tiny();
    private Application mApplication;

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        mApplication = application;
    }
}
