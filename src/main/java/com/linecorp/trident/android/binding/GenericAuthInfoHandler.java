/*
 * Passes the app's answer straight to the native AuthManager. In AuthManagerTest, a failure answer
 * ends the pending sign-in with the error code the app supplied.
 */
package com.linecorp.trident.android.binding;

/**
 * Handed to the app when it signs in with AuthProviderGeneric; the app answers with the auth
 * info of its own provider, or with the error that kept it from getting it.
 */
public class GenericAuthInfoHandler {
    public void setGenericAuthInfo(boolean success, GenericAuthInfo info, Error error) {
        AuthManager.getInstance().nativeSetGenericAuthInfo(success, info, error);
    }
}
