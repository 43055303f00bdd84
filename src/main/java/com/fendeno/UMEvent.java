/*
 * Reports game analytics through one lazily created shared instance. Level start, finish and fail
 * calls go to UMGameAgent and to YMUser.getInstance().CountlyLevel with a fixed label. SendEvent
 * sends a parsed parameter map to MobclickAgent and the raw string to YMUser. UseProp builds its
 * own map and sends it under a fixed event id.
 */
package com.fendeno;

import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.ym.sdk.plugins.YMUser;

import java.util.HashMap;
import java.util.Map;

public class UMEvent {

    private String TAG = "edlog_UMEvent";
    private static volatile UMEvent instance = null;

    private UMEvent() {
    }

    public static UMEvent getInstance() {
        // Double-checked locking: the unlocked check skips the lock once the instance exists, and
        // the second check inside the lock stops two threads that both saw null from each creating
        // one. Marking the field volatile makes the finished object visible to other threads.
        if (instance == null) {
            synchronized (UMEvent.class) {
                if (instance == null) {
                    instance = new UMEvent();
                }
            }
        }
        return instance;
    }

    /**
     * @param levelName 关卡ID
     *                  开始关卡的信息
     */
    public void StartLevel(String levelName) {
        Log.e("EDLOG", "startlev log" + levelName);
        UMGameAgent.startLevel(levelName);
        YMUser.getInstance().CountlyLevel("StartLevel", levelName);
    }

    /**
     * @param levelName 关卡ID
     *                  完成一个关卡（通关一个关卡）的信息。
     */
    public void FinishLevel(String levelName) {
        Log.e("EDLOG", "Finishlev log" + levelName);
        UMGameAgent.finishLevel(levelName);
        YMUser.getInstance().CountlyLevel("FinishLevel", levelName);
    }

    /**
     * @param levelName 关卡ID
     *                  未完成一个关卡（未通关一个关卡）的信息。
     */
    public void FailLevel(String levelName) {
        Log.e("EDLOG", "Faillev log" + levelName);
        UMGameAgent.failLevel(levelName);
        YMUser.getInstance().CountlyLevel("FailLevel", levelName);
    }

    public void test() {
        Log.e("EDLOG", "test log");
    }

    public void SendEvent(String key_event, String key_value) {
        Log.d(TAG, "UMEvent SendEvent=" + key_event + ",key_value=" + key_value);
        // The string is parsed into a map first, so "level-3|mode-hard" arrives as {level=3,
        // mode=hard}, while YMUser below gets the unparsed string.
        MobclickAgent.onEvent(UnityPlayerActivity.mContext, key_event, StrToHash(key_value));
        Log.d(TAG, "执行SendEvent UMEvent");
        YMUser.getInstance().SendEvent("countly", key_event, key_value);
    }

    /**
     * Turns "a-1|b-2" into {a=1, b=2}. Empty segments, as in "a-1||b-2", are skipped. A segment
     * without '-' gives its key an empty value, and only the text up to a second '-' is kept as the
     * value: "a-1-2" gives a=1.
     */
    private HashMap<String, String> StrToHash(String key_value) {
        HashMap<String, String> infoMap = new HashMap<>();

        // key_value must not be null, since split is called on it directly.
        String[] info = key_value.split("\\|");
        for (int i = 0; i < info.length; i++) {
            if (info[i] != null && !info[i].isEmpty()) {
                String[] item = info[i].split("-");
                // A repeated key keeps the last value, so "a-1|a-2" gives a=2, and a segment
                // starting with '-', such as "-1", is stored under the empty key.
                infoMap.put(item[0], item.length > 1 ? item[1] : "");
            }
        }
        return infoMap;
    }

    public void UseProp(String game_item, int game_amount, String game_price, String game_level, String game_user_level) {

        Log.e("Unity", "UsePropsEvent prop:" + game_item + " amount:" + game_amount + " price:" + game_price + " level:" + game_level + " userLevel:" + game_user_level);

        Map infoMap = new HashMap<>();
        infoMap.put("game_item", game_item);
        // game_amount goes in as a boxed Integer while every other entry is a String; the raw Map
        // type is what lets the mixed values share one map.
        infoMap.put("game_amount", game_amount);
        infoMap.put("game_price", game_price);
        infoMap.put("game_level", game_level);
        infoMap.put("game_user_level", game_user_level);

        MobclickAgent.onEvent(UnityPlayerActivity.mContext, "um_plus_game_use", infoMap);
    }
}
