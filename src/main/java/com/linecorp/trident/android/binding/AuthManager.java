/*
 * Exposes a process-wide auth manager whose operations all go to native code through one static
 * handle, fetched from TridentSDK when the single instance is built. Callers first obtain the
 * instance through getInstance, which yields null while that handle is zero, and then register
 * callbacks or start operations. Asynchronous operations report their results through the
 * CallBackListener objects passed in, not as return values. Getters query the native side on each
 * call, and nothing is cached in Java.
 */
package com.linecorp.trident.android.binding;

import java.util.Map;
import java.util.Set;
import java.util.Vector;

// Java binding of the native auth manager; every call is forwarded to the native handler.
public class AuthManager {
    /**
     * This is a non-static inner class, but its members are compile-time constants, so they are
     * read as AuthManager.AuthManagerError.Name without any instance. The six values run from
     * -61952 to -61957, and -61954 and -61955 are declared in reverse order.
     */
    public class AuthManagerError {
        public static final int AuthManagerCredentialProviderNotInitializedError = -61952;

        public static final int AuthManagerIsAuthorizingError = -61953;

        public static final int AuthManagerResetGuestUserFailedError = -61955;

        public static final int AuthManagerResetGuestUserLimitedError = -61954;

        public static final int AuthManagerTridentSDKNotInitializedError = -61956;

        public static final int AuthManagerNotAuthorizedError = -61957;
    }

    ///////// native methods
    native void nativeResetGuestUser(boolean shouldShowProviderSelectionPane);

    native void nativeSetGenericAuthInfo(boolean success, GenericAuthInfo info, Error error);

    native void nativeUserDataMigration(int pickedupProviderId);

    native void nativeVerifyToken(long nativeAuthManager, CallBackListener2 callBackListener2);

    native void nativeSetCredentialsChangedCallback(long nativeAuthManager, CallBackListener3 callBackListener3);

    native void nativeSetAuthResetGuestUserHandler(long nativeAuthManager, CallBackListener1 callBackListener1);

    native void nativeSetAuthUserDataMigrationOptionHandler(long nativeAuthManager, CallBackListener2 callBackListener2);

    native void nativeSetGenericAuthInfoHandler(long nativeAuthManager, CallBackListener2 callBackListener2);

    native Set<AuthProvider> nativeGetAvailableProviders(long nativeAuthManager);

    native boolean nativeIsAuthorized(long nativeAuthManager);

    native boolean nativeIsAuthorizing(long nativeAuthManager);

    native void nativeRefresh(long nativeAuthManager, CallBackListener2 callBackListener2);

    native void nativeRefreshFromTermExpiresTime(long nativeAuthManager, CallBackListener2 callBackListener2);

    native void nativeAuth(long nativeAuthManager, int provider, CallBackListener2 callBackListener2);

    native void nativeSignOut(long nativeAuthManager, CallBackListener2 callBackListener2);

    native void nativeRevokeAllTokens(long nativeAuthManager, CallBackListener2 callBackListener2);

    native void nativeDeleteAccount(long nativeAuthManager, String futoSession, String futoPw, String guid, String scope, CallBackListener2 callBackListener2);

    native String nativeUserKey(long nativeAuthManager);

    native String nativeLGCGuestUserKey(long nativeAuthManager);

    native int nativeProviderId(long nativeAuthManager);

    native String nativeProviderName(long nativeAuthManager);

    native String nativeProviderToken(long nativeAuthManager);

    native String nativeAccessToken(long nativeAuthManager);

    native long nativeAccessTokenExpireTime(long nativeAuthManager);

    native long nativeAccessTokenCreatedTime(long nativeAuthManager);

    native Vector<String> nativePermissions(long nativeAuthManager);

    native void nativeGetCookieStringForWeb(long nativeAuthManager, CallBackListener3 callBackListener3);

    native Map<AuthProvider, Set<String>> nativeGetAllowedProviders(long nativeAuthManager);

    ///////// native methods (END)
    private static AuthManager mInstance = null;

    /**
     * Guards creation and reset of mInstance; getInstance reads and writes the singleton only
     * while holding this lock.
     */
    private static final Object sInstanceLock = new Object();

    /**
     * Static, so every instance shares it, and it is written only in the constructor. getInstance
     * treats zero as having no usable native manager.
     */
    private static long mNativeHandler;

    private static final String TAG = AuthManager.class.getSimpleName();

    /**
     * Private, so only getInstance can build it; constructing the Java object also assigns the
     * shared native handle.
     */
    private AuthManager() {
        mNativeHandler = TridentSDK.getInstance().nativeGetAuthManager();
    }

    public static AuthManager getInstance() {
        synchronized ( sInstanceLock ) {
        	if ( mInstance == null ) {
        		mInstance = new AuthManager();
        	}

        	// Dropping the instance when the handle is zero makes the next call construct again
        	// and retry the native lookup, so a caller that gets null can try later. Once a
        	// non-zero handle is kept, it is never fetched again.
        	if ( mNativeHandler == 0 ) {
        		mInstance = null;
        		return null;
        	}

        	return mInstance;
        }
    }

    /**
     * Sets the callback invoked when the credentials change.
     * 
     * @param callback
     */
    public void setCredentialsChangedCallback(CallBackListener3<Boolean, String, AuthProvider> callback) {
        // Passes the callback through unchanged; this Java class keeps no reference to it.
        nativeSetCredentialsChangedCallback(mNativeHandler, callback);
    }

    /**
     * Sets the handler invoked when the guest user is to be reset.
     * 
     * @param cb
     */

    public void setAuthResetGuestUserHandler(CallBackListener1<ResetGuestUserHandler> cb) {
        nativeSetAuthResetGuestUserHandler(mNativeHandler, cb);
    }

    public void setAuthUserDataMigrationOptionHandler(CallBackListener2<String, AuthUserDataMigrationOptionHandler> cb) {
        nativeSetAuthUserDataMigrationOptionHandler(mNativeHandler, cb);
    }

    /**
     * Sets the handler that supplies generic auth info.
     * 
     * @param cb
     */

    public void setGenericAuthInfoHandler(CallBackListener2<AuthType, GenericAuthInfoHandler> cb) {
        nativeSetGenericAuthInfoHandler(mNativeHandler, cb);
    }

    public Set<AuthProvider> availableProviders() {
        return nativeGetAvailableProviders(mNativeHandler);
    }

    public boolean isAuthorized() {
        return nativeIsAuthorized(mNativeHandler);
    }

    public boolean isAuthorizing() {
        return nativeIsAuthorizing(mNativeHandler);
    }

    public void refresh(CallBackListener2<Boolean, Error> callBackListener2) {
        nativeRefresh(mNativeHandler, callBackListener2);
    }

    public void refreshFromTermExpiresTime(CallBackListener2<Boolean, Error> callBackListener2) {
        nativeRefreshFromTermExpiresTime(mNativeHandler, callBackListener2);
    }

    public void verifyToken(CallBackListener2<Boolean, Error> callBackListener2) {
        nativeVerifyToken(mNativeHandler, callBackListener2);
    }

    public void signIn(AuthProvider provider, CallBackListener2<Boolean, Error> callBackListener2) {
        // Sends provider.getValue(), not the ordinal. A null provider throws NullPointerException
        // before any native call is made.
        nativeAuth(mNativeHandler, provider.getValue(), callBackListener2);
    }

    public void signOut(CallBackListener2<Boolean, Error> callBackListener2) {
        nativeSignOut(mNativeHandler, callBackListener2);
    }

    public void revokeAllTokens(CallBackListener2<Boolean, Error> callBackListener2) {
        nativeRevokeAllTokens(mNativeHandler, callBackListener2);
    }

    public void deleteAccount(String futoSession, String futoPw, String guid, String scope, CallBackListener2<Boolean, Error> callBackListener2) {
        // All four strings and the callback go to native code unchanged, with no null or empty
        // checks in Java.
        nativeDeleteAccount(mNativeHandler, futoSession, futoPw, guid, scope, callBackListener2);
    }

    public String getUserKey() {
        return nativeUserKey(mNativeHandler);
    }

    public String getLGCGuestUserKey() {
        return nativeLGCGuestUserKey(mNativeHandler);
    }

    public AuthProvider getProviderId() {
        // Maps the native id to a constant by its position in AuthProvider.values(), so native ids
        // must line up with declaration order. An id below zero or past the last constant throws
        // ArrayIndexOutOfBoundsException.
        return AuthProvider.values()[nativeProviderId(mNativeHandler)];
    }

    public String getProviderName() {
        return nativeProviderName(mNativeHandler);
    }

    public String getProviderToken() {
        return nativeProviderToken(mNativeHandler);
    }

    public String getAccessToken() {
        return nativeAccessToken(mNativeHandler);
    }

    public long getAccessTokenExpireTime() {
        // Returned as the raw long from native code with no unit conversion here, so compare it
        // only with getAccessTokenCreatedTime or other values from the same native source.
        return nativeAccessTokenExpireTime(mNativeHandler);
    }

    public long getAccessTokenCreatedTime() {
        return nativeAccessTokenCreatedTime(mNativeHandler);
    }

    public Vector<String> getPermissions() {
        return nativePermissions(mNativeHandler);
    }

    /**
     * for webview
     * 
     * @param callBackListener3
     */
    public void getCookieStringForWeb(CallBackListener3<Boolean, String, Error> callBackListener3) {
        // The success flag, the cookie string and the error arrive through the three-argument
        // listener, in the order of its type parameters Boolean, String and Error.
        nativeGetCookieStringForWeb(mNativeHandler, callBackListener3);
    }

    public Map<AuthProvider, Set<String>> getAllowedProviders() {
        // Each key is a provider and each value is its set of strings; the map is returned exactly
        // as received from native code.
        return nativeGetAllowedProviders(mNativeHandler);
    }
}
