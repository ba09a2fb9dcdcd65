package com.netease.pushclient;

/**
 * STAND-IN for the push SDK's subscribe answer: code 0 with the server's body, or an error.
 */
public interface OnSubscriberListener {
    void SubscriberDone(int code, String errorMsg, String body);
}
