/*
 * Checks that UMEvent calls reach the analytics logs and, when one is configured, the user plugin.
 * Each test first builds a UnityPlayerActivity with Robolectric, so the SDK is initialised and any
 * plugin created before events are sent. The assertions read recorded log lines by tag through
 * logs.
 */
package com.fendeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ym.sdk.SdkTestBase;
import com.ym.sdk.YMSDK;
import com.ym.sdk.plugins.IUser;
import com.ym.sdk.plugins.PluginFactory;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UMEventTest extends SdkTestBase {

    /** A user plugin as USER_PLUGINS names one: built with the game activity. */
    public static class RecordingUser implements IUser {
        /**
         * Static, because the plugin instance is created by reflection and never handed back to
         * the test.
         */
        static final List<String> calls = new ArrayList<>();

        public RecordingUser(Activity activity) {
            calls.add("created " + activity.getClass().getSimpleName());
        }

        @Override
        public void CountlyLevel(String levelEvent, String levelName) {
            calls.add(levelEvent + " " + levelName);
        }

        @Override
        public void SendEvent(String platform, String key_event, String key_value) {
            calls.add(platform + " " + key_event + " " + key_value);
        }
    }

    @Test
    public void eventsReachUmengAndTheUserPlugin() {
        // Set before loadplugininfo, which copies the name into PluginFactory; the activity setup
        // then creates the plugin, which records "created UnityPlayerActivity".
        YMSDK.USER_PLUGINS = RecordingUser.class.getName();
        PluginFactory.getInstance().loadplugininfo();
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UMEvent events = UMEvent.getInstance();
        events.StartLevel("3");
        events.FinishLevel("3");
        events.FailLevel("4");
        events.SendEvent("shop", "a-1-2||b-3|b-4");
        events.UseProp("coin", 2, "10", "3", "7");

        assertEquals(Arrays.asList("startLevel 3", "finishLevel 3", "failLevel 4"), logs("UMGameAgent"));
        List<String> umeng = logs("MobclickAgent");
        // The expected map implies the split rules. From "a-1-2||b-3|b-4", a keeps 1 and drops the
        // text after its second dash. The empty segment is skipped, and b ends as 4 because the
        // later b replaces 3.
        assertTrue(umeng.contains("onEvent shop {a=1, b=4}"));
        assertTrue(umeng.get(umeng.size() - 1).matches("onEvent um_plus_game_use \\{.*game_amount=2.*}"));
        // The plugin sees the raw calls: level methods under capitalised names, and SendEvent
        // forwarded with platform "countly" and the unsplit string.
        assertEquals(Arrays.asList("created UnityPlayerActivity", "StartLevel 3", "FinishLevel 3", "FailLevel 4",
                "countly shop a-1-2||b-3|b-4"), RecordingUser.calls);
    }

    @Test
    public void segmentWithoutDashIsSentWithEmptyValue() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UMEvent.getInstance().SendEvent("shop", "a-1|b");
        assertTrue(logs("MobclickAgent").contains("onEvent shop {a=1, b=}"));
    }

    @Test
    public void withoutUserPluginEventsAreOnlyLogged() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UMEvent.getInstance().StartLevel("1");
        assertEquals(Arrays.asList("startLevel 1"), logs("UMGameAgent"));
        assertTrue(logs("YMMID").contains("no user plugin, CountlyLevel StartLevel 1"));
    }
}
