package com.allano.chori.android;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.OkGo;

/**
 * The application class named in the manifest: keeps the application context for getContext()
 * and sets up the libraries the code relies on (utilcode's activity tracking, preferences and
 * toasts; OkGo's client with its cookie jar).
 */
public class IArtApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Utils.init(this);
        OkGo.getInstance().init(this);
    }

    public static Context getContext() {
        return context;
    }
}
