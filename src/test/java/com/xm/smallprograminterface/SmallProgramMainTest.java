/*
 * Drives SmallProgramMain and its helpers against the local SmallProgramServer and DATA inherited
 * from SdkTestBase. It covers list loading, choosing the slot after the saved one, click reports
 * that rotate the saved index, APK install checks and the log switch. Loads are asynchronous, so
 * load waits with idleUntil.
 */
package com.xm.smallprograminterface;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import com.xm.smallprograminterface.model.PhoneParameter;
import com.xm.smallprograminterface.utils.BundleUtils;
import com.xm.smallprograminterface.utils.DownloaderUtils;
import com.xm.smallprograminterface.utils.SharedPreferencesUtils;
import com.xm.smallprograminterface.view.SmallProgramView;
import com.xm.smallprograminterface.view.StatisticalReturnView;
import com.ym.sdk.SdkTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import smallprogramserver.SmallProgramServer;

public class SmallProgramMainTest extends SdkTestBase {
    /**
     * A plain activity rebuilt before every test, used as the context for SmallProgramMain and the
     * utilities.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Records what the list callbacks deliver; position starts at -1 so an untouched view differs
     * from slot 0.
     */
    private static class ListView extends SmallProgramView {
        HashMap<Integer, HashMap<String, String>> list;
        ArrayList<Integer> positions;
        int position = -1;
        String ydk;
        String failure;

        @Override
        public void addSmallProgram(HashMap<Integer, HashMap<String, String>> wxMap, ArrayList<Integer> positionList, int position) {
            list = wxMap;
            positions = positionList;
            this.position = position;
        }

        @Override
        public void onPositioning(String ydk) {
            this.ydk = ydk;
        }

        @Override
        public void requestFailed(String failMessage) {
            failure = failMessage;
        }
    }

    /**
     * Waits on positions because a successful load sets all three fields together; a failure
     * message also ends the wait.
     */
    private ListView load(String appletId, boolean store) throws InterruptedException {
        ListView view = new ListView();
        SmallProgramMain.getInstance().init(activity, appletId, store, view);
        idleUntil(() -> view.positions != null || view.failure != null);
        return view;
    }

    @Test
    public void listComesFromServerWithTheSlotAfterTheSavedOne() throws Exception {
        ListView view = load("wx_puzzle", true);
        // With nothing saved for wx_puzzle, the server's slot order is 3, 2, 1 and index 0 is
        // chosen.
        assertEquals(Arrays.asList(3, 2, 1), view.positions);
        assertEquals(0, view.position);
        assertEquals("99", view.ydk);
        assertEquals("Quiz Fun", view.list.get(2).get("name"));
        // XMSDKData returns the entry whose keyName is quiz_fun, which equals slot 2 of the
        // delivered map.
        assertEquals(view.list.get(2), SmallProgramMain.getInstance().XMSDKData("quiz_fun", "wx_puzzle"));
        assertEquals("1.1.2", SmallProgramMain.getInstance().getGameVersion());
        SmallProgramMain.getInstance().stmLog();
        assertTrue(logs("xmLog").get(logs("xmLog").size() - 1).startsWith("wx_puzzle："));

        // The choice is the index after the saved slot. A saved 3 sits at index 0, so index 1 is
        // chosen; a saved 1 sits at the last index, 2, so the choice wraps to 0.
        SharedPreferencesUtils.getInstance().setData("wx_puzzle", 3);
        assertEquals(1, load("wx_puzzle", true).position);
        SharedPreferencesUtils.getInstance().setData("wx_puzzle", 1);
        assertEquals(0, load("wx_puzzle", true).position);

        // With store false the list still arrives; XMSDKData then gives the empty map that
        // extractData returns when no stored entry matches.
        assertEquals(2, load("wx_racing", false).list.size());
        assertTrue(SmallProgramMain.getInstance().XMSDKData("kart_cup", "wx_racing").isEmpty());
    }

    @Test
    public void literalAppLabelIsRead() throws Exception {
        ApplicationInfo app = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo;
        // With labelRes 0, the name must come from the literal nonLocalizedLabel rather than a
        // string resource.
        app.labelRes = 0;
        app.nonLocalizedLabel = "Puzzle";
        assertEquals(2, load("wx_racing", false).list.size());
        assertEquals("Puzzle", PhoneParameter.getInstance().getAppName());
    }

    @Test
    public void unknownAppletAndServerDownFail() throws Exception {
        // An appletId the server does not know yields a failure message that starts with error
        // code 1.
        assertTrue(load("wx_none", true).failure.startsWith("错误码:1，"));
        int port = URI.create(server.baseUrl()).getPort();
        // With the server stopped the request fails with the fixed message; finally restarts it on
        // the same port so later tests can still reach it.
        server.stop();
        try {
            assertEquals("请求失败!", load("wx_puzzle", true).failure);
        } finally {
            server = SmallProgramServer.start(port, DATA);
        }
    }

    @Test
    public void clickReportRotatesSavedIndexAndReachesServer() throws Exception {
        List<String> answers = new ArrayList<>();
        StatisticalReturnView view = new StatisticalReturnView() {
            @Override
            public void onSuccessStatistical(String e) {
                answers.add(e);
            }

            @Override
            public void onErrorStatistical(String e) {
                answers.add("error " + e);
            }
        };
        int before = server.count("wx_puzzle", "quiz_fun");
        List<Integer> saved = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            SmallProgramMain.getInstance().statistics(activity, "wx_puzzle", "quiz_fun", "pkg", "Quiz Fun",
                    new ArrayList<>(Arrays.asList(3, 2, 1)), view);
            saved.add(SharedPreferencesUtils.getInstance().getData("wx_puzzle"));
        }
        // Each report saves the next slot in the order, wrapping after the last, so the saved
        // values read 3, 2, 1, 3.
        assertEquals(Arrays.asList(3, 2, 1, 3), saved);
        // Reports finish asynchronously, so the server count is checked only after all four
        // answers arrive; a success message carries the server's running count.
        idleUntil(() -> answers.size() == 4);
        assertEquals(before + 4, server.count("wx_puzzle", "quiz_fun"));
        assertTrue(answers.contains("回传码：0, 回传信息：" + (before + 4)));
    }

    @Test
    public void apkIsRefusedWhenInstalledAskedForThenInstalledFromXm() throws Exception {
        DownloaderUtils downloader = DownloaderUtils.getInstance();
        downloader.init(activity);
        // The activity's own package counts as installed, so the install is refused with a toast
        // and no permission is requested.
        downloader.installAPK("http://127.0.0.1/game.apk", "game", activity.getPackageName(), null);
        assertEquals("该应用已安装", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());

        downloader.installAPK("http://127.0.0.1/game.apk", "game", "com.example.absent", null);
        // For a package that is not installed, both storage permissions are requested.
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(activity).clearNextStartedActivities();

        File apk = new File(Environment.getExternalStorageDirectory(), "xm/game.apk");
        assertTrue(apk.getParentFile().mkdirs() && apk.createNewFile());
        // With xm/game.apk already on external storage and no package name, an APK view intent
        // opens that file through the app's fileprovider URI.
        downloader.installAPK("http://127.0.0.1/game.apk", "game", null, null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://" + activity.getPackageName() + ".fileprovider/xm/game.apk", install.getDataString());
    }

    @Test
    public void openLogFollowsMetaDataOnlyOnFirstCall() {
        Log.d("xmTest", "off");
        // Before openLog nothing is recorded under xmTest; this first call reads xmLog, true in
        // the test manifest, and turns logging on.
        Log.openLog(activity);
        Log.d("xmTest", "on");
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putBoolean("xmLog", false);
        assertFalse(BundleUtils.getInstance().isLog(activity));
        // xmLog is now false and isLog reports it, yet logging stays on, so only the first openLog
        // takes the meta-data into account.
        Log.openLog(activity);
        Log.d("xmTest", "still on");
        assertEquals(Arrays.asList("on", "still on"), logs("xmTest"));
    }
}
