/*
 * isNullOrEmpty treats both null and "" as empty; whitespace counts as content.
 */
package com.ym.sdk.utils;

public class SDKTools {
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
