package com.xm.smallprograminterface.model;

public interface SmallProgramModel {
    //加载小程序列表
    void lostSmallProgram(String url, String mac, String packageName, String WXAppID, String isDebug,
                          OnLoadSmallProgramDetailListener onLoadSmallProgramDetailListener);

    //统计数据上报
    void statisticsSmallProgram(String url, String mac, String packageName, String WXAppID, String CPName, String wxOpenId, String gameVersion, String isDebug,
                                OnStatisticsReturnDetailListener onStatisticsReturnDetailListener);
}
