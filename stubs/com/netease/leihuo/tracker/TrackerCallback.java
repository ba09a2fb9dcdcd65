package com.netease.leihuo.tracker;

/**
 * STAND-IN for the ad tracker SDK's full-screen ad callback; the ad service is not rebuilt.
 */
public interface TrackerCallback {
}
