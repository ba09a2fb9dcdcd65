/*
 * A plain mutable holder; in the tests, a generic sign-in succeeds with only m_userId set.
 */
package com.linecorp.trident.android.binding;

/**
 * The app's answer to a GenericAuthInfoHandler: its provider's user id and token.
 */
public class GenericAuthInfo {
    public String m_userId;
    public String m_accessToken;
}
