/*
 * Declares tracker settings: adult and GDPR flags with their getters, the upload interval with the
 * last one used, a manual upload trigger and a debug query.
 */
package com.netease.leihuo.tracker.internal.api;

import android.support.annotation.Keep;

/**
 * 设置接口
 */
@Keep
public interface NativeAdSettingApi {
    /**
     * 上报数据
     */
    void upload();

    /**
     * 设置是否成年
     */
    void setAdult(boolean flag);

    /**
     * 获取是否成年
     */
    boolean isAdult();

    /**
     * 获取上一次的上报间隔
     */
    int getLastInterval();

    /**
     * 设置上报间隔
     */
    void setUploadInterval(int interval);


    /**
     * 设置是否同意GDPR
     */
    void setGDPR(boolean flag);

    /**
     * 获取GDPR
     */
    boolean isGDPR();

    boolean debug();
}
