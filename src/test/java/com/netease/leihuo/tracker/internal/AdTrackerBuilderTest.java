/*
 * Checks that the tracker builder loads the tracker from a bundled dex asset through the dynamic
 * loader factory. It also checks that the result is reported as a code through the builder's
 * listener. The factory keeps the loaded loader, an in-progress flag and the last class loader in
 * static fields, so the setup resets all three by reflection. initialize() waits for the listener
 * and then for that flag to clear, so a following call is not refused as a concurrent one.
 */
package com.netease.leihuo.tracker.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.util.Log;

import com.netease.leihuo.tracker.Logger;
import com.netease.leihuo.tracker.internal.dynamicloading.DynamicLoader;
import com.netease.leihuo.tracker.internal.dynamicloading.DynamicLoaderFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import testhost.HostTestBase;

public class AdTrackerBuilderTest extends HostTestBase {
    /**
     * Synchronized because the listener runs on the loader's worker while the test thread reads
     * the list.
     */
    private final List<Integer> codes = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void noTrackerLoaded() {
        // Without these resets, a loader or class loader from an earlier test would carry over,
        // and a stale in-progress flag would block initialization.
        ReflectionHelpers.<AtomicReference<?>>getStaticField(DynamicLoaderFactory.class, "dynamicLoaderReference").set(null);
        ReflectionHelpers.<AtomicBoolean>getStaticField(DynamicLoaderFactory.class, "initializing").set(false);
        ReflectionHelpers.setStaticField(DynamicLoaderFactory.class, "lastClassloader", null);
        AdLogger.setLogger(null);
    }

    private void initialize(Context context) throws InterruptedException {
        CountDownLatch answered = new CountDownLatch(1);
        AdTrackerBuilder builder = new AdTrackerBuilder(context);
        builder.appId = "ad-app";
        // The listener records the result code and then releases the latch the test waits on.
        builder.a("linegame").a(false).a(code -> {
            codes.add(code);
            answered.countDown();
        }).a();
        // The ten-second bound stops a load that never answers from hanging the test.
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        // The worker clears the flag only after the listener has been called.
        AtomicBoolean initializing = ReflectionHelpers.getStaticField(DynamicLoaderFactory.class, "initializing");
        // Polls at most 100 times, 50 ms apart (about five seconds), and then carries on even if
        // the flag is still set.
        for (int i = 0; i < 100 && initializing.get(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void initializeLoadsTheTrackerFromTheAssetAndReusesItsClassLoader() throws Exception {
        assertNull(DynamicLoaderFactory.getLoader());
        initialize(activity);
        // A successful load reports code 0 exactly once.
        assertEquals(Collections.singletonList(0), codes);
        DynamicLoader loader = DynamicLoaderFactory.getLoader();
        assertEquals(DynamicLoaderImpl.class, loader.getClass());
        assertTrue(loader.isInitialized());

        // The asset must be copied byte for byte into the code cache directory.
        File copied = new File(activity.getCodeCacheDir(), "tracker/tracker.dex");
        try (InputStream asset = activity.getAssets().open("tracker.dex")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copied.toPath()));
        }

        // Captured before destroy, so the second load can be shown to reuse this class loader.
        ClassLoader classLoader = ReflectionHelpers.getStaticField(DynamicLoaderFactory.class, "lastClassloader");
        loader.destroy();
        assertNull(DynamicLoaderFactory.getLoader());
        initialize(activity);
        // A new loader object is created while the same class loader is kept.
        assertNotSame(loader, DynamicLoaderFactory.getLoader());
        assertSame(classLoader, ReflectionHelpers.getStaticField(DynamicLoaderFactory.class, "lastClassloader"));
    }

    @Test
    public void aMissingAssetFallsBackAndReportsFailure() throws Exception {
        // Replacing the asset manager with an empty one makes the dex asset impossible to open.
        Context noAssets = new ContextWrapper(activity) {
            @Override
            public AssetManager getAssets() {
                return ReflectionHelpers.callConstructor(AssetManager.class);
            }
        };
        initialize(noAssets);
        // Failure reports code 1 and leaves no loader registered.
        assertEquals(Collections.singletonList(1), codes);
        assertNull(DynamicLoaderFactory.getLoader());
        // The fallback class is reached by reflection, and destroying it must not throw.
        DynamicLoader fallback = ReflectionHelpers.callStaticMethod(
                Class.forName("com.netease.leihuo.tracker.internal.dynamicloading.DynamicLoaderFallback"), "create");
        fallback.destroy();
    }

    @Test
    public void aSecondInitializeWhileOneRunsReturnsAtOnce() throws Exception {
        // Setting the flag makes the factory act as if a load were already running.
        ReflectionHelpers.<AtomicBoolean>getStaticField(DynamicLoaderFactory.class, "initializing").set(true);
        DynamicLoaderFactory.initialize(activity, "ad-app", "linegame", false, codes::add);
        // After a short wait the listener has still not been called, and no loader has appeared.
        Thread.sleep(200);
        assertTrue(codes.isEmpty());
        assertNull(DynamicLoaderFactory.getLoader());
    }

    @Test
    public void theLoggerSetIsTheOneReturnedAndTheDefaultLogsUnderTracker() {
        // With no logger set, the default writes info messages at debug level under the tracker
        // tag.
        AdLogger.getLogger().info("any", "hello");
        assertEquals("hello", ShadowLog.getLogsForTag("tracker").get(0).msg);
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("tracker").get(0).type);

        List<String> seen = new ArrayList<>();
        Logger custom = new Logger() {
            public void info(String tag, String content) {
                seen.add(content);
            }

            public void warn(String tag, String content) {
            }

            public void error(String tag, String content) {
            }
        };
        AdLogger.setLogger(custom);
        assertSame(custom, AdLogger.getLogger());
    }
}
