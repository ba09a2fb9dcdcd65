package com.netease.leihuo.tracker;

/**
 * STAND-IN for the ad tracker SDK's preload callback; the ad service is not rebuilt.
 */
public interface PreloadCallback {
}
