/*
 * AuthManager.getCookieStringForWeb reports (success, cookie, error) through this interface.
 */
package com.linecorp.trident.android.binding;

/**
 * Callback with 3 value(s), called by the native side on the UI thread.
 */
public interface CallBackListener3<A, B, C> {
    void onCallback(A a, B b, C c);
}
