/*
 * Reasons for an auth-info request, each with the integer getValue hands on: 0 for sign-in, 1 for
 * refresh.
 */
package com.linecorp.trident.android.binding;

/**
 * Why the native side asks the GenericAuthInfoHandler for auth info.
 */
public enum AuthType {
    AuthTypeSignIn(0),
    AuthTypeRefresh(1);

    private final int value;

    AuthType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
