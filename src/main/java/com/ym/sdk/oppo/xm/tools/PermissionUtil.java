/*
 * Static helpers for Android runtime permissions. A configurable list is checked against the
 * activity, missing entries are requested in a single system request, and a fallback dialog sends
 * the user to the app's settings or closes the activity. requestPermission is the entry point. It
 * records the request code that checkAndRequestPermissions passes to ActivityCompat, so the answer
 * reaches the activity's onRequestPermissionsResult under that code. All state sits in static
 * fields shared by every caller.
 */
package com.ym.sdk.oppo.xm.tools;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

/**
 * 类名：动态申请权限
 */

public class PermissionUtil {
    private static final String TAG = "RequestPermission";
    /**
     * Every requestPermission call overwrites this, so 200 applies only until the first call.
     */
    public static int REQUEST_PERMISSIONS_CODE = 200; // 请求的code
    // 需要动态申请的权限
    private static String[] permissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
    };



    private PermissionUtil(){

    }

    public static void setPermissions(String[] permissionArr) {
        // A null or empty array is ignored and the previous list is kept. Otherwise the caller's
        // array reference itself is stored, so later edits to that array change the list.
        if(permissionArr != null && permissionArr.length > 0) {
            permissions = permissionArr;
        }
    }

    /**
     * 检测权限函数
     *
     * @param activity 上下文
     * @return 缺少权限的名字
     */
    public static List<String> checkPermissions(Activity activity) {
        // The result is empty when everything is granted, and entries keep the order of the
        // permissions array.
        List<String> permissionsList = new LinkedList<>();
        for (String permission:permissions){
            if (ContextCompat.checkSelfPermission(activity, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
            }
        }
        return permissionsList;
    }


    /**
     * 在需要的位置添加请求
     * @param activity 上下文
     * @param requestCode 请求code
     */
    public static boolean requestPermission(Activity activity, int requestCode) {
        PermissionUtil.REQUEST_PERMISSIONS_CODE = requestCode;
        // Below API 23 permissions are granted at install, so the method returns true without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 获取缺少的权限
            List<String> permissionsList = checkPermissions(activity);
            // true means nothing is missing. false means a request was launched, and the user's
            // answer arrives later through the activity callback.
            return checkAndRequestPermissions(permissionsList, activity);
        } else {
            return true;
        }
    }

    /**
     * 权限是否全部申请完毕，没有再申请，有则继续执行下面逻辑
     * @param activity 上下文
     * @return 返回是否已经全部申请权限
     */

    private static boolean checkAndRequestPermissions(List<String> permissionsList , Activity activity) {

        //如果列表为空，则表示权限已经全部申请完毕
        if (permissionsList.size()> 0) {
            //ActivityCompat.requestPermissions 申请权限,弹出框
            for(String s :permissions ) {
                // This loop logs every configured permission, not only the missing ones.
                Log.d(TAG,"动态申请"+s+"权限");
            }
            // Copies the list into an array, because ActivityCompat.requestPermissions takes a
            // String[].
            String[] requestPermissionArr = new String[permissionsList.size()];
            for(int i = 0, len = permissionsList.size(); i< len; i++) {
                requestPermissionArr[i] = permissionsList.get(i);
            }
            ActivityCompat.requestPermissions(activity, requestPermissionArr, REQUEST_PERMISSIONS_CODE);
            return false;
        }else {
            Log.d(TAG,"权限已经全部申请完毕！");
            return true;
        }
    }

    /**
     * 如果没有权限 Dialog 提醒
     */
    public static void showNormalDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("权限不可用");
        builder.setMessage("游戏需要权限运行，请授予。");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // The flag is added because the intent starts the settings screen from a dialog
                // button.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
                // The activity finishes right after settings opens, so the user must start it
                // again once the permission has been granted.
                activity.finish();

            }
        });
        builder.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        builder.show();
    }
}
