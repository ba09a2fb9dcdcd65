/*
 * Holds one shared Logger: getLogger creates a default AdLogger on first use, setLogger swaps it,
 * and setting null brings back a new default on the next getLogger call.
 */
package com.netease.leihuo.tracker.internal;

import android.support.annotation.Keep;
import android.util.Log;

import com.netease.leihuo.tracker.Logger;

@Keep
public class AdLogger implements Logger {
    private static Logger logger;

    public static void setLogger(Logger logger) {
        AdLogger.logger = logger;
    }

    public static Logger getLogger() {
        if (logger == null) {
            logger = new AdLogger();
        }
        return logger;
    }

    @Override
    public void info(String tag, String content) {
        // The tag argument is not used; all three levels write under the fixed tag "tracker".
        Log.d("tracker", content);
    }

    @Override
    public void warn(String tag, String content) {
        Log.w("tracker", content);
    }

    @Override
    public void error(String tag, String content) {
        Log.e("tracker", content);
    }
}
