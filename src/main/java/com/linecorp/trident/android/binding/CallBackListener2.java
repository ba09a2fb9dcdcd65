/*
 * Receives (success, error) from TridentSDK.initialize and from most AuthManager calls.
 */
package com.linecorp.trident.android.binding;

/**
 * Callback with 2 value(s), called by the native side on the UI thread.
 */
public interface CallBackListener2<A, B> {
    void onCallback(A a, B b);
}
