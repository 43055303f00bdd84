/*
 * Builds plugins from class names. loadplugininfo copies the user and pay class names from YMSDK
 * into a type-to-name map. initPlugin then creates an instance by reflection, passing YMSDK's
 * context to a constructor that takes an Activity. loadplugininfo must run first, or every lookup
 * misses. getPayParams copies the manifest meta-data into YMSDK's SDKParams.
 */
package com.ym.sdk.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.ym.sdk.YMSDK;
import com.ym.sdk.utils.SDKTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件工厂：读取 meta-data 和插件配置，创建插件实例
 */
public class PluginFactory {
    private static final String TAG = "YMMID";
    private static PluginFactory instance;
    private Map<Integer, String> supportedPlugins = new HashMap<Integer, String>();

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns an empty Bundle as a fallback, so callers can iterate over it without a null
        // check.
        return new Bundle();
    }

    //插件信息："000"或空表示没有该插件
    public void loadplugininfo() {
        supportedPlugins.clear();
        addPlugin(YMSDK.TYPE_USER, YMSDK.USER_PLUGINS);
        addPlugin(YMSDK.TYPE_PAY, YMSDK.PAY_PLUGINS);
    }

    private void addPlugin(int type, String className) {
        // For example, a USER_PLUGINS value of "000" or "" leaves TYPE_USER out of the map, so
        // initPlugin(TYPE_USER) returns null.
        if (!SDKTools.isNullOrEmpty(className) && !"000".equals(className)) {
            supportedPlugins.put(type, className);
        }
    }

    //支付参数：meta-data 全部写入 SDKParams
    public void getPayParams(Context context) {
        Bundle metaData = getMetaData(context);
        for (String key : metaData.keySet()) {
            // String.valueOf stores every value as text; a boolean xmLog of true becomes "true",
            // as AppStartTest expects.
            YMSDK.getInstance().getSdkParams().put(key, String.valueOf(metaData.get(key)));
        }
    }

    public Object initPlugin(int type) {
        String className = supportedPlugins.get(type);
        if (className == null) {
            Log.e(TAG, "no plugin configured for type " + type);
            return null;
        }
        try {
            // The class needs a public constructor that takes exactly an Activity. Any reflection
            // or constructor exception is logged and turned into a null result.
            return Class.forName(className).getConstructor(Activity.class).newInstance(YMSDK.getInstance().getContext());
        } catch (Exception e) {
            Log.e(TAG, "plugin " + className + " could not be created: " + e);
            return null;
        }
    }
}
