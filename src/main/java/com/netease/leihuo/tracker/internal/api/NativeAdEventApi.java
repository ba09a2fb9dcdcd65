/*
 * Declares event reporting for the tracker: a generic event built from a category, an action and a
 * property map, plus fixed game events for role creation, login, logout, payment and registration,
 * each carrying server, role or user ids. Instances come from
 * DynamicLoader.createNativeAdEventApi.
 */
package com.netease.leihuo.tracker.internal.api;

import android.support.annotation.Keep;

import java.util.Map;

/**
 * 事件上报接口
 */
@Keep
public interface NativeAdEventApi {

    /**
     * 上报事件
     */
    void event(String eventCategory, String eventAction, Map<String, Object> properties);

    void update();

    /**
     * 创建角色
     */
    void createRole(String serverId, String roleId, String roleName, String userId);

    /**
     * 角色登录
     */
    void login(String serverId, String roleId, String userId);

    /**
     * 角色登出
     */
    void logout(String serverId, String roleId, String userId, int status);

    /**
     * 角色支付
     */
    void pay(String orderId, String currencyType, String productId, String serverId, double currencyAmount, String paymentType, int paymentId);

    /**
     * 注册
     */
    void register(String serverId, String roleId, String userId);
}
