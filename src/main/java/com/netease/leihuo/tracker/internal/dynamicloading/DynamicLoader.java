/*
 * Defines the contract of the tracker core that is loaded from a separate dex at runtime and
 * reached through DynamicLoaderFactory. init must run first, with isInitialized reporting its
 * state; the create methods then hand out the ad, ad page, event and setting APIs, and destroy
 * shuts the core down. When loading fails, a proxy takes its place whose calls log, return null,
 * false or 0, and report 1 to an init listener.
 */
package com.netease.leihuo.tracker.internal.dynamicloading;

import android.content.Context;
import android.support.annotation.Keep;

import com.netease.leihuo.tracker.AdActivity;
import com.netease.leihuo.tracker.InitializeListener;
import com.netease.leihuo.tracker.internal.api.NativeAdApi;
import com.netease.leihuo.tracker.internal.api.NativeAdEventApi;
import com.netease.leihuo.tracker.internal.api.NativeAdSettingApi;
import com.netease.leihuo.tracker.internal.api.NativeAdTrackerApi;

import java.util.Map;

/**
 * 逻辑实现为动态加载
 */
@Keep
public interface DynamicLoader {
    /**
     * 初始化
     *
     * @param appId       APPID
     * @param channel     游戏的渠道
     * @param debug       是否为debug模式
     * @param listener    初始化状态监听
     */
    void init(Context context, String appId, String channel,boolean debug, InitializeListener listener);

    /**
     * 自定义事件上报
     */
    void event(String eventCategory,String eventAction,Map<String,Object> properties,boolean isImmediately);

    void event(String eventCategory,String eventAction,Map<String,Object> properties);

    /**
     * 自定义无属性事件上报
     */
    void event(String eventCategory,String eventAction);

    /**
     * 关闭SDK
     */
    void destroy();

    /**
     * 判断是否初始化
     */
    boolean isInitialized();

    /**
     * 创建原生广告API
     */
    NativeAdApi createNativeAdApi();

    /**
     * 创建广告页面API
     */
    NativeAdTrackerApi createNativeAdTrackerApi(AdActivity adActivity);

    /**
     * 创建事件上报API
     */
    NativeAdEventApi createNativeAdEventApi();

    /**
     * 创建设置API
     */
    NativeAdSettingApi createNativeAdSettingApi();
}
