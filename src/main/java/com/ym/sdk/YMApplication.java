/*
 * Application that forwards its three lifecycle events to the YMSDK singleton, each after the
 * framework's own handling; attachBaseContext passes both the application and the base context.
 */
package com.ym.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 清单中的Application，把生命周期交给 YMSDK
 */
public class YMApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        YMSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        YMSDK.getInstance().onAppCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        YMSDK.getInstance().onAppConfigurationChanged(newConfig);
    }
}
