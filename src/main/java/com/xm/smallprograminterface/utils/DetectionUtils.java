/*
 * Answers whether a package is installed, using the Activity stored by init; init must run first
 * because checkAppInstalled uses that activity directly.
 */
package com.xm.smallprograminterface.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * 检测应用是否已安装
 */
public class DetectionUtils {
    private static DetectionUtils detectionUtils = new DetectionUtils();
    private Activity activity;

    public static DetectionUtils getInstance() {
        return detectionUtils;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public boolean checkAppInstalled(String packageName) {
        try {
            // Flags 0 asks for no extra details; an unknown package throws NameNotFoundException,
            // which becomes false.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
