/*
 * Checks TridentNative's activity-dependent behavior under Robolectric: module loading, lifecycle
 * forwarding, delayed callback delivery and network status. Each test sets an activity where it
 * needs one, then reads what reached native code from NativeCore's recorded lists. The network
 * test reaches getNetworkStatus through reflection and shapes connectivity with Robolectric
 * shadows.
 */
package com.linecorp.trident.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.provider.Settings;

import com.linecorp.trident.android.binding.TridentBaseConfig;
import com.linecorp.trident.android.binding.TridentConfiguration;
import com.linecorp.trident.android.binding.TridentSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import testhost.HostTestBase;
import trident.nativecore.NativeCore;

public class TridentNativeTest extends HostTestBase {

    @Test
    public void loadNativeModulesRegistersTheManifestsModulesOnce() throws Exception {
        // Without an activity, nothing loads and no plug-in is registered.
        assertFalse(TridentNative.loadNativeModules());
        assertTrue(NativeCore.plugins.isEmpty());

        TridentNative.setActivity(activity);
        // A second load still returns true but registers nothing more, so each manifest module
        // appears once, graph before analytics.
        assertTrue(TridentNative.loadNativeModules());
        assertTrue(TridentNative.loadNativeModules());
        assertEquals(Arrays.asList("trident_graph_java", "trident_analytics_java"), NativeCore.plugins);
    }

    @Test
    public void lifecycleReachesNativeOnlyOnceStarted() {
        TridentNative.setActivity(activity);
        // An activity alone is not enough; until setStarted(true), every one of these calls is
        // dropped.
        TridentNative.onPause();
        TridentNative.onResume();
        TridentNative.onActivityResult(1, 2, null);
        TridentNative.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertTrue(NativeCore.lifecycle.isEmpty());

        TridentNative.setStarted(true);
        TridentNative.onPause();
        TridentNative.onResume();
        TridentNative.onActivityResult(7, -1, null);
        // RUNNING_LOW records nothing while UI_HIDDEN records background, so only the level where
        // the UI is hidden counts as going to the background.
        TridentNative.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        TridentNative.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertEquals(Arrays.asList("pause", "resume", "result 7 -1", "background"), NativeCore.lifecycle);
    }

    @Test
    public void callbacksPostedWithoutActivityWaitForResume() {
        Vector<TridentBaseConfig> configs = new Vector<>();
        configs.add(new TridentConfiguration("APP"));
        List<Object> got = new ArrayList<>();
        // No activity is set yet, so the answer is held back rather than delivered.
        TridentSDK.getInstance().initialize(configs, (success, error) -> got.add(success));
        assertTrue(got.isEmpty());

        TridentSDK.setActivity(activity);
        // Unlike the lifecycle test, resume is recorded here without setStarted, after an
        // initialize call.
        TridentSDK.onResume();
        assertEquals(Collections.singletonList(true), got);
        assertEquals(Collections.singletonList("resume"), NativeCore.lifecycle);
    }

    private String networkStatus() {
        // The (Object) cast makes String.valueOf(Object) the overload chosen for the generic
        // reflective result, whatever its type.
        return String.valueOf((Object) ReflectionHelpers.callStaticMethod(TridentNative.class, "getNetworkStatus"));
    }

    @Test
    public void airplaneModeTakesCellularOfflineButNotWifi() {
        TridentNative.setActivity(activity);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm.getActiveNetwork();
        NetworkCapabilities cellular = ShadowNetworkCapabilities.newInstance();
        shadowOf(cellular).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(cm).setNetworkCapabilities(network, cellular);
        // A network with only cellular transport reads ONLINE_CELLULAR while airplane mode is off.
        assertEquals("ONLINE_CELLULAR", networkStatus());

        // Airplane mode takes cellular OFFLINE, but Wi-Fi on the same network still reads
        // ONLINE_WIFI.
        Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        assertEquals("OFFLINE", networkStatus());
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(network, wifi);
        assertEquals("ONLINE_WIFI", networkStatus());

        // After goOffline the status is OFFLINE, even with the Wi-Fi capabilities set above.
        goOffline();
        assertEquals("OFFLINE", networkStatus());
    }
}
