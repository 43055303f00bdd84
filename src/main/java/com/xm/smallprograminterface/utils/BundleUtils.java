/*
 * A single shared instance that reads the manifest meta-data; isLog returns the xmLog boolean.
 */
package com.xm.smallprograminterface.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取清单中的 meta-data
 */
public class BundleUtils {
    private static BundleUtils bundleUtils = new BundleUtils();

    public static BundleUtils getInstance() {
        return bundleUtils;
    }

    //日志开关：meta-data "xmLog"，没有时关闭
    public boolean isLog(Activity activity) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data. A missing or non-boolean
            // xmLog falls back to false, so logging stays off unless the value is explicitly true.
            return info.metaData != null && info.metaData.getBoolean("xmLog", false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
