package trident.nativecore;

import com.linecorp.trident.android.binding.AuthManager;
import com.linecorp.trident.android.binding.AuthProvider;
import com.linecorp.trident.android.binding.CallBackListener1;
import com.linecorp.trident.android.binding.CallBackListener2;
import com.linecorp.trident.android.binding.CallBackListener3;
import com.linecorp.trident.android.binding.Error;
import com.linecorp.trident.android.binding.GenericAuthInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Part of the STAND-IN for the native Trident core (see NativeCore): a Robolectric shadow that
 * answers the native methods of AuthManager: sign-in and the signed-in user.
 */
@Implements(AuthManager.class)
public class ShadowAuthManager {
    @Implementation
    protected void nativeResetGuestUser(boolean shouldShowProviderSelectionPane) {
        NativeCore.resetGuestUser(shouldShowProviderSelectionPane);
    }

    @Implementation
    protected void nativeSetGenericAuthInfo(boolean success, GenericAuthInfo info, Error error) {
        NativeCore.setGenericAuthInfo(success, info, error);
    }

    @Implementation
    protected void nativeUserDataMigration(int pickedupProviderId) {
        NativeCore.userDataMigration(pickedupProviderId);
    }

    @Implementation
    protected void nativeVerifyToken(long nativeAuthManager, CallBackListener2 callBackListener2) {
        NativeCore.verifyToken(callBackListener2);
    }

    @Implementation
    protected void nativeSetCredentialsChangedCallback(long nativeAuthManager, CallBackListener3 callBackListener3) {
        NativeCore.credentialsChanged = callBackListener3;
    }

    @Implementation
    protected void nativeSetAuthResetGuestUserHandler(long nativeAuthManager, CallBackListener1 callBackListener1) {
        NativeCore.resetGuestUserHandler = callBackListener1;
    }

    @Implementation
    protected void nativeSetAuthUserDataMigrationOptionHandler(long nativeAuthManager, CallBackListener2 callBackListener2) {
        NativeCore.migrationHandler = callBackListener2;
    }

    @Implementation
    protected void nativeSetGenericAuthInfoHandler(long nativeAuthManager, CallBackListener2 callBackListener2) {
        NativeCore.genericAuthInfoHandler = callBackListener2;
    }

    @Implementation
    protected Set<AuthProvider> nativeGetAvailableProviders(long nativeAuthManager) {
        return new LinkedHashSet<>(NativeCore.allowedProviders.keySet());
    }

    @Implementation
    protected boolean nativeIsAuthorized(long nativeAuthManager) {
        return NativeCore.user != null;
    }

    @Implementation
    protected boolean nativeIsAuthorizing(long nativeAuthManager) {
        return NativeCore.pendingSignIn != null;
    }

    @Implementation
    protected void nativeRefresh(long nativeAuthManager, CallBackListener2 callBackListener2) {
        NativeCore.refresh(callBackListener2, false);
    }

    @Implementation
    protected void nativeRefreshFromTermExpiresTime(long nativeAuthManager, CallBackListener2 callBackListener2) {
        NativeCore.refresh(callBackListener2, true);
    }

    @Implementation
    protected void nativeAuth(long nativeAuthManager, int provider, CallBackListener2 callBackListener2) {
        NativeCore.signIn(provider, callBackListener2);
    }

    @Implementation
    protected void nativeSignOut(long nativeAuthManager, CallBackListener2 callBackListener2) {
        NativeCore.signOut(callBackListener2, false);
    }

    @Implementation
    protected void nativeRevokeAllTokens(long nativeAuthManager, CallBackListener2 callBackListener2) {
        NativeCore.signOut(callBackListener2, false);
    }

    @Implementation
    protected void nativeDeleteAccount(long nativeAuthManager, String futoSession, String futoPw, String guid,
            String scope, CallBackListener2 callBackListener2) {
        NativeCore.signOut(callBackListener2, true);
    }

    @Implementation
    protected String nativeUserKey(long nativeAuthManager) {
        return NativeCore.user == null ? null : NativeCore.user.userKey;
    }

    @Implementation
    protected String nativeLGCGuestUserKey(long nativeAuthManager) {
        return NativeCore.deviceGuest == null ? null : NativeCore.deviceGuest.userKey;
    }

    @Implementation
    protected int nativeProviderId(long nativeAuthManager) {
        return NativeCore.user == null ? AuthProvider.AuthProviderUnknown.getValue() : NativeCore.user.provider.getValue();
    }

    @Implementation
    protected String nativeProviderName(long nativeAuthManager) {
        return NativeCore.user == null ? null : NativeCore.shortName(NativeCore.user.provider).toLowerCase();
    }

    @Implementation
    protected String nativeProviderToken(long nativeAuthManager) {
        return NativeCore.providerToken;
    }

    @Implementation
    protected String nativeAccessToken(long nativeAuthManager) {
        return NativeCore.accessToken;
    }

    @Implementation
    protected long nativeAccessTokenExpireTime(long nativeAuthManager) {
        return NativeCore.expireTime;
    }

    @Implementation
    protected long nativeAccessTokenCreatedTime(long nativeAuthManager) {
        return NativeCore.createdTime;
    }

    @Implementation
    protected Vector<String> nativePermissions(long nativeAuthManager) {
        return NativeCore.permissions();
    }

    @Implementation
    protected void nativeGetCookieStringForWeb(long nativeAuthManager, CallBackListener3 callBackListener3) {
        NativeCore.cookie(callBackListener3);
    }

    @Implementation
    protected Map<AuthProvider, Set<String>> nativeGetAllowedProviders(long nativeAuthManager) {
        Map<AuthProvider, Set<String>> copy = new EnumMap<>(AuthProvider.class);
        for (Map.Entry<AuthProvider, Set<String>> e : NativeCore.allowedProviders.entrySet()) {
            copy.put(e.getKey(), new LinkedHashSet<>(e.getValue()));
        }
        return copy;
    }
}
