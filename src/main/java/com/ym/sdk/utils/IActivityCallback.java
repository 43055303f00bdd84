/*
 * Lifecycle hooks for the game activity, one for each event UnityPlayerActivity forwards to YMSDK,
 * with matching names and arguments; onBackPressed becomes onBackPress.
 */
package com.ym.sdk.utils;

import android.content.Intent;

/**
 * 游戏Activity生命周期回调，YMSDK 转发
 */
public interface IActivityCallback {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onRestart();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Intent intent);

    void onBackPress();
}
