/*
 * Lazily created holder for the pay plugin. init keeps PluginFactory's TYPE_PAY result, which is
 * null when no plugin is configured or creation fails.
 */
package com.ym.sdk.plugins;

import com.ym.sdk.YMSDK;

public class YMPay {
    private static YMPay instance;
    private Object payPlugin;

    public static YMPay getInstance() {
        if (instance == null) {
            instance = new YMPay();
        }
        return instance;
    }

    public void init() {
        payPlugin = PluginFactory.getInstance().initPlugin(YMSDK.TYPE_PAY);
    }
}
