/*
 * Declares the lifecycle and back-press calls that an AdActivity forwards to its ad page
 * implementation.
 */
package com.netease.leihuo.tracker.internal.api;

import android.os.Bundle;
import android.support.annotation.Keep;

@Keep
public interface NativeAdTrackerApi {
    void onCreate(Bundle savedInstanceState);

    boolean onBackPressed();

    void onResume();

    void onPause();

    void finish();

    void onDestroy();
}
