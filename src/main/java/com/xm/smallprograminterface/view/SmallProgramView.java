/*
 * Base for the screen that receives the applet list. Subclasses must accept the list and the ydk
 * value; requestFailed by default only passes the message to the package's Log.e under xmLog.
 */
package com.xm.smallprograminterface.view;

import com.xm.smallprograminterface.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 拿到小程序列表数据的回调
 */
public abstract class SmallProgramView {

    public abstract void addSmallProgram(HashMap<Integer, HashMap<String, String>> wxMap, ArrayList<Integer> positionList, int position);

    public abstract void onPositioning(String ydk);

    public void requestFailed(String failMessage) {
        Log.e("xmLog", "小程序列表请求失败：" + failMessage);
    }
}
