/*
 * Forwards the flag to the native AuthManager; the test passes true and then sees a new guest key.
 */
package com.linecorp.trident.android.binding;

/**
 * Handed to the app when a signed-in guest signs in as guest again; the answer resets the guest
 * user.
 */
public class ResetGuestUserHandler {
    public void resetGuestUser(boolean shouldShowProviderSelectionPane) {
        AuthManager.getInstance().nativeResetGuestUser(shouldShowProviderSelectionPane);
    }
}
