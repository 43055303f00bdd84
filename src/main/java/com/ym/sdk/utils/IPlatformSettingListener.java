/*
 * Receives platform settings either as fifteen separate values (fourteen int flags and one String)
 * or as the raw JSONObject; AppStartTest shows onPlatformSetting reaching the JSONObject form.
 */
package com.ym.sdk.utils;

import org.json.JSONObject;

/**
 * 平台设置回调，参数顺序同 YMSDK.onPlatformSetting
 */
public interface IPlatformSettingListener {
    void setparams(int pf_uppay
            , int pf_gshowpay
            , int pf_gstoppay
            , int pf_vershowpay
            , int pf_kbpay
            , int pf_caticon
            , int pf_splashtwoscreen
            , int pf_splashidzero
            , int pf_newdl_vivosplashposid
            , int pf_opposplashid
            , int pf_huaweionewords
            , int pf_operstorepay
            , int pf_skipic
            , int pf_newxiaomiactivate
            , String u_f_configcategory);

    void setparams(JSONObject result);
}
