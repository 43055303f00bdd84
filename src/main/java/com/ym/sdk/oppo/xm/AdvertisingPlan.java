/*
 * Shows an ad through the XMOPPO singleton. showXmAd plays a video using OPPOADSDK's
 * onlineVideoID, and showOpAd shows an interstitial using its interId. The s and w1 arguments
 * appear only in the debug log.
 */
package com.ym.sdk.oppo.xm;

import android.app.Activity;

import com.xm.oppo.XMOPPO;
import com.xm.smallprograminterface.Log;

/**
 * 广告方案：屏蔽方案(XM)播放在线视频，OPPO方案展示插屏
 */
public class AdvertisingPlan {
    private static final String TAG = "edlog_oppoad_plan";
    private static AdvertisingPlan instance;

    public static AdvertisingPlan getInstance() {
        if (instance == null) {
            instance = new AdvertisingPlan();
        }
        return instance;
    }

    public void showXmAd(Activity activity, String s, String w1) {
        Log.d(TAG, "showXmAd s=" + s + " w1=" + w1);
        XMOPPO.getInstance().startShowVideoAd(activity, OPPOADSDK.getInstance().onlineVideoID);
    }

    public void showOpAd(Activity activity, String s, String w1) {
        Log.d(TAG, "showOpAd s=" + s + " w1=" + w1);
        XMOPPO.getInstance().startShowInterAd(activity, OPPOADSDK.getInstance().interId);
    }
}
