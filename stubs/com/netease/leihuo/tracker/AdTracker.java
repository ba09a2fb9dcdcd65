package com.netease.leihuo.tracker;

/**
 * STAND-IN for the ad tracker SDK's public entry. Its builder interface `a` is what
 * AdTrackerBuilder implements: a(channel), a(debug), a(listener), then a() starts the tracker.
 */
public final class AdTracker {
    private AdTracker() {
    }

    public interface a {
        void a();

        a a(String channel);

        a a(boolean debug);

        a a(InitializeListener listener);
    }
}
