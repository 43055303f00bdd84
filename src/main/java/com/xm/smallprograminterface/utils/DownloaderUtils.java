/*
 * Downloads an APK with the system DownloadManager and launches the installer for it. installAPK
 * either installs a file already in the xm folder of external storage or, once storage permissions
 * are granted, queues a download. Each download id is mapped to its file name. When the completion
 * broadcast arrives, that name is looked up and installAPK runs again, so the file that now exists
 * gets installed. The shared instance must receive init with an Activity first, and apkName and
 * downloadLink hold only the latest request.
 */
package com.xm.smallprograminterface.utils;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.xm.smallprograminterface.Log;

import java.io.File;
import java.util.HashMap;

public class DownloaderUtils implements PermissionUtils.PermissionCheckCallBack {
    private DownloadManager downloadManager;
    private Activity activity;
    private String TAG = "xmLog";
    /**
     * Last requested URL and file name; installAPK writes them before the permission check so that
     * onHasPermission can read them, and they stay "0" until the first download.
     */
    private String downloadLink = "0";
    private String apkName = "0";
    private long mTaskId;
    private boolean receiverRegistered;
    /**
     * Maps each DownloadManager task id to the file name without ".apk", which is the form
     * isFileExist and installApp expect.
     */
    private HashMap<Long,String> downloadID = new HashMap<Long,String>();
    private HashMap<String,HashMap<String,String>> data = new HashMap<>();
    /**
     * Names whose download should be installed on completion; onHasPermission sets each entry to
     * true.
     */
    private HashMap<String,Boolean> isInstall = new HashMap<>();

    private static DownloaderUtils downloaderUtils = new DownloaderUtils();

    public static DownloaderUtils getInstance(){
        return downloaderUtils;
    }

    /**
     * Must run before installAPK, since this Activity is used for toasts, permission checks,
     * receiver registration and the download service.
     */
    public void init(Activity activity){
        this.activity = activity;
        DetectionUtils.getInstance().init(activity);
    }

    public void installAPK(String downloadUrl,String apkName,String bid,HashMap<String,String> apkData){
        //先进行判断是否有安装包，没有安装包直接进行下载，有直接进行安装
        if (bid != null){
            // When the bid package is already installed, the request ends with a toast and nothing
            // is stored or downloaded.
            if (DetectionUtils.getInstance().checkAppInstalled(bid)){
                Toast.makeText(activity,"该应用已安装",Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (apkData != null){
            data.put(apkName,apkData);
        }

        // Checks for the name plus ".apk" in the external storage xm folder, the same place
        // downloadAPK writes to.
        if (!isFileExist(apkName)){
            this.apkName = apkName;
            this.downloadLink = downloadUrl;
            // Before Android 6.0 storage permissions are granted at install time, so the download
            // starts at once; otherwise it starts from the onHasPermission callback.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                onHasPermission();
            } else {
                PermissionUtils.checkMorePermissions(activity, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, this);
            }
        }else {
            installApp(activity,apkName,true);
        }
    }

    //APK下载
    private void downloadAPK(String url, String name) {
        // The file lands in the public xm folder of external storage under the given name, and the
        // mime type is taken from the URL's file extension.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(true);
        String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap
                .getFileExtensionFromUrl(url));
        request.setMimeType(mimeString);
        //在通知栏中显示，默认就是显示的
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        //sdcard目录下的xm文件夹
        request.setDestinationInExternalPublicDir("/xm/", name);
        //将下载请求加入下载队列
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        //加入下载队列后会给该任务返回一个long型的id
        mTaskId = downloadManager.enqueue(request);
        //将apkName保存下来
        downloadID.put(mTaskId,apkName);
        //注册广播接收者，监听下载状态（只注册一次，之后的下载共用同一个接收者）
        if (!receiverRegistered) {
            // Registered on the activity from init; cancelDownloadListener unregisters it and
            // clears the flag, so the next download registers again.
            activity.registerReceiver(receiver,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            receiverRegistered = true;
        }
    }

    //检查下载状态，有下载完成的，就进行下载完成的处理。
    private void checkDownloadStatus(Intent intent) {
        //检查下载状态
        long receivedID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        // The id is -1 when the extra is missing; the query then finds no row and only the cursor
        // is closed.
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(receivedID);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            //下载完成
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                Log.e(TAG,"下载完判断是否安装的列表："+isInstall.toString());
                Log.e(TAG,"当前包的下载id："+receivedID);
                Log.e(TAG,"当前id对应包名的列表："+downloadID.toString());
                // An id this instance did not queue gives a null name, which isInstall does not
                // contain, so only this class's downloads go on to install.
                if (isInstall.containsKey(downloadID.get(receivedID))){
                    if (isInstall.get(downloadID.get(receivedID))){
                        // The repeat call has no bid or data, so it skips the installed check and
                        // goes straight to installApp because the file now exists.
                        installAPK(downloadLink,downloadID.get(receivedID),null,null);
                    }
                }
            }
        }
        c.close();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkDownloadStatus(intent);

        }
    };

    //判断安装包是否存在
    public boolean isFileExist(String appName){
        // For example, appName "game" resolves to the xm folder of external storage plus
        // "game.apk".
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "xm" + File.separator + appName + ".apk");
        return file.exists();
    }

    public void installApp(Activity context, String appName,boolean isDelete){
        Log.e(TAG,"执行安装apk名字："+appName);
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "xm" + File.separator + appName + ".apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            Uri uri = Uri.parse("file://" + file.toString());
            Log.e(TAG,uri.toString());
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            // Android 7.0 限制File类型的Uri跨包名调用，应该使用FileProvider共享文件
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    //下载完关闭广播
    public void cancelDownloadListener() {
        activity.unregisterReceiver(receiver);
        receiverRegistered = false;
    }

    @Override
    public void onHasPermission() {
        Log.e(TAG,"授权");
        // downloadAPK receives the name with ".apk" for the target file, while downloadID keeps
        // the bare name for checkDownloadStatus.
        isInstall.put(apkName,true);   //为安装列表中添加即将下载的包名
        downloadAPK(downloadLink, apkName + ".apk");
        Toast.makeText(activity,"开始下载",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUserHasAlreadyTurnedDown(String... permission) {
        Log.e(TAG,"权限关闭");
        // Both denial callbacks request the permissions again with request code 1.
        PermissionUtils.requestMorePermissions(activity, permission, 1);
    }

    @Override
    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
        Log.e(TAG,"用户拒绝权限");
        PermissionUtils.requestMorePermissions(activity, permission, 1);
    }
}
