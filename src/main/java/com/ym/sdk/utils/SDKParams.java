/*
 * String key-value table backed by a HashMap; getString returns null for an unknown key, and put
 * replaces any existing value.
 */
package com.ym.sdk.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 参数表，PluginFactory.getPayParams 写入 meta-data
 */
public class SDKParams {
    private Map<String, String> configs = new HashMap<String, String>();

    public void put(String key, String value) {
        configs.put(key, value);
    }

    public String getString(String key) {
        return configs.get(key);
    }
}
