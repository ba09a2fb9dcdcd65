package com.netease.ntunisdk.base;

/**
 * STAND-IN for the UniSDK framework's init listener: code 0 means the channel is ready.
 */
public interface OnFinishInitListener {
    void finishInit(int code);
}
