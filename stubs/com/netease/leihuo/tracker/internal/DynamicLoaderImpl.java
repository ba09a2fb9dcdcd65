package com.netease.leihuo.tracker.internal;

import android.content.Context;

import com.netease.leihuo.tracker.AdActivity;
import com.netease.leihuo.tracker.InitializeListener;
import com.netease.leihuo.tracker.internal.api.NativeAdApi;
import com.netease.leihuo.tracker.internal.api.NativeAdEventApi;
import com.netease.leihuo.tracker.internal.api.NativeAdSettingApi;
import com.netease.leihuo.tracker.internal.api.NativeAdTrackerApi;
import com.netease.leihuo.tracker.internal.dynamicloading.DynamicLoader;
import com.netease.leihuo.tracker.internal.dynamicloading.DynamicLoaderFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the implementation that tracker.dex holds, and for the ad service behind it. init
 * answers the listener (0 = ready); events are kept in `events` instead of being uploaded; the
 * ad APIs are not rebuilt and are null. destroy closes the tracker and drops it from the factory.
 */
public class DynamicLoaderImpl implements DynamicLoader {
    public static final List<String> events = new ArrayList<>();

    private boolean initialized;
    private String appId;

    @Override
    public void init(Context context, String appId, String channel, boolean debug, InitializeListener listener) {
        this.appId = appId;
        initialized = appId != null && !appId.isEmpty();
        AdLogger.getLogger().info("DynamicLoaderImpl", "init " + appId + "/" + channel + "/" + debug);
        if (listener != null) {
            listener.callback(initialized ? 0 : 1);
        }
    }

    @Override
    public void event(String eventCategory, String eventAction, Map<String, Object> properties, boolean isImmediately) {
        if (initialized) {
            events.add(appId + ":" + eventCategory + "/" + eventAction + " " + properties + (isImmediately ? " now" : ""));
        }
    }

    @Override
    public void event(String eventCategory, String eventAction, Map<String, Object> properties) {
        event(eventCategory, eventAction, properties, false);
    }

    @Override
    public void event(String eventCategory, String eventAction) {
        event(eventCategory, eventAction, new HashMap<String, Object>(), false);
    }

    @Override
    public void destroy() {
        initialized = false;
        DynamicLoaderFactory.destroy();
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public NativeAdApi createNativeAdApi() {
        return null;
    }

    @Override
    public NativeAdTrackerApi createNativeAdTrackerApi(AdActivity adActivity) {
        return null;
    }

    @Override
    public NativeAdEventApi createNativeAdEventApi() {
        return null;
    }

    @Override
    public NativeAdSettingApi createNativeAdSettingApi() {
        return null;
    }
}
