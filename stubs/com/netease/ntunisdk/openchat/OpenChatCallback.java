package com.netease.ntunisdk.openchat;

/**
 * STAND-IN for the OpenChat client's answer callback.
 */
public interface OpenChatCallback {
    void onSuccess(String returnData);

    void onFailed(int errorCode, String errorMsg);
}
