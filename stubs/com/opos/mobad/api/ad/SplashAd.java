// Stand-in for the OPPO ad SDK: there is no ad network here, so every request fails on the main looper.
package com.opos.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.opos.mobad.api.listener.ISplashAdListener;
import com.opos.mobad.api.params.SplashAdParams;

public class SplashAd {
    public SplashAd(Activity activity, final String posId, final ISplashAdListener listener, SplashAdParams params) {
        Log.d("SplashAd", getClass().getSimpleName() + " posId=" + posId + " fetchTimeout=" + params.fetchTimeout);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(-1, "no ad network for posId " + posId);
            }
        });
    }

    public void destroyAd() {
        Log.d("SplashAd", "destroyAd");
    }
}
