/*
 * Plays the app's start for a reader to watch, with almost no checks. It echoes earlier logs and
 * streams the rest, launches the splash with every permission granted, and steps the main looper
 * in 500 ms slices until a game activity is started. It then builds UnityPlayerActivity from that
 * very intent, asks SmallProgramMain for the "wx_puzzle" list and waits for an answer. Last, it
 * sends level and ad events through the SDK.
 */
package com.ym.sdk;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fendeno.UMEvent;
import com.fendeno.UnityPlayerActivity;
import com.xm.smallprograminterface.SmallProgramMain;
import com.xm.smallprograminterface.view.SmallProgramView;
import com.ym.sdk.oppo.xm.OPPOADSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The start, not a test (`mvn -B test -Dtest=StartApp`): Robolectric plays the Android host, the
 * small-program server replacement answers on 127.0.0.1, and this class does what the launcher and
 * the Unity game would. Every log line goes to stdout.
 */
public class StartApp extends SdkTestBase {
    @Test
    public void start() throws Exception {
        // ShadowLog.stream only affects messages logged after it is set, so messages logged
        // earlier are printed here first.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        grant(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_COARSE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent game = null;
        // At most 20 steps of 500 ms, which is 10 seconds of looper time. If no activity has been
        // started by then, game stays null and the print below throws.
        for (int i = 0; i < 20 && game == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            game = shadowOf(splash).getNextStartedActivity();
        }
        System.out.println("splash finished: " + splash.isFinishing() + ", starting " + game.getComponent().getClassName());
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class, game).setup().get();

        // A one-element array, since the anonymous class cannot assign a local. Success and
        // failure both set it, so the wait ends on either answer.
        boolean[] answered = {false};
        SmallProgramMain.getInstance().init(activity, "wx_puzzle", true, new SmallProgramView() {
            @Override
            public void addSmallProgram(HashMap<Integer, HashMap<String, String>> wxMap, ArrayList<Integer> positionList, int position) {
                System.out.println("small-program list " + wxMap + ", order " + positionList + ", next slot " + position);
                answered[0] = true;
            }

            @Override
            public void onPositioning(String ydk) {
                System.out.println("small-program ydk " + ydk);
            }

            @Override
            public void requestFailed(String failMessage) {
                System.out.println("small-program request failed: " + failMessage);
                answered[0] = true;
            }
        });
        idleUntil(() -> answered[0]);

        UMEvent.getInstance().StartLevel("1");
        UMEvent.getInstance().SendEvent("level_start", "level-1|mode-normal");
        OPPOADSDK.getInstance().ADEvent("pass", "level_1");
        // Runs the main-thread work that the three calls posted before the run ends.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getClass() == UnityPlayerActivity.class);
    }
}
