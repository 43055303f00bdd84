/*
 * Lazily created shared holder of isXMOPPO and ydk, which start as false and "0" until other code
 * sets them.
 */
package com.ym.sdk.oppo;

/**
 * OPPO 在线参数：InitPara 的 onLineAd 写入
 */
public class OPPOSDK {
    private static OPPOSDK instance;
    public boolean isXMOPPO = false;
    public String ydk = "0";

    public static OPPOSDK getInstance() {
        if (instance == null) {
            instance = new OPPOSDK();
        }
        return instance;
    }
}
