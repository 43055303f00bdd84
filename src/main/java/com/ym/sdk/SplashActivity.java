/*
 * Shows a splash ad before opening the game activity, and falls back to the game when the ad
 * cannot be set up or the settings reply comes late. onCreate reads the ad app id and the splash
 * id, then checks runtime permissions. Once permissions are settled, fetchSplashAd starts
 * analytics, arms a 3-second timeout on the WeakHandler and asks InitPara for settings. The
 * spCallback reply cancels the timeout and builds a portrait or landscape ad, whose listener
 * callbacks lead to startGameActivity. mCanJump is cleared by onPause and set by onResume, so
 * after the ad is dismissed the launch waits until the activity is back in the foreground.
 */
package com.ym.sdk;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.opos.mobad.api.InitParams;
import com.opos.mobad.api.MobAdManager;
import com.opos.mobad.api.ad.LandSplashAd;
import com.opos.mobad.api.ad.SplashAd;
import com.opos.mobad.api.listener.ISplashAdListener;
import com.opos.mobad.api.params.SplashAdParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.xm.smallprograminterface.SmallProgramMain;
import com.ym.sdk.oppo.xm.AppConfig;
import com.ym.sdk.oppo.xm.InitPara;
import com.ym.sdk.oppo.xm.SPCallback;
import com.ym.sdk.oppo.xm.tools.NetworkState;
import com.ym.sdk.oppo.xm.tools.WeakHandler;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity implements ISplashAdListener,SPCallback,WeakHandler.IHandler {
    private static final String TAG = "edlog_oppoad_splash";
    private Activity act;
    /**
     * Used as the Message what code of the timeout message, while YM_TIME_OUT is its delay in
     * milliseconds; both are 3000.
     */
    private static final int FETCH_TIME_OUT = 3000;
    private Handler ymHandler;
    private static final int YM_TIME_OUT = 3000;
    private static final int REQUEST_PERMISSIONS_CODE = 100;
    /**
     * Counts permission retries; onRequestPermissionsResult allows one retry and then fetches the
     * ad anyway.
     */
    public int permissionRetries = 0;

    /**
     * Defaults for the portrait ad's title and description; initconfig overwrites both statics
     * with the app name and version name on each onCreate.
     */
    private static String APP_TITLE = "OPPO广告联盟";
    private static String APP_DESC = "简单游戏满分快乐";
    private List<String> mNeedRequestPMSList = new ArrayList<>();
    private String AppId = "000";
    String Splash_id = "0";

    /**
     * True when a launch may happen now: onPause clears it, onResume sets it, and next either
     * launches or sets it so that the following onResume launches.
     */
    private boolean mCanJump = false;
    private static boolean SplashIsFirst = true;
    public static boolean SplashIsOver = false;
    public static final int Splash_OUT = 3;
    private SplashAd mSplashAd;//应用启动开屏广告
    private LandSplashAd mLandSplashAd;//横屏开屏广告

    SplashAdParams splashAdParams;
    /**
     * Permissions asked for at start-up; the retry path in onRequestPermissionsResult replaces
     * this array with its first two entries.
     */
    private String[] permissions={READ_PHONE_STATE,
            WRITE_EXTERNAL_STORAGE,
            ACCESS_COARSE_LOCATION};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout is looked up by name at run time, so the package must contain a layout
        // resource named activity_splash.
        setContentView(getResources().getIdentifier("activity_splash", "layout", getPackageName()));
        Log.d(TAG, "OPPOAD 闪屏初始化");
        act=this;
        // getMetaData is only filled after YMSDK.onAppAttachBaseContext has run, and the key must
        // be present because the next line calls a method on the value.
        AppId =  YMSDK.getInstance().getMetaData().getString("oppoad_appid");
        // Drops the final character of the stored value, so "abcd" becomes "abcd" minus "d",
        // giving "abc"; an empty value makes substring throw.
        AppId = AppId.substring(0, AppId.length() - 1);
        // The WeakHandler on the main looper delivers the timeout message to handleMsg.
        ymHandler = new WeakHandler(getMainLooper(), this);
        // initconfig runs before the permission check because spCallback later reads the Splash_id
        // and the ad text that it sets.
        initconfig();
        CheckAndroidPermission();
    }

    List<String> mPermissionList = new ArrayList<>();
    private void CheckAndroidPermission() {
        // Runtime checks from API 23 (Android 6.0) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermissions();
        } else {
            //在安卓6.0之前的版本中，只需要在AndroidMainfest.xml中注册所需权限，就可以在App安装时获取相应的权限
            fetchSplashAd();
        }
    }

    private void UM_PlayerFirstStartGame()//联运-统计第一次游戏开始
    {
        // A string flag defaulting to "1" marks an install that has not yet reported its first
        // start. It is set to "0" with a synchronous commit before the events are sent, so the
        // report is made once for as long as the app data lasts.
        SharedPreferences p = act.getSharedPreferences("AndroidGameConfig", MODE_PRIVATE);
        String isPlayerFirstStartGame = p.getString("isPlayerFirstStartGame", "1");
        if(isPlayerFirstStartGame.equals("1"))
        {
            Log.d(TAG, "统计第一次进入游戏");
            SharedPreferences.Editor e = p.edit();
            e.putString("isPlayerFirstStartGame", "0");
            e.commit();
            MobclickAgent.onEvent(act, "PlayerFirstStartGame", "PlayerFirstStartGame");
            int which=NetworkState.getNetworkState(this);
            Log.d(TAG,"获取网络状态："+which);
            String detailed=null;
            // Only the return value -1 sends no statistic; 1 is labelled WIFI and every other
            // value EDGE.
            switch(which){
                case -1:
                    break;
                case 1:
                    detailed="WIFI";
                    break;
                default:
                    detailed="EDGE";
                    break;
            }
            if(detailed!=null){
                SmallProgramMain.getInstance().statistics(this,"AS","PFSG",detailed,"Done", null,null);
            }
        }
    }

    private void fetchSplashAd() {
        //开屏初始化
        UMGameAgent.init(this);
        UM_PlayerFirstStartGame();
        // Arms the fallback: if spCallback has not removed this message within 3000 ms, handleMsg
        // opens the game without an ad.
        ymHandler.sendEmptyMessageDelayed(FETCH_TIME_OUT, YM_TIME_OUT);
        // This activity is passed as the SPCallback, and the ad is built in spCallback rather than
        // here.
        InitPara.getInstance().initPara(act,this);

        InitParams initParams = new InitParams.Builder().setDebug(false).build();
        MobAdManager.getInstance().init(this, AppId, initParams);
        Log.e(TAG,"AppId:"+ AppId);
    }

    @Override
    public void spCallback() {
        // Cancels the pending timeout first, so the game is not launched by both the timeout and
        // the ad flow.
        ymHandler.removeMessages(FETCH_TIME_OUT);
        // The remote id wins over the configured one. Remote "0" with configured "0" skips the ad.
        // Remote "0" with configured "77" uses "77". Remote "55" uses "55" either way.
        if ("0".equals(InitPara.getInstance().splashId) && "0".equals(Splash_id)) {
            startGameActivity();
            return;
        }
        if (!"0".equals(InitPara.getInstance().splashId)) {
            Splash_id = InitPara.getInstance().splashId;
        }
        try {
            // Portrait uses SplashAd with title and description; any other orientation uses
            // LandSplashAd. Either is kept and destroyed in onDestroy.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                // The fetch timeout is 1000 * 3 = 3000 ms.
                splashAdParams = new SplashAdParams.Builder().setFetchTimeout(1000 * 3)
                        .setTitle(APP_TITLE)
                        .setDesc(APP_DESC)
                        .build();
                mSplashAd = new SplashAd(this, Splash_id, this, splashAdParams);
            } else {
                splashAdParams = new SplashAdParams.Builder().setFetchTimeout(1000 * 3)
                        .build();
                mLandSplashAd = new LandSplashAd(this, Splash_id, this, splashAdParams);
            }
            Log.d(TAG, "fetchSplashAd: 3");
        } catch (Exception error) {
            Log.e(TAG, "初始化错误=" + error);
            startGameActivity();
        }
    }

    /**
     * Called from onAdDismissed and onResume. While the activity is in the foreground, mCanJump is
     * true and the game starts. After an ad click has paused the activity, the flag is only set,
     * so the next onResume launches the game.
     */
    private void next() {
        if (mCanJump) {
            startGameActivity();
        } else {
            mCanJump = true;
        }
    }

    @Override
    public void onAdShow() {
        Log.d(TAG, "onAdShow");
    }

    @Override
    public void onAdFailed(String reason) {
        // This overload only logs; the two-argument overload is the one that falls back to the
        // game.
        Log.d(TAG, "onAdFailed: 加载失败=" + reason);
    }

    @Override
    public void onAdFailed(int code, String reason) {
        Log.d(TAG, "onAdFailed: 加载失败=" + reason);
        startGameActivity();
    }

    @Override
    public void onAdClick() {
        Log.d(TAG, "onAdClick");
    }

    @Override
    public void onAdDismissed() {
        Log.d(TAG, "onAdDismissed");
        next();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume mCanJump is normally still false, so nothing launches. After a pause
        // it is true only if next ran in the meantime.
        if (mCanJump) {
            next();
        }
        mCanJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCanJump = false;
    }

    @Override
    protected void onDestroy() {
        // Each ad object is released only if spCallback built it; an activity that never got the
        // reply holds neither.
        if (null != mSplashAd) {
            mSplashAd.destroyAd();
        }
        if (null != mLandSplashAd) {
            mLandSplashAd.destroyAd();
        }
        super.onDestroy();
    }
    //拦截返回键和Home键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the user on the splash until the ad flow or the timeout
        // moves on.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) // 监控/拦截·返回键
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initconfig() {
        // These overwrite the static defaults; APP_DESC goes back to the default text if the
        // package lookup fails.
        APP_TITLE = act.getString(R.string.app_name);
        PackageManager manager = act.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(act.getPackageName(), 0);
            APP_DESC = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            APP_DESC = "简单游戏满分快乐";
        }
        // Uses the same last-character trim as AppId, so AppConfig.splashid must be non-null and
        // non-empty.
        Splash_id = AppConfig.splashid.substring(0, AppConfig.splashid.length() - 1);
        Log.e(TAG, "Splash_id=" + Splash_id);
        Log.e(TAG, "APP_DESC=" + APP_DESC);
    }

    private void checkAndRequestPermissions() {
        // The list is rebuilt on each call, so the retry sees only the permissions that are still
        // missing.
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        // The list only decides whether to ask; the request itself passes the whole permissions
        // array, including entries already granted.
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            Log.d(TAG, "动态申请" + permissions.toString() + "权限");
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS_CODE);
        } else {
            //说明权限都已经通过，可以做你想做的事情去
            Log.d(TAG, "权限已经全部申请完毕！");
            fetchSplashAd();
        }
    }

    //Android6.0以上手机设置权限
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e(TAG, "requestCode=" + requestCode);
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            // Re-checks the current permissions field through checkSelfPermission; the
            // grantResults argument is not read.
            if (hasNecessaryPMSGranted()) {
                fetchSplashAd();
            } else {
                MobclickAgent.onEvent(act, "RequestPermissionsFail", "ShowDialog");
                // After one retry the ad is fetched whatever the outcome, so a
                // refusal never blocks the game.
                if (permissionRetries >= 1) {//再次重写申请了权限还是没通过
                    fetchSplashAd();
                } else {
                    permissionRetries += 1;
                    // The retry asks again for only the first two permissions of the requested
                    // list (the result arrays are empty when the request was interrupted), and
                    // hasNecessaryPMSGranted then checks this shorter list.
                    this.permissions = new String[]{this.permissions[0],this.permissions[1]};
                    checkAndRequestPermissions();//重新请求权限
                }
            }
        }
    }

    /**
     * Offers to open the app's settings page or to exit; both buttons finish this activity.
     */
    private void showNormalDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("权限不可用");
        builder.setMessage("游戏需要权限运行，请授予。");
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MobclickAgent.onEvent(act, "RequestPermissionsFail","GoToSetting");
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // API 9 and newer use the app-details settings action; only older versions use the
                // legacy settings component.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                }
                startActivity(intent);
                finish();
            }
        });
        builder.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MobclickAgent.onEvent(act, "RequestPermissionsFail","ExitGame");
                finish();
            }
        });
        // 显示
        builder.show();
    }

    private boolean hasNecessaryPMSGranted() {
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void startGameActivity() {
        try {
            String gameActivityName;
            // The SDK_EXITWITHJIDI string resource, loaded by YMSDK, picks the target class. The
            // class is loaded by name, and if the lookup or the start fails, the exception is only
            // printed and the splash stays open.
            if(YMSDK.SDK_EXITWITHJIDI.equals("true")){
                gameActivityName="cn.cmgame.billing.api.GameOpenActivity";
                Log.d(TAG, "startGameActivity123456: 123456");
            }
            else
            {
                gameActivityName="com.fendeno.UnityPlayerActivity";
            }
            Class<?> activityClass = Class.forName(gameActivityName);
            Intent GameIntent = new Intent(SplashActivity.this,activityClass);
            startActivity(GameIntent);
            // Finishing removes the splash from the back stack, so pressing back in the game does
            // not return here.
            SplashActivity.this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        Log.d(TAG, "ydk请求时间超时");
        // Only the timeout code is acted on; any other message is logged and ignored.
        if (msg.what == FETCH_TIME_OUT) {
            startGameActivity();
        }
    }
}
