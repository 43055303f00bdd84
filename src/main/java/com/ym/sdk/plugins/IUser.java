/*
 * Two event calls that YMUser passes straight to the configured plugin.
 */
package com.ym.sdk.plugins;

/**
 * 用户插件，由 USER_PLUGINS 配置的类实现
 */
public interface IUser {
    void CountlyLevel(String levelEvent, String levelName);

    void SendEvent(String platform, String key_event, String key_value);
}
