package com.ym.sdk.utils;

/**
 * SDK 结果回调，YMSDK.onResult 转发给每个注册的监听器
 */
public interface IYMSDKListener {
    /**
     * Every registered listener receives the same code and msg.
     */
    void onResult(int code, String msg);
}
