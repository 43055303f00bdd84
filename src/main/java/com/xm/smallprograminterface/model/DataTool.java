/*
 * Shared store, reached through getInstance, that keeps the latest applet list for each appletId.
 * addData replaces an id's whole list, extractData finds one entry in it by keyName, and stm
 * writes every list to the log.
 */
package com.xm.smallprograminterface.model;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存每个appletId最新的小程序列表，供旧有数据接口读取
 */
public class DataTool {
    private static DataTool dataTool = new DataTool();

    /**
     * The outer key is the appletId, and each list maps a slot number to an entry map; extractData
     * compares the entry's "keyName" field against the requested id.
     */
    private HashMap<String, HashMap<Integer, HashMap<String, String>>> data = new HashMap<>();

    public static DataTool getInstance() {
        return dataTool;
    }

    public void addData(String appletId, HashMap<Integer, HashMap<String, String>> list) {
        data.put(appletId, list);
    }

    /**
     * 在channelName（appletId）的列表中找keyName为gameID的条目，返回副本；没有则返回空表
     */
    public HashMap<String, String> extractData(String gameID, String channelName) {
        HashMap<Integer, HashMap<String, String>> list = data.get(channelName);
        if (list != null) {
            for (HashMap<String, String> entry : list.values()) {
                if (gameID.equals(entry.get("keyName"))) {
                    return new HashMap<>(entry);
                }
            }
        }
        return new HashMap<>();
    }

    public void stm() {
        for (Map.Entry<String, HashMap<Integer, HashMap<String, String>>> entry : data.entrySet()) {
            Log.e("xmLog", entry.getKey() + "：" + entry.getValue());
        }
    }
}
