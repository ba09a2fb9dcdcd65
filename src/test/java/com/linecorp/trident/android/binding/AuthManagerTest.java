/*
 * Exercises AuthManager on an initialized SDK whose LINE provider already has a signed-in user.
 * HostTestBase's signIn returns the callback's [success, Error] pair. into() and codes() reduce
 * answers to [success, error code or null] for comparison. The tests cover LINE and guest sign-in,
 * token expiry and refresh, revoke versus delete, guest reset, guest-to-provider migration and
 * generic sign-in.
 */
package com.linecorp.trident.android.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import testhost.HostTestBase;
import trident.nativecore.NativeCore;

public class AuthManagerTest extends HostTestBase {
    /**
     * The code that every call made while signed out is expected to answer with.
     */
    private static final int NOT_AUTHORIZED = AuthManager.AuthManagerError.AuthManagerNotAuthorizedError;

    private AuthManager auth;
    /**
     * into() clears this list and its callback appends two entries; inline lambdas append after
     * them. That is why a third answer is read with got.get(2).
     */
    private final List<Object> got = new ArrayList<>();

    @Before
    public void signedOut() {
        // Order matters: initialize, then register the LINE user, then take the manager, because
        // getInstance is null before initialization.
        initTrident();
        NativeCore.providerUser(AuthProvider.AuthProviderLine, "line-1", "Alice", "http://localhost/alice.png");
        auth = AuthManager.getInstance();
    }

    private CallBackListener2<Boolean, Error> into() {
        got.clear();
        // Example: a signed-out refresh leaves [false, NOT_AUTHORIZED].
        return (success, error) -> got.addAll(Arrays.asList(success, error == null ? null : error.getCode()));
    }

    @Test
    public void signInWithLineGivesTheLineUserAndItsToken() {
        List<String> changes = new ArrayList<>();
        // Each change is logged as flag, key and provider, so sign-in followed by sign-out gives
        // two entries, true first.
        auth.setCredentialsChangedCallback((in, key, provider) -> changes.add(in + " " + key + " " + provider));
        assertTrue(auth.availableProviders().contains(AuthProvider.AuthProviderLine));

        assertEquals(Arrays.asList(true, null), signIn(AuthProvider.AuthProviderLine));
        assertTrue(auth.isAuthorized());
        String key = auth.getUserKey();
        assertEquals(Collections.singletonList("true " + key + " AuthProviderLine"), changes);
        assertEquals(AuthProvider.AuthProviderLine, auth.getProviderId());
        assertEquals("line", auth.getProviderName());
        assertTrue(auth.getAccessTokenCreatedTime() < auth.getAccessTokenExpireTime());
        assertTrue(auth.getPermissions().contains("friends"));
        assertTrue(auth.getAllowedProviders().get(AuthProvider.AuthProviderLine).contains("profile"));

        // Sign-out fires the same callback again with false and the same key.
        auth.signOut(into());
        assertEquals(Arrays.asList(true, null), got);
        assertEquals("false " + key + " AuthProviderLine", changes.get(1));
        // The same LINE user signs in again under the same key, so the account outlives sign-out.
        signIn(AuthProvider.AuthProviderLine);
        assertEquals(key, auth.getUserKey());
    }

    @Test
    public void signedOutCallsAnswerNotAuthorized() {
        assertFalse(auth.isAuthorized());
        // With nobody signed in, getUserKey is null and the provider is AuthProviderUnknown.
        assertNull(auth.getUserKey());
        assertEquals(AuthProvider.AuthProviderUnknown, auth.getProviderId());
        auth.signOut(into());
        assertEquals(Arrays.asList(false, NOT_AUTHORIZED), got);
        auth.refresh(into());
        assertEquals(Arrays.asList(false, NOT_AUTHORIZED), got);
        auth.verifyToken(into());
        assertEquals(Arrays.asList(false, NOT_AUTHORIZED), got);
        auth.revokeAllTokens(into());
        assertEquals(Arrays.asList(false, NOT_AUTHORIZED), got);
        auth.deleteAccount("s", "p", "g", "scope", into());
        assertEquals(Arrays.asList(false, NOT_AUTHORIZED), got);
        // The cookie lambda appends one string after into()'s two entries, hence index 2; on
        // failure the cookie is null.
        auth.getCookieStringForWeb((success, cookie, error) -> got.add(success + " " + cookie + " " + error.getCode()));
        assertEquals("false null " + NOT_AUTHORIZED, got.get(2));
    }

    @Test
    public void anExpiredTokenFailsVerificationUntilRefreshed() {
        signIn(AuthProvider.AuthProviderGuest);
        String token = auth.getAccessToken();
        // While the token is fresh, refreshFromTermExpiresTime leaves it unchanged.
        auth.refreshFromTermExpiresTime(into());
        assertEquals(token, auth.getAccessToken());

        // After expireToken, verification fails with AuthorizationAccessTokenExpiredError until a
        // refresh issues a new token.
        NativeCore.expireToken();
        auth.verifyToken(into());
        assertEquals(Arrays.asList(false, AuthError.AuthorizationAccessTokenExpiredError), got);
        auth.refreshFromTermExpiresTime(into());
        assertEquals(Arrays.asList(true, null), got);
        assertNotEquals(token, auth.getAccessToken());
        auth.verifyToken(into());
        assertEquals(Arrays.asList(true, null), got);

        token = auth.getAccessToken();
        // A plain refresh renews even a token that has not expired.
        auth.refresh(into());
        assertNotEquals(token, auth.getAccessToken());
        auth.getCookieStringForWeb((success, cookie, error) -> got.add(cookie));
        // Two into() entries come first, so the cookie sits at index 2, and it contains the
        // current token.
        assertTrue(String.valueOf(got.get(2)).contains(auth.getAccessToken()));
    }

    @Test
    public void revokingKeepsTheAccountAndDeletingDropsIt() {
        signIn(AuthProvider.AuthProviderLine);
        String key = auth.getUserKey();
        // Revoking signs the user out but keeps the account, so the next LINE sign-in returns the
        // same key.
        auth.revokeAllTokens(into());
        assertFalse(auth.isAuthorized());
        signIn(AuthProvider.AuthProviderLine);
        assertEquals(key, auth.getUserKey());

        // Deleting also signs the user out, but the next LINE sign-in is given a new key.
        auth.deleteAccount("s", "p", "g", "scope", into());
        assertEquals(Arrays.asList(true, null), got);
        assertFalse(auth.isAuthorized());
        signIn(AuthProvider.AuthProviderLine);
        assertNotEquals(key, auth.getUserKey());
    }

    @Test
    public void aGuestSigningInAgainIsResetThroughTheHandler() {
        signIn(AuthProvider.AuthProviderGuest);
        String first = auth.getUserKey();
        // A guest's user key doubles as its LGC guest key.
        assertEquals(first, auth.getLGCGuestUserKey());
        // Without a reset handler, a repeated guest sign-in keeps the same guest.
        signIn(AuthProvider.AuthProviderGuest);
        assertEquals(first, auth.getUserKey());

        // With the handler answering resetGuestUser(true), a repeated guest sign-in yields a new
        // guest and records that the selection pane was requested.
        auth.setAuthResetGuestUserHandler(handler -> handler.resetGuestUser(true));
        assertEquals(Arrays.asList(true, null), signIn(AuthProvider.AuthProviderGuest));
        assertNotEquals(first, auth.getUserKey());
        assertEquals(AuthProvider.AuthProviderGuest, auth.getProviderId());
        assertTrue(NativeCore.resetShowedProviderSelectionPane);
    }

    @Test
    public void aGuestMovingToAProviderKeepsTheDataThatTheHandlerPicks() {
        // Give LINE a user, sign out, then sign in as a guest, so the LINE sign-in below meets a
        // guest while a provider user already exists.
        signIn(AuthProvider.AuthProviderLine);
        String lineKey = auth.getUserKey();
        auth.signOut(into());
        signIn(AuthProvider.AuthProviderGuest);
        String guestKey = auth.getUserKey();

        List<String> asked = new ArrayList<>();
        // The handler receives the provider user's key, lineKey here, and picks whose data stays.
        auth.setAuthUserDataMigrationOptionHandler((key, handler) -> {
            asked.add(key);
            handler.pickUpProvider(AuthProvider.AuthProviderGuest);
        });
        // Picking the guest keeps guestKey while the provider becomes LINE.
        assertEquals(Arrays.asList(true, null), signIn(AuthProvider.AuthProviderLine));
        assertEquals(Collections.singletonList(lineKey), asked);
        assertEquals(guestKey, auth.getUserKey());
        assertEquals(AuthProvider.AuthProviderLine, auth.getProviderId());

        auth.signOut(into());
        signIn(AuthProvider.AuthProviderGuest);
        // Picking LINE now still leads to guestKey, since the first migration left the LINE login
        // on that key.
        auth.setAuthUserDataMigrationOptionHandler((key, handler) -> handler.pickUpProvider(AuthProvider.AuthProviderLine));
        signIn(AuthProvider.AuthProviderLine);
        assertEquals(guestKey, auth.getUserKey());
    }

    @Test
    public void genericSignInTakesTheAppsAuthInfo() {
        // With no GenericAuthInfoHandler set, a generic sign-in fails with
        // AuthProviderNotSupportedError.
        assertEquals(Arrays.asList(false, AuthError.AuthProviderNotSupportedError), codes(signIn(AuthProvider.AuthProviderGeneric)));

        List<GenericAuthInfoHandler> waiting = new ArrayList<>();
        // The handler only stores the request, leaving the sign-in pending so that the test can
        // answer it later.
        auth.setGenericAuthInfoHandler((type, handler) -> waiting.add(handler));
        List<Object> first = signIn(AuthProvider.AuthProviderGeneric);
        assertTrue(auth.isAuthorizing());
        // While the sign-in is pending, isAuthorizing is true and any other sign-in fails with
        // AuthManagerIsAuthorizingError.
        assertEquals(Arrays.asList(false, AuthManager.AuthManagerError.AuthManagerIsAuthorizingError),
                codes(signIn(AuthProvider.AuthProviderLine)));
        // A failure answer ends the first sign-in with the app's own code and leaves nobody signed
        // in.
        waiting.get(0).setGenericAuthInfo(false, null, new Error(AuthError.AuthInvalidIDOrPasswordError, "refused"));
        assertEquals(Arrays.asList(false, AuthError.AuthInvalidIDOrPasswordError), codes(first));
        assertFalse(auth.isAuthorized());

        GenericAuthInfo info = new GenericAuthInfo();
        info.m_userId = "player-7";
        // An immediate answer that carries a user id succeeds, and the provider becomes
        // AuthProviderGeneric.
        auth.setGenericAuthInfoHandler((type, handler) -> handler.setGenericAuthInfo(true, info, null));
        assertEquals(Arrays.asList(true, null), signIn(AuthProvider.AuthProviderGeneric));
        assertEquals(AuthProvider.AuthProviderGeneric, auth.getProviderId());
    }

    private static List<Object> codes(List<Object> answer) {
        // Converts [Boolean, Error] to [Boolean, code or null] so it compares the same way as
        // into() results.
        return Arrays.asList(answer.get(0), answer.get(1) == null ? null : ((Error) answer.get(1)).getCode());
    }
}
