/*
 * Checks and requests groups of runtime permissions through the support library.
 * checkMorePermissions sorts the outcome into one of three callbacks. requestMorePermissions
 * starts the system request, and the answer arrives in the activity's onRequestPermissionsResult.
 */
package com.xm.smallprograminterface.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个权限的检查与申请
 */
public class PermissionUtils {

    public interface PermissionCheckCallBack {
        //全部已授权
        void onHasPermission();

        //有权限未授权，且应向用户说明
        void onUserHasAlreadyTurnedDown(String... permission);

        //有权限未授权，无需说明（首次申请或用户选择不再询问）
        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    public static void checkMorePermissions(Activity activity, String[] permissions, PermissionCheckCallBack callBack) {
        List<String> notGranted = new ArrayList<>();
        boolean showRationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permission);
                // The rationale flag is ORed over every missing permission, so a single permission
                // needing an explanation sends the whole missing list to
                // onUserHasAlreadyTurnedDown. For example, if READ is missing without a rationale
                // and WRITE is missing with one, the result is onUserHasAlreadyTurnedDown(READ,
                // WRITE).
                showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        // An empty permissions array also ends here.
        if (notGranted.isEmpty()) {
            callBack.onHasPermission();
        } else if (showRationale) {
            callBack.onUserHasAlreadyTurnedDown(notGranted.toArray(new String[0]));
        } else {
            callBack.onUserHasAlreadyTurnedDownAndDontAsk(notGranted.toArray(new String[0]));
        }
    }

    public static void requestMorePermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
