// Stand-in for the OPPO ad SDK (no ad network here): init only logs the app id.
package com.opos.mobad.api;

import android.content.Context;
import android.util.Log;

public class MobAdManager {
    private static final MobAdManager INSTANCE = new MobAdManager();

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitParams params) {
        Log.d("MobAdManager", "init appId=" + appId + " debug=" + params.debug);
    }
}
