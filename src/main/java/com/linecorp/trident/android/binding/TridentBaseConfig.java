/*
 * Each subclass builds its native object in convertToCppObj; TridentSDK.initialize calls it once
 * per element.
 */
package com.linecorp.trident.android.binding;

/**
 * A configuration that TridentSDK.initialize hands to native code as a native object.
 */
public abstract class TridentBaseConfig {
    protected abstract long convertToCppObj();
}
