/*
 * Shared wrapper around one SharedPreferences file named "data" that holds an int per app id and a
 * string per user key. init must run before any getter or setter, since only init creates the
 * preferences and the editor.
 */
package com.xm.smallprograminterface.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class SharedPreferencesUtils {
    private static SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils();

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Only the first init call opens the file; later calls keep it, even when they pass another
     * Activity.
     */
    private boolean isInit = true;

    public static SharedPreferencesUtils getInstance(){
        return sharedPreferencesUtils;
    }

    //获取存储数据
    public int getData(String appId){
        // Returns 0 when nothing is stored, the same value setData treats as having no id.
        return sharedPreferences.getInt(appId,0);
    }

    public String getPhone(String userHead){
        return sharedPreferences.getString(userHead,"0");
    }

    //存储数据
    public void setData(String appId,ArrayList<Integer> appIds){
        // Advances the stored id to the next list entry. For [5, 8, 9], a stored 8 becomes 9, a
        // stored 9 wraps to 5, and a stored 0 or an id not in the list gives 5. A null or empty
        // list leaves storage unchanged.
        int savedId = sharedPreferences.getInt(appId,0);
        if (appIds != null && appIds.size() != 0){
            if (savedId != 0){
                int appIdIndex = appIds.indexOf(savedId)+1;
                appIdIndex = appIdIndex < appIds.size() ? appIdIndex : 0;
                savedId = appIds.get(appIdIndex);
            }else {
                savedId = appIds.get(0);
            }
            editor.putInt(appId, savedId);
            editor.apply();
        }
    }

    //存储数据
    public void setData(String appId,int savedId){
            editor.putInt(appId, savedId);
            editor.apply();
    }

    public void setPhone(String userHead,String phone){
        editor.putString(userHead, phone);
        editor.apply();
    }

    public void init(Activity activity){
        if (isInit){
            sharedPreferences =  activity.getSharedPreferences("data", Context.MODE_APPEND);
            editor = sharedPreferences.edit();
            isInit = false;
        }
    }

}
