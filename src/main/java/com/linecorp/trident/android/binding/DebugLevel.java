/*
 * Debug output levels in rising verbosity, from off at 0 to debug at 3.
 */
package com.linecorp.trident.android.binding;

public enum DebugLevel {
    DebugLevelOff(0),
    DebugLevelError(1),
    DebugLevelInfo(2),
    DebugLevelDebug(3);

    private final int value;

    DebugLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
