/*
 * Collects device and app details once per process and holds them for other classes to read. init
 * stores the activity and, on the first call only, fills IMEI and IMSI, package name, version and
 * app name, MAC address and WebView user agent. Each field starts with a fallback value and keeps
 * it when a lookup fails. The MAC lookup chooses its method by API level and falls back between
 * them, using checkPermission to decide whether the Wi-Fi path may run.
 */
package com.xm.smallprograminterface.model;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.xm.smallprograminterface.Log;
import com.xm.smallprograminterface.utils.PermissionUtils;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 类描述：设备与应用参数的获取
 */

public class PhoneParameter implements PermissionUtils.PermissionCheckCallBack {
    private final String JAR_VERSION = "2.2.1";
    /**
     * These starting values are what the getters return before init runs or after a failed lookup;
     * packageName and appName start empty instead of "0".
     */
    private String IMEI = "0";
    private String IMSI = "0";
    private String packageName = "";
    private String appName = "";
    private String appVersionName = "0";
    private String userAgent = "0";
    private String mac = "0";

    private Activity activity;

    /**
     * Static, so once any instance has collected the values, later init calls, even with a new
     * activity, only replace the stored activity.
     */
    private static boolean isObtain = true;
    private static PhoneParameter phoneParameter = new PhoneParameter();

    public PhoneParameter() {
    }

    public static PhoneParameter getInstance() {
        return phoneParameter;
    }

    public String getIMEI() {
        return IMEI;
    }

    public String getIMSI() {
        return IMSI;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getBlacklistVersion() {
        // With version name "1.4" this gives "(1.4_2.2.1)".
        return "(" + appVersionName + "_" + JAR_VERSION + ")";
    }

    //框架内部使用的获取游戏版本
    public String getGameVersion(){
        return appVersionName;
    }

    public String getAppName() {
        return appName;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getMac() {
        return mac;
    }

    public void init(Activity activity) {
        // Must be assigned before obtainIMEI runs, because the no-argument obtainIMEI reads this
        // field rather than a parameter.
        this.activity = activity;
        if (isObtain) {
            obtainIMEI(activity);
            obtainPackageName(activity);
            obtainVersionName(activity);
            obtainMac(activity);
            obtainUserAgent(activity);
            isObtain = false;
        }
    }

    public String getUserLocalTime(){
        // Epoch milliseconds as a decimal string, read fresh on every call.
        return String.valueOf(System.currentTimeMillis());
    }

    private void obtainIMEI(Activity activity) {
        obtainIMEI();
    }

    public void obtainMac(Activity activity) {
        if (activity == null) {
            mac = "02:00:00:00:00:00";
            return;
        }
        // Below Android M only the Wi-Fi service is asked. From M on, the network interfaces are
        // tried first, and the Wi-Fi service only when that gives null or an empty string.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mac = getMacBySystemInterface(activity);
        } else {
            mac = getMacByJavaAPI();
            if (TextUtils.isEmpty(mac)) {
                mac = getMacBySystemInterface(activity);
            }
        }
    }

    private void obtainPackageName(Activity activity) {
        packageName = activity.getPackageName();
    }

    private void obtainVersionName(Activity activity) {
        PackageManager manager = activity.getPackageManager();
        try {
            PackageInfo packageInfo = manager.getPackageInfo(activity.getPackageName(), 0);
            appVersionName = packageInfo.versionName;
            // Reads a label resource, or a literal label, which has no resource id (labelRes 0).
            appName = packageInfo.applicationInfo.loadLabel(manager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void obtainUserAgent(Activity activity) {
        // A WebView has to be created on the UI thread, so the value is set later, when the posted
        // task runs; getUserAgent returns "0" until then.
        activity.runOnUiThread(() -> {
            WebView webview = new WebView(activity);
            userAgent = webview.getSettings().getUserAgentString();
        });
    }

    private void obtainIMEI() {
        TelephonyManager telephonyManager = null;
        try {
            telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                IMEI = telephonyManager.getDeviceId();
                IMSI = telephonyManager.getSubscriberId();
            } else {
                IMEI = telephonyManager.getDeviceId();
                IMSI = telephonyManager.getSubscriberId();
            }
        } catch (Exception e) {
            // Any exception, for example a SecurityException when the phone-state permission is
            // missing, is only logged; fields not yet assigned keep their previous values.
            Log.e("xmLog", "IMEI获取失败");
        }
    }

    private static String getMacByJavaAPI() {

        String result = null;

        try {
            Enumeration<NetworkInterface> all = NetworkInterface
                    .getNetworkInterfaces();
            while (all.hasMoreElements()) {
                NetworkInterface nif = all.nextElement();
                // Only interfaces named wlan0 or eth0 are considered, and the first one found
                // decides the result.
                if (!"wlan0".equals(nif.getName()) && !"eth0".equals(nif.getName())) {
                    continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null || macBytes.length == 0) {
                    // A matching interface without a hardware address ends the search with null,
                    // even if another matching interface follows.
                    return result;
                }

                StringBuilder builder = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon. Bytes 0x0A, 0xFF
                    // give "0A:FF:", then the trailing colon is removed and the text is lowercased
                    // to "0a:ff".
                    builder.append(String.format("%02X:", b));
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                result = builder.toString().toLowerCase(Locale.getDefault());
                return result;
            }
        } catch (Throwable ex) {
        }
        return result;
    }

    private static String getMacBySystemInterface(Context ctx) {
        if (ctx == null) {
            return "";
        }
        try {
            WifiManager wifi = (WifiManager) ctx
                    .getSystemService(Context.WIFI_SERVICE);
            // Without the Wi-Fi state permission the connection info is never read; that case and
            // any exception both end in an empty string.
            if (checkPermission(ctx, "android.permission.ACCESS_WIFI_STATE")) {
                WifiInfo info = wifi.getConnectionInfo();
                return info.getMacAddress();
            } else {
                return "";
            }
        } catch (Throwable ex) {
        }
        return "";
    }

    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        if (context == null) {
            return false;
        }

        // From M on, the runtime grant is checked through Context.checkSelfPermission, called by
        // reflection so any lookup or call failure yields false. Before M, the manifest grant is
        // checked through the package manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission",
                        String.class);
                int rest = (Integer) method.invoke(context, permission);
                if (rest == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Throwable ex) {
                result = false;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permissions) {

    }

    @Override
    public void onUserHasAlreadyTurnedDown(String... permissions) {

    }

    @Override
    public void onHasPermission() {

    }
}
