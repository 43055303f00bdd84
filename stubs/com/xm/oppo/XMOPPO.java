// Stand-in for the SDK maker's OPPO wrapper (ads and online parameters): there is no online-parameter
// server here, so init only keeps the callback, for a run or a test that plays that server; the ad
// calls log what they would show.
package com.xm.oppo;

import android.app.Activity;
import android.util.Log;

import com.xm.oppo.view.XMCallback;

public class XMOPPO {
    private static final String TAG = "XMOPPO";
    private static XMOPPO instance;
    public XMCallback callback;

    public static XMOPPO getInstance() {
        if (instance == null) {
            instance = new XMOPPO();
        }
        return instance;
    }

    public void init(Activity activity, XMCallback callback) {
        this.callback = callback;
        Log.d(TAG, "init, waiting for online parameters");
    }

    public void videoErrorlimit(int limit) {
        Log.d(TAG, "videoErrorlimit " + limit);
    }

    public void startShowNativeAndBannerAd(Activity activity, String nativeId, String bannerId) {
        Log.d(TAG, "startShowNativeAndBannerAd native=" + nativeId + " banner=" + bannerId);
    }

    public void startShowNativeAndBannerLocalAd(Activity activity, String nativeId, String bannerId) {
        Log.d(TAG, "startShowNativeAndBannerLocalAd native=" + nativeId + " banner=" + bannerId);
    }

    public void startShowInterAd(Activity activity, String interId) {
        Log.d(TAG, "startShowInterAd inter=" + interId);
    }

    public void startShowVideoAd(Activity activity, String videoId) {
        Log.d(TAG, "startShowVideoAd video=" + videoId);
    }

    public void dataVerification() {
        Log.d(TAG, "dataVerification");
    }
}
