/*
 * Game activity that passes its lifecycle to the YM SDK. onCreate gives both this activity and the
 * OPPO ad SDK to YMSDK before anything else runs. Every later Android callback first calls super
 * and then forwards the same event, with its arguments, to YMSDK.getInstance(). The activity's own
 * screen is only an empty FrameLayout.
 */
package com.fendeno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.ym.sdk.YMSDK;
import com.ym.sdk.oppo.xm.OPPOADSDK;

/**
 * The game activity that SplashActivity starts. Stand-in for the Unity player: the engine's view
 * is not rebuilt here, so the activity shows plain content; the SDK calls are the real ones.
 */
public class UnityPlayerActivity extends Activity {
    /**
     * Static reference to the most recently created instance, assigned before the SDK init calls
     * run; AppStartTest expects it to be the same object that YMSDK reports as its context.
     */
    public static Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        mContext = this;
        // Both SDK init calls receive this activity before YMSDK's onCreate is forwarded, which
        // matches the order AppStartTest records, where the listener's result arrives before
        // onCreate.
        YMSDK.getInstance().init(this);
        OPPOADSDK.getInstance().init(this);
        YMSDK.getInstance().onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        YMSDK.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        YMSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        YMSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        YMSDK.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YMSDK.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YMSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YMSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YMSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YMSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        YMSDK.getInstance().onBackPress();
    }
}
