/*
 * Shared base for the SDK's Robolectric tests. Before each test it starts the local HTTP server if
 * none is running, and after each test it resets static state. The reset takes, in each listed
 * class, every static field declared with that class's own type and stores a new instance there,
 * built by the class's no-argument constructor; it then sets two static flags back to true. The
 * helpers let subclasses wait on the main looper for work from other threads, read log messages by
 * tag, grant runtime permissions to the application and record calls on an interface as strings.
 */
package com.ym.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xm.oppo.XMOPPO;
import com.xm.smallprograminterface.Log;
import com.xm.smallprograminterface.model.DataTool;
import com.xm.smallprograminterface.model.PhoneParameter;
import com.xm.smallprograminterface.utils.LogUtils;
import com.xm.smallprograminterface.utils.SharedPreferencesUtils;
import com.ym.sdk.oppo.OPPOSDK;
import com.ym.sdk.oppo.xm.InitPara;
import com.ym.sdk.oppo.xm.OPPOADSDK;
import com.ym.sdk.plugins.PluginFactory;
import com.ym.sdk.plugins.YMUser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import smallprogramserver.SmallProgramServer;

/**
 * Robolectric keeps one sandbox, and so the SDK's singletons, across tests: each test starts them
 * anew. The small-program server replacement runs once, and Urls points at it through "xm.server".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Opened with Paths.get, so this relative path resolves against the working directory, and
     * tests must run from the directory that holds stubs/.
     */
    protected static final String DATA = "stubs/smallprogramserver/applets.json";
    /**
     * Static and never stopped here, so later tests reuse the same server and its report counts
     * keep growing; tests compare against a count read first.
     */
    protected static SmallProgramServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = SmallProgramServer.start(0, DATA);
            System.setProperty("xm.server", server.baseUrl());
        }
    }

    @After
    public void freshSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{YMSDK.class, InitPara.class, OPPOADSDK.class, OPPOSDK.class,
                XMOPPO.class, PluginFactory.class, YMUser.class, LogUtils.class, DataTool.class,
                SharedPreferencesUtils.class}) {
            for (Field field : type.getDeclaredFields()) {
                // For example, XMOPPO's instance field is replaced, so after a test that called
                // init, the next test's XMOPPO.getInstance() gives an object whose callback is
                // null.
                if (field.getType() == type && Modifier.isStatic(field.getModifiers())) {
                    // Each listed class needs a declared no-argument constructor, or
                    // getDeclaredConstructor throws and the teardown fails.
                    Constructor<?> constructor = type.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    field.setAccessible(true);
                    field.set(null, constructor.newInstance());
                }
            }
        }
        setStatic(Log.class, "isFirstOpen", true);
        setStatic(PhoneParameter.class, "isObtain", true);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until done holds: HTTP answers come from OkHttp's threads. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle runs the tasks other threads have posted, such as PostRequest's callbacks; the
            // 10 ms sleep lets OkHttp's threads make progress between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** An implementation of type that records each call as "method arg1 arg2 ...". */
    @SuppressWarnings("unchecked")
    protected static <T> T recorder(Class<T> type, List<String> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("equals")) {
                // equals is answered by identity and not recorded. Every other call, hashCode
                // included, is recorded and returns null, so a method with a primitive return type
                // would fail when that null is unboxed. onResult(5, true) is recorded as "onResult
                // 5 true".
                return proxy == args[0];
            }
            StringBuilder call = new StringBuilder(method.getName());
            // args is null for a method without parameters, which then records just its name.
            for (int i = 0; args != null && i < args.length; i++) {
                call.append(' ').append(args[i]);
            }
            calls.add(call.toString());
            return null;
        });
    }
}
