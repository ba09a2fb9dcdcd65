/*
 * Declares full-screen ad operations keyed by a placement id: preload with a PreloadCallback,
 * check isLoaded, show on an Activity with a TrackerCallback, and delete one or all cached ads.
 */
package com.netease.leihuo.tracker.internal.api;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;

import com.netease.leihuo.tracker.PreloadCallback;
import com.netease.leihuo.tracker.TrackerCallback;

@Keep
public interface NativeAdApi {
    boolean isLoaded(String pid);

    void preload(Context context, String pid, boolean landscape, PreloadCallback preloadCallback);

    void showFullAdView(Activity activity, String pid, boolean landscape, TrackerCallback trackerCallback);

    void deleteCache(String pid);

    void deleteCache();
}
