/*
 * Has a single abstract method, so a lambda works wherever one value is reported.
 */
package com.linecorp.trident.android.binding;

/**
 * Callback with 1 value(s), called by the native side on the UI thread.
 */
public interface CallBackListener1<A> {
    void onCallback(A a);
}
