package com.allano.chori.android;

import android.app.Application;
import android.content.Context;

/**
 * The application class named in the manifest.
 */
public class IArtApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
