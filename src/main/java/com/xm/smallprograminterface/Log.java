package com.xm.smallprograminterface;

import android.app.Activity;

import com.xm.smallprograminterface.utils.LogUtils;

/**
 * 打印日志的管理类
 */
public class Log {

    /**
     * True until openLog first runs, so the log switch is read at most once per process.
     */
    private static boolean isFirstOpen = true;

    public static void i(String TAG,String body){
        LogUtils.getInstance().i(TAG,body);
    }

    public static void d(String TAG,String body){
        LogUtils.getInstance().d(TAG,body);
    }

    public static void e(String TAG,String body){
        LogUtils.getInstance().e(TAG,body);
    }

    public static void v(String TAG,String body){
        LogUtils.getInstance().v(TAG,body);
    }

    /**
     * Later calls do nothing, even with a different activity.
     */
    public static void openLog(Activity activity){
        if (isFirstOpen){
            LogUtils.getInstance().openLog(activity);
            isFirstOpen = false;
        }
    }

}
