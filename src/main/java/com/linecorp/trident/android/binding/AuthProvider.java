/*
 * Sign-in providers, each carrying the integer id that native code uses; for example,
 * AuthUserDataMigrationOptionHandler sends getValue() of the picked provider.
 */
package com.linecorp.trident.android.binding;

/**
 * Declaration order is the native provider id: AuthManager.getProviderId() indexes values() with
 * it. AuthProviderUnknown is what a signed-out manager reports.
 */
public enum AuthProvider {
    AuthProviderUnknown(0),
    AuthProviderGuest(1),
    AuthProviderLine(2),
    AuthProviderFacebook(3),
    AuthProviderLGC(4),
    AuthProviderDummy(5),
    AuthProviderDeveloper(6),
    AuthProviderGeneric(7);

    private final int value;

    AuthProvider(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
