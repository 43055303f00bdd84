/*
 * Presenter contract: load small-program data, send statistics, extract SDK data, output logs.
 */
package com.xm.smallprograminterface.presenter;

import java.util.HashMap;

public interface SmallProgramPresenter {
    //加载小游戏相关逻辑
    void loadSmallProgram();
    //统计逻辑
    void statisticsSmallProgram();

    HashMap<String,String> obtainXMSDKData();

    //输出log
    void stmLog();
}
