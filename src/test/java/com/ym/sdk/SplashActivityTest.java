/*
 * Drives SplashActivity through Robolectric, with the local server and the ad and analytics stubs
 * behind it, and checks the log lines the stubs write and the activity it starts. Tests that grant
 * all three permissions first see the splash start at once. The others see the permission
 * requests, which are answered either by refuse, as the system would answer them, or by a direct
 * call. Main-looper time is advanced by hand, which fixes when the 3-second splash timeout fires.
 */
package com.ym.sdk;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fendeno.UnityPlayerActivity;
import com.xm.oppo.XMOPPO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

public class SplashActivityTest extends SdkTestBase {

    /**
     * setup() takes the activity through creation and resume, so whatever onCreate requests or
     * starts has already happened when this returns.
     */
    private static SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static void assertGameStarted(SplashActivity splash) {
        // getNextStartedActivity removes the intent it returns, so a later call gives null unless
        // the activity was started again.
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Answers the request as the system does, every permission denied. */
    private static void refuse(SplashActivity splash, ShadowActivity.PermissionsRequest request) {
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied);
        // As in the framework, dispatchActivityResult hands a result whose who starts with
        // "@android:requestPermissions:" to onRequestPermissionsResult, which reads the names and
        // results from these two extras.
        shadowOf(splash).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                Activity.RESULT_OK, answer);
    }

    @Test
    public void grantedStartShowsSplashThenTimesOutIntoGame() {
        grant(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_COARSE_LOCATION);
        SplashActivity splash = launch();
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0).getBackground() instanceof ColorDrawable);
        // The MobAdManager stub logs the app id and debug flag that SplashActivity passed to init.
        assertEquals(Arrays.asList("init appId=3000000 debug=false"), logs("MobAdManager"));
        assertEquals(1, logs("UMGameAgent").size());

        // Advancing 2900 ms and then 100 ms more shows that the game starts after more than 2900
        // ms and by 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertGameStarted(splash);
    }

    @Test
    public void onlineSplashIdIsAskedForAndItsFailureStartsGame() {
        grant(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_COARSE_LOCATION);
        SplashActivity splash = launch();
        // The test plays the online-parameter server by calling the callback the XMOPPO stub kept
        // from init. The SplashAd stub logs the request and posts its failure to the main looper,
        // which idle then runs.
        XMOPPO.getInstance().callback.onlineSPID("777");
        assertEquals(Arrays.asList("LandSplashAd posId=777 fetchTimeout=3000"), logs("SplashAd"));
        shadowOf(Looper.getMainLooper()).idle();
        assertGameStarted(splash);
        // The answer cancelled the ydk timeout: the game is not started twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void refusedPermissionsAreAskedOnceMoreThenStartGoesOn() {
        // No permission is granted, so launch asks for all three. XMOPPO's callback is null
        // because XMOPPO has not been initialised yet and the base class replaced it after the
        // last test.
        SplashActivity splash = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_COARSE_LOCATION},
                request.requestedPermissions);
        assertNull(XMOPPO.getInstance().callback);

        refuse(splash, request);
        request = shadowOf(splash).getLastRequestedPermission();
        // After one refusal only two permissions are asked for again, without
        // ACCESS_COARSE_LOCATION.
        assertArrayEquals(new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertNull(XMOPPO.getInstance().callback);

        refuse(splash, request);
        // The second refusal ends the asking: XMOPPO is initialised, and 3 seconds later the game
        // starts.
        assertTrue(XMOPPO.getInstance().callback != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertGameStarted(splash);
    }

    @Test
    public void api23AsksForPermissionsAndAnInterruptedAnswerAsksAgain() {
        SplashActivity splash;
        int sdk = Build.VERSION.SDK_INT;
        try {
            // SDK_INT is a static shared by the whole sandbox, so it is put back in finally even
            // if launch throws.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
            splash = launch();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(3, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);

        // Empty arrays are what an interrupted permission request delivers, and the activity
        // answers by asking again for the two permissions without location.
        splash.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertArrayEquals(new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE},
                shadowOf(splash).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void backAndHomeAreSwallowedAndFirstStartIsReportedOnce() throws Exception {
        grant(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_COARSE_LOCATION);
        // The server and its counts outlive each test, so the report is checked against this
        // snapshot rather than against a fixed number.
        int reported = server.count("AS", "PFSG");
        SplashActivity splash = launch();
        // Both keys return true, meaning they are consumed, and the splash does not finish.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        assertFalse(splash.isFinishing());

        // The second launch still leaves only one PlayerFirstStartGame event, so across both
        // launches the first start is reported once.
        launch();
        assertEquals(Arrays.asList("onEvent PlayerFirstStartGame PlayerFirstStartGame"), logs("MobclickAgent"));
        // The report goes out over OkHttp's threads, so the test waits until the server has
        // counted exactly one more.
        idleUntil(() -> server.count("AS", "PFSG") == reported + 1);
    }
}
