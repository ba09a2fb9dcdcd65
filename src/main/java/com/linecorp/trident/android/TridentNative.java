/*
 * Bridges an Android activity to native code through static state. setActivity stores the activity
 * and must run first; loadNativeModules then reads the activity's meta-data to load the main
 * native library, any dependency libraries and the plugin libraries, registering each plugin with
 * native code. Lifecycle hooks forward to native methods only after setStarted(true).
 * runOnUiThread(id) posts a native callback to the UI thread, or queues it while no activity is
 * set, and onResume replays that queue under m_mainActivityMutex. Private helpers report network
 * state, the wlan0 MAC address and the Android ID.
 */
package com.linecorp.trident.android;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class TridentNative
{
    /**
     * Meta-data keys on the activity: the main library name and the resource ids of string arrays
     * listing plugin and dependency library names.
     */
    private static final String TRIDENT_LIB_KEY = "android.app.trident_lib";
    private static final String TRIDENT_MODULES_RES_ID_KEY = "android.app.trident_modules_resource_id";
    private static final String TRIDENT_DEPS_RES_ID_KEY = "android.app.trident_deps_resource_id";
    private static final String TAG = TridentNative.class.getSimpleName();

    /**
     * Result of getNetworkStatus, where cellular counts as OFFLINE while airplane mode is on.
     */
    private enum NetworkStatus {
        OFFLINE,
        ONLINE_WIFI,
        ONLINE_CELLULAR,
        ONLINE_OTHER
    }

    /**
     * Gates every lifecycle forward and every queued UI-thread callback to native code.
     */
    private static boolean m_started = false;
    private static Activity m_activity = null;
    /**
     * Guards m_lostActions so queuing in runAction and draining in onResume cannot interleave.
     */
    public static Object m_mainActivityMutex = new Object();
    /**
     * Actions posted while m_activity was null, replayed on the next onResume.
     */
    private static ArrayList<Runnable> m_lostActions = new ArrayList<Runnable>();
    /**
     * Set only after every library loads, so repeat calls return true without loading again.
     */
    private static boolean m_loaded = false;

    public static Activity activity()
    {
        return m_activity;
    }

    /**
     * Most other methods dereference m_activity without a null check, so this must be called
     * before them.
     */
    public static void setActivity(Activity a)
    {
        m_activity = a;

        // make files dir if not exist
        String path = a.getFilesDir().getAbsolutePath();
        // mkdir creates only the last path element of the files directory.
        File f = new File(path);
        if (!f.exists())
            f.mkdir();
    }

    public static Context getApplicationContext()
    {
        if(null == m_activity) {
            return null;
        }

        return m_activity.getApplicationContext();
    }

    /**
     * Returns false when no activity is set; exceptions from the package manager or library
     * loading propagate to the caller.
     */
    public static boolean loadNativeModules() throws Exception
    {
        if(m_loaded) {
            return true;
        }

        if(null ==m_activity) {
            return false;
        }

        ActivityInfo ai = m_activity.getPackageManager().getActivityInfo(
                m_activity.getComponentName(), PackageManager.GET_META_DATA);
        System.loadLibrary(ai.metaData.containsKey(TRIDENT_LIB_KEY) ?
                ai.metaData.getString(TRIDENT_LIB_KEY) : null);

        // Dependencies load in array order and before any plugin.
        if(ai.metaData.containsKey(TRIDENT_DEPS_RES_ID_KEY)) {
            ArrayList<String> deps = new ArrayList<String>();
            deps.addAll(Arrays.asList(m_activity.getResources().getStringArray(
                    ai.metaData.getInt(TRIDENT_DEPS_RES_ID_KEY))));
            for(String dep : deps) {
                Log.d(TAG, "loading trident dep lib: " + dep);
                System.loadLibrary(dep);
            }
        }

        ArrayList<String> modules = new ArrayList<String>();
        if(ai.metaData.containsKey(TRIDENT_MODULES_RES_ID_KEY)) {
            modules.addAll(Arrays.asList(m_activity.getResources().getStringArray(
                    ai.metaData.getInt(TRIDENT_MODULES_RES_ID_KEY))));
        }

        // A plugin is registered by name only after its library is loaded.
        for (String mod : modules) {
            Log.d(TAG, "loading trident plugin: " + mod);
            System.loadLibrary(mod);
            nativeRegisterPlugin(mod);
        }

        // If any load throws, this is skipped and a later call starts over from the main library.
        m_loaded = true;
        return m_loaded;
    }

    public static void onTrimMemory(int level)
    {
        if (started()) {
            // UI_HIDDEN and the higher levels such as TRIM_MEMORY_BACKGROUND report backgrounding;
            // lower levels such as TRIM_MEMORY_RUNNING_LOW are ignored.
            if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) { // maybe in background
                nativeOnActivityEnterBackground();
            }
        }
    }

    public static void onPause()
    {
        if (started())
            nativeOnActivityPaused();
    }

    public static void onResume()
    {
        if (!started())
            return;

        // Copies and clears under the lock, then posts outside it; the actions are only posted, so
        // they may run after nativeOnActivityResume.
        ArrayList<Runnable> lostActions = null;
        synchronized (m_mainActivityMutex) {
            lostActions = new ArrayList<Runnable>(getLostActions());
            clearLostActions();
        }
        for (Runnable r : lostActions)
            m_activity.runOnUiThread(r);

        nativeOnActivityResume();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (started())
            nativeOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on the caller's thread, while startIntentOnUiThread posts the same call; results come
     * back through onActivityResult with the same requestCode.
     */
    public static void startIntent(Intent intent, int requestCode) {
        m_activity.startActivityForResult(intent, requestCode);
    }

    public static void startIntentOnUiThread(final Intent intent, final int requestCode) {
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_activity.startActivityForResult(intent, requestCode);
            }
        });
    }

    static boolean started()
    {
        return m_started;
    }

    static void setStarted(boolean s)
    {
        m_started = s;
    }

    private static ClassLoader classLoader()
    {
        return m_activity.getClassLoader();
    }

    private static Resources getResources()
    {
        return m_activity.getResources();
    }

    private static AssetManager getAssets()
    {
        return m_activity.getAssets();
    }

    private static ArrayList<Runnable> getLostActions()
    {
        return m_lostActions;
    }

    private static void clearLostActions()
    {
        m_lostActions.clear();
    }

    /**
     * Returns true when the action was posted now and false when it was queued for the next
     * onResume.
     */
    private static boolean runAction(Runnable r)
    {
        // Checked under the lock that onResume drains with, so no action is queued after a drain.
        synchronized (m_mainActivityMutex) {
            if (null == m_activity) {
                m_lostActions.add(r);
            } else {
                m_activity.runOnUiThread(r);
            }

            return null != m_activity;
        }
    }

    /**
     * started() is checked when the action runs, not when it is posted, so a callback reaching the
     * UI thread after stopping is dropped.
     */
    private static void runOnUiThread(final long id)
    {
        runAction(new Runnable() {
            @Override public void run() {
                if (started())
                    nativeOnAndroidUiThread(id);
            }
        });
    }

    private static NetworkStatus getNetworkStatus()
    {
        // Airplane mode only affects the cellular branch below; an active Wi-Fi network still
        // reports ONLINE_WIFI.
        boolean airplaneModeOn = Settings.Global.getInt(
                activity().getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;

        ConnectivityManager connectivityManager = (ConnectivityManager) activity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        Network active = null;
        // Without ACCESS_NETWORK_STATE this throws, active stays null and the result is OFFLINE.
        try {
            active = connectivityManager.getActiveNetwork();
        } catch (SecurityException e) {
            Log.e(TAG, "please check AndroidManifest.xml in android.permission.ACCESS_NETWORK_STATE permission.");
        }

        if (null == active)
            return NetworkStatus.OFFLINE;

        NetworkCapabilities capabilities = connectivityManager
                .getNetworkCapabilities(active);
        // Null when the network went away after getActiveNetwork.
        if (null == capabilities)
            return NetworkStatus.OFFLINE;

        // Wi-Fi is checked first, so a network with both Wi-Fi and cellular transports reports
        // ONLINE_WIFI.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
            return NetworkStatus.ONLINE_WIFI;
        else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
            return airplaneModeOn ? NetworkStatus.OFFLINE : NetworkStatus.ONLINE_CELLULAR;
        else
            return NetworkStatus.ONLINE_OTHER;
    }

    /**
     * Returns "" when no wlan0 interface exists, it has no hardware address, or any exception
     * occurs.
     */
    private static String getWifiMacAddress()
    {
        String macAddress = "";
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null)
                    return "";

                StringBuilder sb = new StringBuilder();
                // Each byte becomes two uppercase hex digits plus a colon, e.g. bytes 0x0A and
                // 0x1B give "0A:1B:", and the trailing colon is then removed to give "0A:1B".
                for (byte b : macBytes)
                    sb.append(String.format("%02X:", b));
                if (sb.length() > 0)
                    sb.deleteCharAt(sb.length() - 1);

                Log.d(TAG, "mac: " + sb.toString());
                return sb.toString();
            }
        } catch (Exception e) {
        }

        return macAddress;
    }

    /**
     * Depends on getApplicationContext, which returns null until setActivity has run.
     */
    private static String getAndroidId() {
        return Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * All but nativeRegisterPlugin are called only after a started() check; nativeRegisterPlugin
     * runs during loadNativeModules.
     */
    private static native void nativeOnActivityEnterBackground();
    private static native void nativeOnActivityPaused();
    private static native void nativeOnActivityResult(int requestCode,
            int resultCode, Intent data);
    private static native void nativeOnActivityResume();
    private static native void nativeOnAndroidUiThread(long id);
    private static native void nativeRegisterPlugin(String plugin);
}
