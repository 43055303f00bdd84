/*
 * Forwards level and event calls to the user plugin that init gets from PluginFactory. When there
 * is no plugin, each call is only written to the debug log under the tag YMMID, with its
 * arguments.
 */
package com.ym.sdk.plugins;

import android.util.Log;

import com.ym.sdk.YMSDK;

public class YMUser {
    private static final String TAG = "YMMID";
    private static YMUser instance;
    private IUser userPlugin;

    public static YMUser getInstance() {
        if (instance == null) {
            instance = new YMUser();
        }
        return instance;
    }

    public void init() {
        // The configured class must implement IUser, or this cast throws; a null result is stored
        // as is and checked by the methods below.
        userPlugin = (IUser) PluginFactory.getInstance().initPlugin(YMSDK.TYPE_USER);
    }

    public void CountlyLevel(String levelEvent, String levelName) {
        if (userPlugin == null) {
            Log.d(TAG, "no user plugin, CountlyLevel " + levelEvent + " " + levelName);
            return;
        }
        userPlugin.CountlyLevel(levelEvent, levelName);
    }

    public void SendEvent(String platform, String key_event, String key_value) {
        if (userPlugin == null) {
            Log.d(TAG, "no user plugin, SendEvent " + platform + " " + key_event + " " + key_value);
            return;
        }
        userPlugin.SendEvent(platform, key_event, key_value);
    }
}
