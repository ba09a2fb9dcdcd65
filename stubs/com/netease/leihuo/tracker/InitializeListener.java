package com.netease.leihuo.tracker;

/**
 * STAND-IN for the ad tracker SDK's init listener: 0 when the tracker is ready, 1 when it failed.
 */
public interface InitializeListener {
    void callback(int code);
}
