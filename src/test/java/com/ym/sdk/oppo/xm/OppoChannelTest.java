/*
 * Checks the OPPO channel classes against the XMOPPO stub. It covers the online answers InitPara
 * passes into the singletons' fields, the ad calls OPPOADSDK.init makes from those fields, and
 * PermissionUtil's requests and settings dialog. Each test gets a new plain Activity and registers
 * a recorder as YMSDK's listener, so each listener call lands in results as text such as "onResult
 * 5 true". Fields are set by hand or through the callback the stub kept, and the singletons start
 * fresh from the base class.
 */
package com.ym.sdk.oppo.xm;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.xm.oppo.XMOPPO;
import com.xm.oppo.view.XMCallback;
import com.ym.sdk.SdkTestBase;
import com.ym.sdk.YMSDK;
import com.ym.sdk.oppo.OPPOSDK;
import com.ym.sdk.oppo.xm.tools.PermissionUtil;
import com.ym.sdk.utils.IYMSDKListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class OppoChannelTest extends SdkTestBase {
    private final List<String> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        YMSDK.getInstance().setListenerCallback(recorder(IYMSDKListener.class, results));
    }

    @Test
    public void onlineParametersSetFlagsAndCallBack() {
        int[] callbacks = {0};
        InitPara.getInstance().initPara(activity, () -> callbacks[0]++);
        // The callback InitPara handed to XMOPPO.init; calling its methods plays the
        // online-parameter server.
        XMCallback online = XMOPPO.getInstance().callback;

        online.ydk("404");
        assertEquals("404", OPPOADSDK.getInstance().ydk);
        // The ydk answer alone already reports onResult 5 true to the listener.
        assertEquals(Arrays.asList("onResult 5 true"), results);
        online.onLineAd("99");
        assertTrue(OPPOADSDK.getInstance().isXMOPPO);
        assertTrue(OPPOSDK.getInstance().isXMOPPO);
        assertEquals("99", OPPOSDK.getInstance().ydk);
        online.onOff("1");
        assertTrue(InitPara.getInstance().isOnOff);
        online.onlineSPID("55");
        assertEquals("55", InitPara.getInstance().splashId);
        assertEquals(2, callbacks[0]);

        // XMOPPO is started once; a second call answers at once.
        InitPara.getInstance().initPara(activity, () -> callbacks[0]++);
        assertEquals(3, callbacks[0]);
        assertSame(online, XMOPPO.getInstance().callback);
    }

    @Test
    public void shieldedPlanNeedsOnlineFlagAndYdk99() {
        OPPOADSDK sdk = OPPOADSDK.getInstance();
        sdk.isXMOPPO = true;
        sdk.ydk = "99";
        sdk.onlineVideoID = "v9";
        // With isXMOPPO set and ydk "99", init makes the non-local calls with video id v9. Called
        // twice, it makes them twice, and ADEvent("pass") adds no XMOPPO line and no result.
        sdk.init(activity);
        sdk.init(activity);
        sdk.ADEvent("pass", "level");
        assertEquals(Arrays.asList("startShowNativeAndBannerAd native=100001 banner=100002", "startShowInterAd inter=100003",
                "startShowVideoAd video=v9", "startShowNativeAndBannerAd native=100001 banner=100002",
                "startShowInterAd inter=100003", "startShowVideoAd video=v9"), logs("XMOPPO"));
        assertEquals(Collections.emptyList(), results);
    }

    @Test
    public void localPlanGivesNineAndOnOffGivesFive() {
        // With isOnOff set and ydk left as a fresh instance has it, init takes the local call,
        // then dataVerification and no video ad, and the listener gets 9 then 5.
        InitPara.getInstance().isOnOff = true;
        OPPOADSDK sdk = OPPOADSDK.getInstance();
        sdk.isXMOPPO = true;
        sdk.init(activity);
        sdk.ADEvent("pass", "level");
        assertEquals(Arrays.asList("startShowNativeAndBannerLocalAd native=100001 banner=100002", "dataVerification",
                "startShowInterAd inter=100003"), logs("XMOPPO"));
        assertEquals(Arrays.asList("onResult 9 true", "onResult 5 true"), results);
    }

    @Test
    public void permissionUtilRequestsOnlyMissingAndOffersSettings() {
        grant(ACCESS_COARSE_LOCATION);
        // Only location is granted, so the missing list holds just WRITE_EXTERNAL_STORAGE.
        // requestPermission asks for it alone with the given request code and returns false, then
        // returns true once nothing is missing.
        assertEquals(Arrays.asList(WRITE_EXTERNAL_STORAGE), PermissionUtil.checkPermissions(activity));
        assertFalse(PermissionUtil.requestPermission(activity, 7));
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        grant(WRITE_EXTERNAL_STORAGE);
        assertTrue(PermissionUtil.requestPermission(activity, 8));

        // Cleared so that the next started activity read below is the one the dialog starts.
        shadowOf(activity).clearNextStartedActivities();
        PermissionUtil.showNormalDialog(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens this app's details page in the system settings and finishes
        // the activity.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertTrue(activity.isFinishing());
    }
}
