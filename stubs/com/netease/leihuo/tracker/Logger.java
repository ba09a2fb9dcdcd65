package com.netease.leihuo.tracker;

/**
 * STAND-IN for the ad tracker SDK's logger interface.
 */
public interface Logger {
    void info(String tag, String content);

    void warn(String tag, String content);

    void error(String tag, String content);
}
