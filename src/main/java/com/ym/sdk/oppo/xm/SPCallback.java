/*
 * Takes no arguments, so receivers must read the new parameters from elsewhere.
 */
package com.ym.sdk.oppo.xm;

/**
 * InitPara 拿到在线参数后的回调
 */
public interface SPCallback {
    void spCallback();
}
