/*
 * An immutable pair of a code and a message. Callers branch on getCode; UniLineGameApiWrapper
 * passes both parts on unchanged. toString joins them, so code 5 with message refused prints
 * Error(5, refused).
 */
package com.linecorp.trident.android.binding;

/**
 * An error reported by the native side: one of the codes of ApiError, AuthError,
 * AuthManager.AuthManagerError or GraphError, with its message.
 */
public class Error {
    private final int m_code;
    private final String m_message;

    public Error(int code, String message) {
        m_code = code;
        m_message = message;
    }

    public int getCode() {
        return m_code;
    }

    public String getMessage() {
        return m_message;
    }

    @Override
    public String toString() {
        return "Error(" + m_code + ", " + m_message + ")";
    }
}
