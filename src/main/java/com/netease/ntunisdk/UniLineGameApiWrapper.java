/*
 * Connects the Trident AuthManager to the game's LINE Game API calls. fetchCredentials refreshes
 * the access token only once its expiry has passed. fetchCookie copies the web cookie into the
 * WebView cookie store and then reports the user key and token. Both methods fetch
 * AuthManager.getInstance() on every call, because it is null until the SDK is initialized. When
 * native work is needed, the caller's callback is answered from inside AuthManager's callback.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.webkit.CookieManager;

import com.linecorp.trident.android.binding.AuthManager;
import com.netease.ntunisdk.base.UniSdkUtils;

/**
 * The LINE Game credentials that the OpenChat and follow-OA calls of the netease_global route
 * need, taken from the Trident AuthManager that the account SDK signed in.
 */
public class UniLineGameApiWrapper {
    private static final String TAG = "UniLineGameApiWrapper";

    public interface OnFetchCredentialCallback {
        /**
         * The token was refreshed; accessToken is the new one.
         */
        void onSuccess(String accessToken);

        void onFailed(int errorCode, String errorMsg);

        /**
         * The token that AuthManager holds is still valid.
         */
        void onSkip();
    }

    /**
     * The credentials come from the AuthManager that the account SDK signed in, so the settings
     * are only logged.
     */
    public void init(Activity activity, String deviceId, String appId, String domain, String channel, String lang,
            boolean isOversea) {
        UniSdkUtils.i(TAG, "init: " + appId + "/" + domain + "/" + channel + "/" + lang + "/" + isOversea);
    }

    public void fetchCredentials(final OnFetchCredentialCallback callback) {
        final AuthManager authManager = AuthManager.getInstance();
        // A missing manager and a signed-out one both fail with the same not-authorized code, so
        // callers handle one error for both.
        if (authManager == null || !authManager.isAuthorized()) {
            callback.onFailed(AuthManager.AuthManagerError.AuthManagerNotAuthorizedError, "not signed in");
            return;
        }
        // The expiry is compared with System.currentTimeMillis(). While it still lies ahead,
        // nothing is refreshed and onSkip is called; once it has passed, refresh runs.
        if (authManager.getAccessTokenExpireTime() > System.currentTimeMillis()) {
            callback.onSkip();
            return;
        }
        authManager.refresh((success, error) -> {
            if (success) {
                // Read after the refresh succeeds, so the new token is reported rather than the
                // old one.
                callback.onSuccess(authManager.getAccessToken());
            } else {
                callback.onFailed(error.getCode(), error.getMessage());
            }
        });
    }

    /**
     * Puts the web cookie of the signed-in user into the WebView's CookieManager for apiDomain.
     */
    public void fetchCookie(final String apiDomain, final LineGameCookieCallback callback) {
        final AuthManager authManager = AuthManager.getInstance();
        if (authManager == null) {
            callback.onFailure(AuthManager.AuthManagerError.AuthManagerNotAuthorizedError, "not signed in");
            return;
        }
        // Only null is checked above. A signed-out manager still reaches this call, and
        // AuthManagerTest shows it then fails with the not-authorized code, which arrives through
        // onFailure.
        authManager.getCookieStringForWeb((success, cookie, error) -> {
            if (success) {
                // The cookie is stored before onSuccess, so the callback can already load
                // apiDomain in a WebView.
                CookieManager.getInstance().setCookie(apiDomain, cookie);
                callback.onSuccess(authManager.getUserKey(), authManager.getAccessToken());
            } else {
                callback.onFailure(error.getCode(), error.getMessage());
            }
        });
    }
}
