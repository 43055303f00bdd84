// Stand-in for the OPPO ad SDK (no ad network here): the splash ad listener.
package com.opos.mobad.api.listener;

public interface ISplashAdListener {
    void onAdShow();

    void onAdFailed(String reason);

    void onAdFailed(int code, String reason);

    void onAdClick();

    void onAdDismissed();
}
