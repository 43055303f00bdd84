/*
 * Runs the XMOPPO online-parameter setup once per process and holds the values it reports for the
 * ad and statistics code in this package. initPara opens logging, marks itself as run, and
 * registers a callback whose handlers copy online values into this object, OPPOADSDK and OPPOSDK.
 * The caller's SPCallback fires from the onOff or onlineSPID handler, or straight away on any
 * later call. OPPOADSDK later reads isOnOff and splashId from the shared instance.
 */
package com.ym.sdk.oppo.xm;

import android.app.Activity;

import com.xm.oppo.XMOPPO;
import com.xm.oppo.view.XMCallback;
import com.xm.smallprograminterface.Log;
import com.ym.sdk.YMSDK;
import com.ym.sdk.oppo.OPPOSDK;

public class InitPara {
    String TAG = "edlog";
    //闪屏id
    public String splashId = "0";
    //在线时间统计模型的开关
    public boolean isOnOff = false;
    private static InitPara instance;
    /**
     * Set before XMOPPO.init reports anything, so a second call made while the first is still
     * pending runs spCallback at once, before any online value has arrived.
     */
    public boolean firstIn = false;//是否已经执行过initPara，再次进入时直接回调

    public static InitPara getInstance() {
        if (instance == null) {
            instance = new InitPara();
        }
        return instance;
    }

    public void initPara(final Activity actcontext, final SPCallback spCallback){
        if(firstIn){
            spCallback.spCallback();
            Log.d(TAG, "initPara:第二次进入游戏 ");
            return;
        }
        Log.openLog(actcontext);
        firstIn=true;
        XMOPPO.getInstance().init(actcontext, new XMCallback() {
            @Override
            public void onLineAd(String s) {
                Log.d(TAG, "initPara:onLineAd ");
                XMOPPO.getInstance().videoErrorlimit(2);//限制OPPO视频错误广告次数
                // OPPOADSDK.init and ADEvent test this flag, so it must arrive before they run for
                // the XM branch to be chosen.
                OPPOADSDK.getInstance().isXMOPPO=true;
                OPPOSDK.getInstance().isXMOPPO=true;
                OPPOSDK.getInstance().ydk=s;
            }

            @Override
            public void onOff(String s) {
                isOnOff = true;
                // Both this handler and onlineSPID call spCallback, so the caller's callback runs
                // once for each of them that fires.
                spCallback.spCallback();
                Log.d(TAG, "initPara:onOff ");
            }

            @Override
            public void ydk(String s) {
                Log.d(TAG, "initPara:ydk "+s);
                OPPOADSDK.getInstance().ydk=s;
                if("404".equals(s)){
                    Log.e(TAG, "显示软著信息");
                    YMSDK.getInstance().onResult(5,"true");
                }
            }

            @Override
            public void onlineVideoID(String s) {
                OPPOADSDK.getInstance().onlineVideoID=s;
                Log.d(TAG, "initPara:onlineVideoID "+s);
            }

            @Override
            public void onlineSPID(String s) {
                // splashId stays "0" until this arrives, and OPPOADSDK's first-launch statistics
                // treat "0" as "use the local splash id".
                splashId = s;
                Log.d(TAG, "onLine splashId: " + s);
                spCallback.spCallback();
            }

        });
    }
}
