/*
 * Shared switch around android.util.Log: each level method prints only once openLog has turned
 * logging on, and it starts off.
 */
package com.xm.smallprograminterface.utils;

import android.app.Activity;
import android.util.Log;

public class LogUtils {
    //日志开关
    private boolean isLog = false;

    private static LogUtils logUtils = new LogUtils();

    public static LogUtils getInstance(){
        return logUtils;
    }

    public void i(String tag,String message){
        if (isLog) {
            Log.i(tag, message);
        }
    }

    public void v(String tag,String message){
        if (isLog) {
            Log.v(tag, message);
        }
    }

    public void e(String tag,String message){
        if (isLog) {
            Log.e(tag, message);
        }
    }

    public void d(String tag,String message){
        if (isLog) {
            Log.d(tag, message);
        }
    }

    /**
     * The flag comes from BundleUtils for the given activity; when it stays false, one debug line
     * is still printed directly.
     */
    public void openLog(Activity mainActivity){
        isLog = BundleUtils.getInstance().isLog(mainActivity);
        if (!isLog){
            Log.d("edlog","xm日志关闭");
        }
    }
}
