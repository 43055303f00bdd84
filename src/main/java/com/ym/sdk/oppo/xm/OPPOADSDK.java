/*
 * Sends ad requests for this channel down one of two paths, chosen by the isXMOPPO and ydk values
 * that InitPara's online callbacks write into this singleton. init stores the activity, starts
 * native and banner ads (plus interstitial and one video call on the XM path), reports results to
 * YMSDK, and registers an activity callback that records the first game launch once. ADEvent then
 * passes each ad request to AdvertisingPlan's showXmAd or showOpAd using the same test. init must
 * run first, because ADEvent hands over the stored activity.
 */
package com.ym.sdk.oppo.xm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.umeng.analytics.MobclickAgent;
import com.xm.oppo.XMOPPO;
import com.xm.smallprograminterface.Log;
import com.xm.smallprograminterface.SmallProgramMain;
import com.ym.sdk.YMSDK;
import com.ym.sdk.utils.IActivityCallback;
import com.ymsdk.R;

public class OPPOADSDK {
    private static String TAG = "edlog_oppoad_xm";
    private static OPPOADSDK instance;
    private Activity actcontext;
    String gameName;
    public boolean isXMOPPO = false; //是否OPPO在线方案
    private boolean isTimer = true;//是否再次调用视频
    public String ydk = "0";//在线ydk参数:99=屏蔽方案
    public boolean isNative=false;
    public String onlineVideoID="0";//在线视频广告id

    /**
     * Each id drops the last character of its AppConfig value, e.g. "12345X" becomes "12345".
     * These run when the singleton is first built, and an empty AppConfig value would throw
     * StringIndexOutOfBoundsException there.
     */
    String nativeId= AppConfig.nativeid.substring(0, AppConfig.nativeid.length() - 1);//OPPO原生
    String bannerId= AppConfig.bannerid.substring(0, AppConfig.bannerid.length() - 1);//OPPO banner
    String interId= AppConfig.interid.substring(0, AppConfig.interid.length() - 1);//OPPO插屏

    public static OPPOADSDK getInstance() {
        if (instance == null) {
            instance = new OPPOADSDK();
        }
        return instance;
    }

    public void init(Activity actcontext) {
        this.actcontext = actcontext;
        gameName = actcontext.getString(R.string.app_name);
        // Both the online flag and ydk equal to "99" are needed. Every other case, including the
        // defaults (false and "0"), takes the local native/banner branch.
        if(isXMOPPO&&"99".equals(ydk)){
            Log.d("xm1234", "99原生:"+nativeId+"\n99banner:"+bannerId+"\nydk:"+ydk);
            XMOPPO.getInstance().startShowNativeAndBannerAd(actcontext,nativeId,bannerId);
            XMOPPO.getInstance().startShowInterAd(actcontext,interId);
            // isTimer starts true and is cleared after the first showXmAd, so calling init again
            // re-shows native, banner and interstitial but not this video call.
            if(isTimer){
                Log.d("xm1234", "99视频:"+ydk);
                AdvertisingPlan.getInstance().showXmAd(actcontext, "", "init");
                isTimer=false;
            }
        }else{
            Log.d("xm1234", "非99原生&banner:"+ydk);
            //本地创建原生+banner
            XMOPPO.getInstance().startShowNativeAndBannerLocalAd(actcontext,nativeId,bannerId);
        }

        android.util.Log.d(TAG, "ydk回调");
        //非屏蔽方案时开启超休闲按钮
       if (!("99".equals(ydk))) {
            android.util.Log.d(TAG, "ydk:s的值为:" + ydk);
            android.util.Log.d(TAG, "开启超休闲按钮");
            YMSDK.getInstance().onResult(9,"true");
        }
        // isOnOff only becomes true once InitPara's onOff handler has run before this point.
        // Result 5 may also have been sent already by InitPara's ydk handler.
        if (InitPara.getInstance().isOnOff) {
            Log.e("xm1234", "onOFF:"+ydk);
            //显示设置里面的软著信息
            Log.e(TAG, "显示软著信息");
            YMSDK.getInstance().onResult(5, "true");
        }
        cbsetup();

    }
    private void cbsetup() {
        try {
            YMSDK.getInstance().setActivityCallback(new IActivityCallback() {
                @Override
                public void onCreate() {
                    // The flag is a string in the private "AndroidGameConfig" prefs with a default
                    // of "1". After "0" is written, this block never runs again for the install,
                    // so the event and statistics are sent once.
                    SharedPreferences preferences = actcontext.getSharedPreferences("AndroidGameConfig", Context.MODE_PRIVATE);
                    String isfirst = preferences.getString("isSplashFirstStartGame", "1");
                    if ("1".equals(isfirst)) {
                        android.util.Log.d(TAG, "统计第一次进入游戏");

                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("isSplashFirstStartGame", "0");
                        editor.apply();
                        //友盟第一次进入游戏统计
                        MobclickAgent.onEvent(actcontext, "PlayerFirstStartGame", "PlayerFirstStartGame");
                        //在线时长统计模型第一次进入游戏统计
                        if ("0".equals(InitPara.getInstance().splashId)) {
                            SmallProgramMain.getInstance().statistics(actcontext, "AS", "SGA", AppConfig.splashid, "Local", null, null);
                        } else {
                            SmallProgramMain.getInstance().statistics(actcontext, "AS", "SGA", InitPara.getInstance().splashId, "Online", null, null);
                        }
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onResume() {
                }

                @Override
                public void onPause() {
                }

                @Override
                public void onStop() {
                }

                @Override
                public void onDestroy() {
                }

                @Override
                public void onRestart() {
                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                }

                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                }

                @Override
                public void onNewIntent(Intent intent) {
                }

                @Override
                public void onBackPress() {
                }
            });
        } catch (Exception e) {
            // Any failure while registering goes to YMSDK as result 7 with the exception message,
            // which may be null.
            YMSDK.getInstance().onResult(7, e.getMessage());
            e.printStackTrace();
        }
    }

    public void ADEvent(String s, String w1) {
        // This is the same test init uses. s and w1 are passed through unchanged to whichever plan
        // is chosen.
        if(isXMOPPO&&ydk.equals("99")){
            Log.e(TAG, "屏蔽方案");
            AdvertisingPlan.getInstance().showXmAd(actcontext, s, w1);
        }else{
            Log.e(TAG, "非屏蔽方案");
            if(isXMOPPO){
                // dataVerification runs only on the online path when ydk is not "99", and always
                // before showOpAd.
                XMOPPO.getInstance().dataVerification();
            }
            AdvertisingPlan.getInstance().showOpAd(actcontext, s, w1);
        }
    }

    /**
     * Only logs the three values joined by spaces. Nothing is sent anywhere.
     */
    public void sendEvent(String category, String action, String label) {

        Log.e(TAG, category + " " + action + " " + label);

    }

}
