/*
 * Network side of the applet feature. One call loads the list for an appletId and answers through
 * OnLoadSmallProgramDetailListener; the other reports use of keyName and answers through
 * OnStatisticsReturnDetailListener.
 */
package com.xm.smallprograminterface.model;

public interface SmallProgramModel {
    //加载小程序列表
    void loadSmallProgram(String url, String userMark, String packageName, String appletId, String userLocalTime,
                          OnLoadSmallProgramDetailListener onLoadSmallProgramDetailListener);

    //统计数据上报
    void statisticsSmallProgram(String url, String userMark, String packageName, String appletId, String keyName, String appId, String reqUserName, String userLocalTime,
                                OnStatisticsReturnDetailListener onStatisticsReturnDetailListener);
}
