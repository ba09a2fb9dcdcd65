/*
 * Holds the analytics settings as fields with defaults and chainable setters that each return
 * this, so a configuration can be built inline inside TridentSDK.initialize's arguments. When
 * initialize runs, it calls convertToCppObj to turn the object into a native handle.
 */
package com.linecorp.trident.android.analytics.binding;

import com.linecorp.trident.android.binding.TridentBaseConfig;

/**
 * Configuration of the analytics module, handed to TridentSDK.initialize beside the
 * TridentConfiguration.
 */
public class AnalyticsConfiguration extends TridentBaseConfig {

    private boolean m_isEnableAutoSetUserId = true;

    /**
     * Both flags start true; TridentSDKTest sets track-all-user to false and checks that the
     * native side sees false.
     */
    private boolean m_isTrackAllUser = true;

    private AnalyticsLoggingOption m_loggingOption = AnalyticsLoggingOption.Default;

    public boolean getIsEnableAutoSetUserId() {
        return m_isEnableAutoSetUserId;
    }

    public AnalyticsConfiguration setIsEnableAutoSetUserId(boolean enable) {
        m_isEnableAutoSetUserId = enable;
        return this;
    }

    public boolean getIsTrackAllUser() {
        return m_isTrackAllUser;
    }

    public AnalyticsConfiguration setIsTrackAllUser(boolean trackAllUser) {
        m_isTrackAllUser = trackAllUser;
        return this;
    }

    public AnalyticsLoggingOption getLoggingOption() {
        return m_loggingOption;
    }

    public AnalyticsConfiguration setLoggingOption(AnalyticsLoggingOption option) {
        m_loggingOption = option;
        return this;
    }

    @Override
    protected long convertToCppObj() {
        // No values are passed as arguments, but the native method is an instance method and so
        // receives this object; the setters must therefore run before initialize calls here.
        return nativeInstantiateAnalyticsConfiguration();
    }

    native long nativeInstantiateAnalyticsConfiguration();
}
