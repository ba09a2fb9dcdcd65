/*
 * Loads the tracker core at runtime: the dex asset is copied into a private code-cache folder,
 * opened with a DexClassLoader whose parent is the app's loader, and a DynamicLoaderImpl from it
 * becomes the DynamicLoader. initialize does this on a background thread and then calls init;
 * getLoader hands out the stored instance afterwards. On failure a logging proxy serves that one
 * init and nothing is stored.
 */
package com.netease.leihuo.tracker.internal.dynamicloading;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.annotation.Keep;

import com.netease.leihuo.tracker.InitializeListener;
import com.netease.leihuo.tracker.Logger;
import com.netease.leihuo.tracker.internal.AdLogger;

import dalvik.system.DexClassLoader;
import dalvik.system.InMemoryDexClassLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@Keep
public class DynamicLoaderFactory {

    private static final Logger logger = AdLogger.getLogger();
    private static final String TAG = "DynamicLoaderFactory";
    private static final String DEX_NAME = "tracker.dex";
    private static final AtomicBoolean initializing = new AtomicBoolean(false);
    /**
     * Holds only a successfully loaded implementation; the fallback proxy never lands here, so
     * getLoader keeps returning null after a failed load.
     */
    private static final AtomicReference<DynamicLoader> dynamicLoaderReference = new AtomicReference<>();
    /**
     * Survives destroy and failed class loading, so a later makeLoader reuses it instead of
     * copying the dex again; guarded by the class lock of the synchronized methods.
     */
    private static ClassLoader lastClassloader;

    public static void initialize(final Context context, final String appId, final String channel, final boolean debug, final InitializeListener listener) {
        // getAndSet makes the check and the claim one atomic step, so racing calls start at most
        // one thread and the rest return at once.
        if (initializing.getAndSet(true)) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The asset copy and class loading run here, off the caller's thread; the listener
                // learns the outcome through init, and with the fallback proxy it receives
                // callback(1).
                DynamicLoader loader = makeLoader(context);
                loader.init(context, appId, channel, debug, listener);
                // Cleared only after init returns; a later initialize then loads again if nothing
                // was stored, or re-runs init on the stored instance.
                initializing.set(false);
            }
        }).start();
    }

    /**
     * Blocks while a load holds the class lock; returns null and logs an error until a load has
     * succeeded.
     */
    public static synchronized DynamicLoader getLoader() {
        DynamicLoader loader = dynamicLoaderReference.get();
        if (loader != null) {
            return loader;
        }
        logger.error(TAG, "not initialized,please invoke init method first");
        return null;
    }

    private static synchronized DynamicLoader makeLoader(final Context context) {
        DynamicLoader loader = dynamicLoaderReference.get();
        if (loader != null) {
            return loader;
        }
        // Timing starts here, so the early return above is never logged; a start of 1000 and an
        // end of 1250 logs "class loaded consume:250", on success and fallback alike.
        long start = System.currentTimeMillis();
        try {
            ClassLoader classloader = lastClassloader;
            if (classloader == null) {
                classloader = makeAdsUpgradeSdkClassLoader(context, context.getClassLoader());
                lastClassloader = classloader;
            }

            // The class must be in the dex with a public no-argument constructor and implement the
            // DynamicLoader resolved through the parent loader, or the cast fails; any exception
            // here ends in the fallback.
            Class clazz = classloader.loadClass("com.netease.leihuo.tracker.internal.DynamicLoaderImpl");
            loader = (DynamicLoader) clazz.newInstance();
            dynamicLoaderReference.set(loader);
            return loader;
        } catch (Exception e) {
            logger.info(TAG, "load class failed," + e.getMessage() + ",use fallback");
            return DynamicLoaderFallback.create();
        } finally {
            long distance = System.currentTimeMillis() - start;
            logger.info(TAG, "class loaded consume:" + distance);
        }
    }

    /**
     * Forgets the loader but keeps lastClassloader, so the next makeLoader builds a fresh instance
     * from the same dex without copying it.
     */
    public static synchronized void destroy() {
        dynamicLoaderReference.set(null);
    }

    private static ClassLoader makeAdsUpgradeSdkClassLoader(Context context, ClassLoader parent) throws IOException {
        return makeAdsSdkClassLoader(context, context.getAssets().open(DEX_NAME), parent);
    }

    private static ClassLoader makeAdsSdkClassLoader(Context context, InputStream plugInStream, ClassLoader parent)
            throws IOException {
        return createDefaultClassLoader(context, plugInStream, parent);
    }

    private static ClassLoader createDefaultClassLoader(Context context, InputStream plugInStream, ClassLoader parent)
            throws IOException {
        // copy the dex from the assets stream to a real file
        ApplicationInfo appInfo = context.getApplicationInfo();
        File dir = getCodeCacheDir(context, new File(appInfo.dataDir));
        dir = getSecondaryDir(dir);
        String dexPath = dir.getPath() + File.separator + DEX_NAME;
        OutputStream output = new FileOutputStream(dexPath);

        byte[] buf = new byte[1024];
        int len;
        while ((len = plugInStream.read(buf)) > 0) {
            output.write(buf, 0, len);
        }

        plugInStream.close();
        output.flush();
        output.close();

        // directory for the optimized dex
        File optimizedDir = new File(dir.getPath() + File.separator + "optimized");
        mkdirChecked(optimizedDir);

        String librarySearchPath = context.getApplicationInfo().nativeLibraryDir;
        return new DexClassLoader(dexPath, optimizedDir.getPath(), librarySearchPath, parent);
    }

    /**
     * Reads the whole asset into a byte array and builds the loader from memory, so no file is
     * written; its parent is this class's loader rather than the context's. Needs API 26.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static ClassLoader createInMemoryClassLoader(Context context) throws IOException {
        InputStream plugInStream = context.getAssets().open(DEX_NAME);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        while ((len = plugInStream.read(buf)) > 0) {
            output.write(buf, 0, len);
        }

        plugInStream.close();
        output.flush();
        output.close();
        ByteBuffer buffer = ByteBuffer.wrap(output.toByteArray());
        ClassLoader parent = DynamicLoaderFactory.class.getClassLoader();
        return new InMemoryDexClassLoader(buffer, parent); // 内存中加载dex文件
    }

    private static File getCodeCacheDir(Context context, File dataDir) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getCodeCacheDir();
        } else {
            return getCacheCodeDirLegacy(context, dataDir);
        }
    }

    private static File getCacheCodeDirLegacy(Context context, File dataDir) throws IOException {
        File codeCacheDir = new File(dataDir, "code_cache");
        try {
            mkdirChecked(codeCacheDir);
        } catch (IOException e) {
            codeCacheDir = context.getDir("code_cache", Context.MODE_PRIVATE);
            mkdirChecked(codeCacheDir);
        }

        return codeCacheDir;
    }

    private static File getSecondaryDir(File parent) throws IOException {
        File secondaryDir = new File(parent, "tracker");
        mkdirChecked(secondaryDir);
        return secondaryDir;
    }

    private static void mkdirChecked(File dir) throws IOException {
        // The result of mkdir is not used: isDirectory accepts a folder that already existed, and
        // only one level is created, so the parent must exist first.
        dir.mkdir();
        if (!dir.isDirectory()) {
            File parent = dir.getParentFile();
            String detailMessage;
            if (parent == null) {
                detailMessage = "Failed to create dir " + dir.getPath() + ". Parent file is null.";
            } else {
                detailMessage = "Failed to create dir " + dir.getPath()
                        + ". parent file is a dir " + parent.isDirectory()
                        + ", a file " + parent.isFile()
                        + ", exists " + parent.exists()
                        + ", readable " + parent.canRead()
                        + ", writable " + parent.canWrite();
            }
            logger.info(TAG, "mkdir cached failed:" + detailMessage);
            throw new IOException("Failed to create directory " + dir.getPath() + ", detailed message: " + detailMessage);
        }
    }
}
