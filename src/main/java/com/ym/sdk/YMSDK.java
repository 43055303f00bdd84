/*
 * Singleton that the host application and activities call into, fanning each call out to
 * registered plugins. onAppAttachBaseContext must run first. It loads string resources into the
 * static config fields, reads manifest meta-data and plugin info through PluginFactory, and builds
 * application proxy listeners from a comma-separated class list. onAppCreate and
 * onAppConfigurationChanged then forward to those same proxies. Activity lifecycle calls, results
 * and platform settings are forwarded in registration order to listener lists, which the set
 * methods fill without duplicates or nulls.
 */
package com.ym.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ym.sdk.plugins.PluginFactory;
import com.ym.sdk.plugins.YMPay;
import com.ym.sdk.plugins.YMUser;
import com.ym.sdk.utils.IActivityCallback;
import com.ym.sdk.utils.IApplicationListener;
import com.ym.sdk.utils.IPlatformSettingListener;
import com.ym.sdk.utils.IYMSDKListener;
import com.ym.sdk.utils.SDKParams;
import com.ym.sdk.utils.SDKTools;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * SDK 基类
 */
public class YMSDK {
	private static YMSDK instance = null;
	private List<IYMSDKListener> listeners = new ArrayList<IYMSDKListener>();
	private List<IActivityCallback> activityCallbacks = new ArrayList<IActivityCallback>();
	private List<IApplicationListener> applicationListeners = new ArrayList<IApplicationListener>();
	private List<IPlatformSettingListener> platformsettingListeners = new ArrayList<IPlatformSettingListener>();
	/**
	 * The activity given to init; getContext returns it.
	 */
	private Activity actcontext;
	private Activity webViewActivity;
	/**
	 * Null until onAppAttachBaseContext stores the meta-data read by PluginFactory.
	 */
	private Bundle metaData;
	public static final int TYPE_USER = 1;
	public static final int TYPE_PAY = 2;
	public static final int TYPE_ANALITICS = 3;
	public static Application mainappref;
	/**
	 * "000" is the unset marker. strsetting replaces these values from string resources, and
	 * onAppAttachBaseContext skips proxy loading while APP_PROXY_NAME is still "000".
	 */
	public static String APP_PROXY_NAME="000";//Application代理类名，逗号分隔
	public static String PAY_PLUGINS="000";
	public static String SDK_EXIT="000";
	public static String SDK_EXITWITHJIDI="000";
	public static String USER_PLUGINS="000";
	private SDKParams sdkParams = new SDKParams();
	/**
	 * Bound to the main looper when the instance is constructed.
	 */
	private Handler mainThreadHandler = new Handler(Looper.getMainLooper());



	private List<String> sdkPluginlist;

	private YMSDK() {
		Log.e("YMMID", "listeners size is " + listeners.size() + "\n"
				+ "activityCallbacks size is " + activityCallbacks.size() + "\n"
				+ "applicationListeners size is " + applicationListeners.size() + "\n"
				+ "platformsettingListeners size is " + platformsettingListeners.size());
	}

	/**
	 * Lazily creates the single instance on the first call; later calls return the same object.
	 */
	public static YMSDK getInstance() {
		if (instance == null) {
			instance = new YMSDK();
		}
		return instance;
	}

	public void runOnMainThread(Runnable action) {
		// mainThreadHandler is assigned at construction and never reassigned here, so the action
		// is posted to the main queue and runs later, even when the caller is already on the main
		// thread.
		if(null != mainThreadHandler) {
			mainThreadHandler.post(action);
		} else if (null != actcontext) {
			actcontext.runOnUiThread(action);
		}
	}

	public Activity getContext() {
		return actcontext;
	}

	public Bundle getMetaData() {
		return metaData;
	}

	public SDKParams getSdkParams() {
		return this.sdkParams;
	}

	/**
	 * Stores the activity, then initialises the user plugin before the pay plugin.
	 */
	public void init(Activity pActivity) {
		actcontext = pActivity;
		//初始化用户
		YMUser.getInstance().init();
		YMPay.getInstance().init();
	}

	/**
	 * 设置监听器的回调
	 */
	public void setListenerCallback(IYMSDKListener pListener) {
		// Null listeners and listeners already present (by equals) are ignored, so registering
		// twice still gives one callback per event.
		if (!listeners.contains(pListener) && null != pListener)
			listeners.add(pListener);
	}

	/**
	 * 设置activity生命周期的监听器
	 */
	public void setActivityCallback(IActivityCallback pCallback) {
		if (!activityCallbacks.contains(pCallback) && null != pCallback)
			activityCallbacks.add(pCallback);
	}

	public void setWebViewActivity(Activity pActivity)
	{
		this.webViewActivity = pActivity;
	}
	public Activity getWebViewActivity()
	{
		return this.webViewActivity;
	}

	/**
	 * Forwards the code and message to each registered listener in registration order.
	 */
	public void onResult(int code, String msg) {
		for (IYMSDKListener listener : listeners) {
			listener.onResult(code, msg);
		}
	}

	public void onCreate() {
		// The lists are created with the instance and never reassigned, so these null checks always
		// pass.
		if (activityCallbacks != null) {
			for (IActivityCallback lstn : activityCallbacks) {
				lstn.onCreate();
			}
		}
	}

	public void onStart() {
		if (activityCallbacks != null) {
			for (IActivityCallback lstn : activityCallbacks) {
				lstn.onStart();
			}
		}
	}

	public void onResume() {
		if (activityCallbacks != null) {
			for (IActivityCallback lstn : activityCallbacks) {
				lstn.onResume();
			}
		}
	}

	public void onPause() {
		if (activityCallbacks != null) {
			for (IActivityCallback lstn : activityCallbacks) {
				lstn.onPause();
			}
		}
	}
	public void onStop() {
		if (activityCallbacks != null) {
			for (IActivityCallback lstn : activityCallbacks) {
				lstn.onStop();
			}
		}
	}

	public void onRestart() {
		if (activityCallbacks != null) {
			for (IActivityCallback lstn : activityCallbacks) {
				lstn.onRestart();
			}
		}
	}
	public void onBackPress() {
		if (activityCallbacks != null) {
			for (IActivityCallback lstn : activityCallbacks) {
				lstn.onBackPress();
			}
		}
	}

	public void onNewIntent(Intent intent) {
		if (activityCallbacks != null) {
			for (IActivityCallback lstn : activityCallbacks) {
				lstn.onNewIntent(intent);
			}
		}
	}
	public void onDestroy() {
		if (activityCallbacks != null) {
			for (IActivityCallback lstn : activityCallbacks) {
				lstn.onDestroy();
			}
		}
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityCallbacks != null) {
			for (IActivityCallback lstn : activityCallbacks) {
				lstn.onActivityResult(requestCode, resultCode, data);
			}
		}
	}


	/**
	 * Forwards the arrays unchanged; each callback sees every request code, not only its own.
	 */
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		if (activityCallbacks != null) {
			for (IActivityCallback lstn : activityCallbacks) {
				lstn.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	//string设置
	private void strsetting(Application main) {
		// Each value comes from a string resource, so the app's resources decide which proxies and
		// plugins are used.
		APP_PROXY_NAME=main.getString(R.string.APP_PROXY_NAME);
		SDK_EXIT=main.getString(R.string.SDK_EXIT);
		SDK_EXITWITHJIDI=main.getString(R.string.SDK_EXITWITHJIDI);
		USER_PLUGINS=main.getString(R.string.USER_PLUGINS);
		PAY_PLUGINS=main.getString(R.string.PAY_PLUGINS);
	}


	public void onAppAttachBaseContext(Application mainapp, Context base) {
		// Clearing first means a second attach rebuilds the proxy list instead of adding to it.
		applicationListeners.clear();
		mainappref=mainapp;//YMSDK的属性Application全局
		strsetting(mainapp);//获得资源中的插件id

		Log.e("YMMID", "APP_PROXY_NAME is\t" + APP_PROXY_NAME + "\n" + "SDK_EXIT is\t" + SDK_EXIT + "SDK_EXITWITHJIDI is\t" + SDK_EXITWITHJIDI);

		// Sets metaData, which SplashActivity's getMetaData call relies on; plugin info and then
		// pay parameters are loaded afterwards, in that order.
		metaData = PluginFactory.getInstance().getMetaData(base);
		PluginFactory.getInstance().loadplugininfo();//获取插件信息
		PluginFactory.getInstance().getPayParams(base);//获取支付信息category
		Log.e("YMMID", "APPPROXYNAME IS" + APP_PROXY_NAME);
		if(!APP_PROXY_NAME.equals("000")) {//通过填写的代理类名初始化插件
			// Entries are not trimmed, and empty ones are skipped: "a.B,,c.D" yields two class
			// names, while " c.D" keeps its leading space.
			String[] proxyNames=APP_PROXY_NAME.split(",");
			for(String name:proxyNames) {
				if(!TextUtils.isEmpty(name)) {
					Log.e("YMMID", "add a new application listener: " + name);
					IApplicationListener applicationInstance = newApplicationInstance(YMSDK.mainappref, name);
					// A name that cannot be instantiated yields null and is dropped, so the
					// remaining proxies still load.
					if (applicationInstance != null) {
						applicationListeners.add(applicationInstance);
					}
				}
			}
		}
		//调用载入周期监听
		for (IApplicationListener listener : applicationListeners) {
			listener.onProxyAttachBaseContext(base);
		}
	}
	/**
	 * 填写完整类路径
	 * 根据完整类路径创建一个新的实例
	 */
	private IApplicationListener newApplicationInstance(Application application, String classname) {

		// Returns null for a null or empty name, and for each caught reflection failure.
		if ((classname == null) || (SDKTools.isNullOrEmpty(classname))) {
			return null;
		}
		// A leading dot is only logged; the lookup still runs with that name.
		if (classname.startsWith(".")) {
			//类全路径出错
			Log.e("YMMID", "代理类名有误");
		}
		try {
			Class<?> clazz = Class.forName(classname);
			//4399的代理需特殊处理
			Log.e("edlog_ym","Class="+clazz);
			// This one class is built through its constructor that takes the Application; every
			// other class needs an accessible no-argument constructor. The cast sits outside the
			// caught exceptions, so a class that does not implement IApplicationListener throws
			// ClassCastException to the caller.
			if(classname.equals("com.ym.sdk.m4399ad.AD4399ProxyApplication")){
				return (IApplicationListener) clazz.getConstructor(Application.class).newInstance(application);
			}else {
				return (IApplicationListener) clazz.newInstance();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Proxies come from onAppAttachBaseContext; before it runs the list is empty and nothing is
	 * called.
	 */
	public void onAppCreate() {
		for (IApplicationListener listener : applicationListeners) {
			listener.onProxyCreate();
		}
	}

	public void onAppConfigurationChanged(Configuration newConfig) {
		for (IApplicationListener listener : applicationListeners) {
			listener.onProxyConfigurationChanged(newConfig);
		}
	}

	/**
	 * 设置平台设置回调
	 */
	public void setPlatformSettingCallback(IPlatformSettingListener pListener) {
		if (!platformsettingListeners.contains(pListener) && null != pListener) {
			platformsettingListeners.add(pListener);
		}
	}


	/**
	 * Passes the fifteen values through unchanged, in parameter order, to each platform-setting
	 * listener.
	 */
	public void onPlatformSetting(int pf_uppay
			, int pf_gshowpay
			, int pf_gstoppay
			, int pf_vershowpay
			, int pf_kbpay
			, int pf_caticon
			, int pf_splashtwoscreen
			, int pf_splashidzero
			, int pf_newdl_vivosplashposid
			, int pf_opposplashid
			, int pf_huaweionewords
			, int pf_operstorepay
			, int pf_skipic
			, int pf_newxiaomiactivate
			, String u_f_configcategory)
	{
		for (IPlatformSettingListener listener : platformsettingListeners) {
			listener.setparams(pf_uppay
					, pf_gshowpay
					, pf_gstoppay
					, pf_vershowpay
					, pf_kbpay
					, pf_caticon
					, pf_splashtwoscreen
					, pf_splashidzero
					, pf_newdl_vivosplashposid
					, pf_opposplashid
					, pf_huaweionewords
					, pf_operstorepay
					, pf_skipic
					,pf_newxiaomiactivate
					, u_f_configcategory
			);
		}
	}
	/**
	 * JSON form of the same broadcast; the object is handed to each listener as it is.
	 */
	public void onPlatformSetting(JSONObject result)
	{
		for (IPlatformSettingListener listener : platformsettingListeners) {
			listener.setparams(result);
		}
	}


}
