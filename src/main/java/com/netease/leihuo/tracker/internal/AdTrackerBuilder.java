/*
 * Collects initialization settings for the tracker: each one-argument a stores one value and
 * returns the same builder for chaining, and the no-argument a passes the context, appId, channel,
 * debug flag and listener to DynamicLoaderFactory.initialize. appId is set directly as a public
 * field.
 */
package com.netease.leihuo.tracker.internal;

import android.content.Context;

import com.netease.leihuo.tracker.AdTracker;
import com.netease.leihuo.tracker.InitializeListener;
import com.netease.leihuo.tracker.internal.dynamicloading.DynamicLoaderFactory;

public final class AdTrackerBuilder implements AdTracker.a {
    public String appId;
    private Context context;
    private String channel;
    /**
     * Debug stays on unless a(false) is called before a().
     */
    private boolean debug = true;
    private InitializeListener listener;

    public AdTrackerBuilder(Context context) {
        this.context = context;
    }

    @Override
    public final void a() {
        DynamicLoaderFactory.initialize(context, appId, channel, debug, listener);
    }

    @Override
    public final AdTracker.a a(String channel) {
        this.channel = channel;
        return this;
    }

    @Override
    public final AdTracker.a a(boolean debug) {
        this.debug = debug;
        return this;
    }

    @Override
    public final AdTracker.a a(InitializeListener listener) {
        this.listener = listener;
        return this;
    }
}
