/*
 * Public entry point of the mini-program module: a single eagerly created instance that forwards
 * initialization, click reporting, the legacy data call and stmLog to WXDataSDK, and reads the
 * game version from PhoneParameter. Each forwarded call makes WXDataSDK build a fresh presenter,
 * so the calls share no request state through this class.
 */
package com.xm.smallprograminterface;

import android.app.Activity;

import com.xm.smallprograminterface.model.PhoneParameter;
import com.xm.smallprograminterface.view.SmallProgramView;
import com.xm.smallprograminterface.view.StatisticalReturnView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 小程序主类
 */
public class SmallProgramMain {

    /**
     * Created when the class loads, so getInstance needs no locking and always returns the same
     * object.
     */
    private static SmallProgramMain smallProgramMain = new SmallProgramMain();

    public static SmallProgramMain getInstance() {
        return smallProgramMain;
    }

    /**
     * 初始化
     *
     * @param activity             主Activity
     * @param gameType             渠道信息
     * @param showDialog           是否显示对话框
     * @param smallProgramListener 拿到小程序列表数据的回调
     */
    public void init(Activity activity, String gameType, boolean showDialog, final SmallProgramView smallProgramListener) {
        WXDataSDK.getInstance().init(activity, gameType, showDialog, smallProgramListener);
    }

    /**
     * 用户点击进入小程序时上报小程序数据
     *
     * @param activity                 主Activity
     * @param keyValue                 小程序唯一标识
     * @param keyName                  小程序名称（如：盒子直播,趣味答题等）
     * @param statisticsReturnListener 上报结果的回调
     */
    public void statistics(Activity activity, String appId, String keyValue, String packageName, String keyName, ArrayList<Integer> orderList, final StatisticalReturnView statisticsReturnListener) {
        WXDataSDK.getInstance().statistics(activity, appId, keyValue, packageName, keyName, orderList, statisticsReturnListener);
    }

    /**
     * 小小SDK旧有数据
     *
     * @param gameID      游戏标识
     * @param channelName 渠道信息
     */
    @Deprecated
    public HashMap<String, String> XMSDKData(String gameID, String channelName) {
        return WXDataSDK.getInstance().XMSDKData(gameID, channelName);
    }

    /**
     * 小程序框架内部使用的获取游戏版本方法
     */
    public String getGameVersion(){
        // Returns the stored version name, which stays "0" until PhoneParameter.init has read it
        // from the package manager.
        return PhoneParameter.getInstance().getGameVersion();
    }

    public void stmLog() {
        WXDataSDK.getInstance().stmLog();
    }
}
