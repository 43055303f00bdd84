/*
 * Static ad slot ids for native, banner, interstitial and splash ads; they are non-final, so other
 * code can reassign them.
 */
package com.ym.sdk.oppo.xm;

/**
 * 本地广告位id：占位id，末尾多一位，读取时去掉
 */
public class AppConfig {
    public static String nativeid = "100001x";
    public static String bannerid = "100002x";
    public static String interid = "100003x";
    public static String splashid = "100004x";
}
