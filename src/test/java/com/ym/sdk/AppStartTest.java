/*
 * Checks start-up through YMApplication and UnityPlayerActivity. The application reference and the
 * manifest meta-data are loaded, and attaching again resets the config fields. Each lifecycle call
 * reaches the registered callbacks exactly once, and the first game start is reported only once.
 */
package com.ym.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import com.fendeno.UnityPlayerActivity;
import com.ym.sdk.utils.IActivityCallback;
import com.ym.sdk.utils.IPlatformSettingListener;
import com.ym.sdk.utils.IYMSDKListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppStartTest extends SdkTestBase {

    @Test
    public void applicationLoadsConfigMetaDataAndPayParams() {
        Application app = RuntimeEnvironment.getApplication();
        YMSDK sdk = YMSDK.getInstance();
        assertSame(app, YMSDK.mainappref);
        // oppoad_appid is read from the manifest meta-data, and xmLog has reached SDKParams as the
        // string "true".
        assertEquals("3000000x", sdk.getMetaData().getString("oppoad_appid"));
        assertEquals("true", sdk.getSdkParams().getString("xmLog"));

        YMSDK.SDK_EXITWITHJIDI = "true";
        YMSDK.USER_PLUGINS = "a.B";
        // Attaching again reloads the configuration over the values just set, so all five fields
        // read "000", which PluginFactory treats as no plugin.
        sdk.onAppAttachBaseContext(app, app.getBaseContext());
        assertEquals(Arrays.asList("000", "000", "000", "000", "000"), Arrays.asList(YMSDK.APP_PROXY_NAME,
                YMSDK.SDK_EXIT, YMSDK.SDK_EXITWITHJIDI, YMSDK.USER_PLUGINS, YMSDK.PAY_PLUGINS));
    }

    @Test
    public void gameActivityInitsSdkAndForwardsEveryCallOnce() throws Exception {
        List<String> calls = new ArrayList<>();
        YMSDK sdk = YMSDK.getInstance();
        IYMSDKListener listener = recorder(IYMSDKListener.class, calls);
        sdk.setListenerCallback(listener);
        // Each callback is registered twice, yet each event is recorded only once, so registering
        // the same object again must not duplicate delivery.
        sdk.setListenerCallback(listener);
        IPlatformSettingListener setting = recorder(IPlatformSettingListener.class, calls);
        sdk.setPlatformSettingCallback(setting);
        sdk.setPlatformSettingCallback(setting);
        sdk.setActivityCallback(recorder(IActivityCallback.class, calls));
        int reported = server.count("AS", "SGA");

        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertSame(game.get(), UnityPlayerActivity.mContext);
        assertSame(game.get(), sdk.getContext());
        game.pause().stop().restart().resume();
        game.get().onBackPressed();
        sdk.onPlatformSetting(new JSONObject("{\"pf\":1}"));
        // "onResult 9 true" arrives before onCreate; after pause and stop, restart brings
        // onRestart, onStart and onResume again.
        assertEquals(Arrays.asList("onResult 9 true", "onCreate", "onStart", "onResume", "onPause", "onStop",
                "onRestart", "onStart", "onResume", "onBackPress", "setparams {\"pf\":1}"), calls);

        // The first game start is reported once per install: local splash id, since none came online.
        idleUntil(() -> server.count("AS", "SGA") == reported + 1);
        // A second game activity must not repeat the first-start event: one PlayerFirstStartGame
        // is logged and isSplashFirstStartGame ends as "0".
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertEquals(Arrays.asList("onEvent PlayerFirstStartGame PlayerFirstStartGame"), logs("MobclickAgent"));
        assertEquals("0", game.get().getSharedPreferences("AndroidGameConfig", Context.MODE_PRIVATE)
                .getString("isSplashFirstStartGame", "1"));
    }
}
