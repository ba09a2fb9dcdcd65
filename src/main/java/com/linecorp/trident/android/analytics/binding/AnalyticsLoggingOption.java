/*
 * Logging options for AnalyticsConfiguration, each with an integer from getValue; Default, 0, is
 * the only one.
 */
package com.linecorp.trident.android.analytics.binding;

public enum AnalyticsLoggingOption {
    Default(0);

    private final int value;

    AnalyticsLoggingOption(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
