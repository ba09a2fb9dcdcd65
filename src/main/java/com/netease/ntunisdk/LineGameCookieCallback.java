/*
 * Each branch of fetchCookie ends in exactly one of these two calls.
 */
package com.netease.ntunisdk;

/**
 * Answer of UniLineGameApiWrapper.fetchCookie.
 */
public interface LineGameCookieCallback {
    void onFailure(int errorCode, String errorMessage);

    void onSuccess(String userKey, String accessToken);
}
