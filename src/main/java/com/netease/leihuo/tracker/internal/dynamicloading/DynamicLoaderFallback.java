package com.netease.leihuo.tracker.internal.dynamicloading;

import com.netease.leihuo.tracker.InitializeListener;
import com.netease.leihuo.tracker.Logger;
import com.netease.leihuo.tracker.internal.AdLogger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Fallback plan of {@link DynamicLoader} method call.
 *
 * Used when the {@link DynamicLoader} implementation could not be loaded. Every call only logs,
 * and a call with an {@link InitializeListener} as fifth argument reports failure through
 * {@link InitializeListener#callback(int)}.
 */
final class DynamicLoaderFallback {
    private static final Logger logger = AdLogger.getLogger();

    static DynamicLoader create() {
        return (DynamicLoader) Proxy.newProxyInstance(DynamicLoaderFactory.class.getClassLoader(),
                new Class[]{DynamicLoader.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        logger.info("DynamicLoaderFallback", "service is abnormal,using fallback plan");
                        // Five arguments with a listener last matches init(context, appId,
                        // channel, debug, listener); callback(1) reports the failure to it.
                        if (args != null && args.length == 5 && args[4] instanceof InitializeListener) {
                            ((InitializeListener) args[4]).callback(1);
                        }
                        // Every method, including the create* factories, returns null through this
                        // proxy; boolean and int methods return false and 0, which a null can't be.
                        if (method.getReturnType() == boolean.class) return false;
                        if (method.getReturnType() == int.class) return 0;
                        return null;
                    }
                });
    }
}
