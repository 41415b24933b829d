// Stand-in for com.zxy.tiny.Tiny (an image compression library that no registry serves). The
// project only initialises it, once the user accepts the privacy dialog; there is nothing to set up.
package com.zxy.tiny;

import android.app.Application;

public class Tiny {
    private static final Tiny INSTANCE = new Tiny();

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
    }
}
