/*
 * The same three events YMApplication hands to YMSDK (attach, create and configuration change), in
 * proxy form.
 */
package com.ym.sdk.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application代理类，由 APP_PROXY_NAME 配置
 */
public interface IApplicationListener {
    void onProxyAttachBaseContext(Context base);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration config);
}
