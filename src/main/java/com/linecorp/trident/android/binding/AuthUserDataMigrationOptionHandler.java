/*
 * Sends the picked provider's integer to the native AuthManager. AuthManagerTest shows that
 * picking AuthProviderGuest keeps the guest's user key under the new provider.
 */
package com.linecorp.trident.android.binding;

/**
 * Handed to the app when a guest signs in with a provider that already has a user; the app picks
 * whose data is kept: the guest's (AuthProviderGuest) or the provider user's.
 */
public class AuthUserDataMigrationOptionHandler {
    public void pickUpProvider(AuthProvider provider) {
        AuthManager.getInstance().nativeUserDataMigration(provider.getValue());
    }
}
