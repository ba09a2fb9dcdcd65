/*
 * A process-wide singleton in front of the native SDK core. The static lifecycle methods pass
 * straight to TridentNative, and the instance methods are one-line wrappers over native methods.
 * initialize turns each configuration into a native handle and passes the array together with the
 * callback. The callback's answer decides whether the AuthManager and ServiceManager handles
 * become non-zero. TridentNativeTest shows that the answer is held until an activity is set and
 * resumed.
 */
package com.linecorp.trident.android.binding;

import android.app.Activity;
import android.content.Intent;

import com.linecorp.trident.android.TridentNative;

import java.util.Set;
import java.util.Vector;

/**
 * Java front of the native SDK core. The lifecycle calls go to TridentNative; everything else is
 * forwarded to native code, which keeps the configuration and the server's app settings.
 */
public class TridentSDK {
    /**
     * Created lazily by getInstance and never reset in this class.
     */
    private static TridentSDK mInstance = null;

    /**
     * getInstance synchronizes on this private lock, so two threads racing in both receive the one
     * instance; outside code cannot lock on it.
     */
    private static final Object sInstanceLock = new Object();

    private static final String TAG = TridentSDK.class.getSimpleName();

    private TridentSDK() {
    }

    public static TridentSDK getInstance() {
        synchronized (sInstanceLock) {
            if (mInstance == null) {
                mInstance = new TridentSDK();
            }
            return mInstance;
        }
    }

    public static void setActivity(Activity activity) {
        TridentNative.setActivity(activity);
    }

    /**
     * TridentNativeTest shows that lifecycle calls reach native code only after TridentNative is
     * started; before that they are dropped.
     */
    public static void onPause() {
        TridentNative.onPause();
    }

    /**
     * Also releases callbacks that were posted while no activity was set; TridentNativeTest
     * receives initialize's answer only after setActivity and onResume.
     */
    public static void onResume() {
        TridentNative.onResume();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        TridentNative.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static, so no instance is needed to read it.
     */
    public static String sdkVersion() {
        return nativeSdkVersion();
    }

    public boolean isInitialized() {
        return nativeIsInitialized();
    }

    public boolean isInitializing() {
        return nativeIsInitializing();
    }

    /**
     * Each element must be a TridentBaseConfig; its native object is what native code reads.
     */
    @SuppressWarnings("rawtypes")
    public void initialize(Vector configurations, CallBackListener2<Boolean, Error> callBackListener2) {
        // One native handle per element, in Vector order, so a TridentConfiguration followed by an
        // AnalyticsConfiguration gives a two-slot array with the configuration first. An element
        // that is not a TridentBaseConfig throws ClassCastException here, before native code is
        // reached.
        long[] configs = new long[configurations.size()];
        for (int i = 0; i < configs.length; i++) {
            configs[i] = ((TridentBaseConfig) configurations.get(i)).convertToCppObj();
        }
        // The callback goes to native code unchanged and is answered later, not inside this call.
        nativeInitialize(configs, callBackListener2);
    }

    public String getAppId() {
        return nativeGetAppId();
    }

    public Phase getPhase() {
        return nativeGetPhase();
    }

    public Set<ServiceType> getAllowedServices() {
        return nativeGetAllowedServices();
    }

    public Set<Phase> getAllowedPhases() {
        return nativeGetAllowedPhases();
    }

    public String getUUID() {
        return nativeGetUUID();
    }

    public TridentLanguage getUILanguage() {
        return nativeGetUILanguage();
    }

    public String getUILanguageByCode() {
        return nativeGetUILanguageByCode();
    }

    /**
     * Any code is stored. getUILanguageByCode returns it as given, and getUILanguage names it only
     * when it matches a listed code exactly.
     */
    public void setUILanguage(String language) {
        nativeSetUILanguage(language);
    }

    public String getPreferedProxyServerHost() {
        return nativeGetPreferedProxyServerHost();
    }

    public String getGameServerUrl() {
        return nativeGetGameServerUrl();
    }

    public String getSecureGameServerUrl() {
        return nativeGetSecureGameServerUrl();
    }

    public String getCdnServerUrl() {
        return nativeGetCdnServerUrl();
    }

    ///////// native methods
    static native String nativeSdkVersion();

    native boolean nativeIsInitialized();

    native boolean nativeIsInitializing();

    native void nativeInitialize(long[] configs, CallBackListener2 callBackListener2);

    native String nativeGetAppId();

    native Phase nativeGetPhase();

    native Set<ServiceType> nativeGetAllowedServices();

    native Set<Phase> nativeGetAllowedPhases();

    native String nativeGetUUID();

    native TridentLanguage nativeGetUILanguage();

    native String nativeGetUILanguageByCode();

    native void nativeSetUILanguage(String language);

    native String nativeGetPreferedProxyServerHost();

    native String nativeGetGameServerUrl();

    native String nativeGetSecureGameServerUrl();

    native String nativeGetCdnServerUrl();

    /**
     * 0 until the SDK is initialized; AuthManager and ServiceManager return null while it is.
     */
    native long nativeGetAuthManager();

    /**
     * Package-private like nativeGetAuthManager, so the binding classes and tests in this package
     * can read the handle.
     */
    native long nativeGetServiceManager();
}
