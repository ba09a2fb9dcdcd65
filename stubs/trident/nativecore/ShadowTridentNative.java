package trident.nativecore;

import android.content.Intent;

import com.linecorp.trident.android.TridentNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the STAND-IN for the native Trident core (see NativeCore): a Robolectric shadow that
 * answers the native methods of TridentNative: lifecycle calls and plugins are recorded, UI-thread calls run.
 */
@Implements(TridentNative.class)
public class ShadowTridentNative {
    @Implementation
    protected static void nativeOnActivityEnterBackground() {
        NativeCore.lifecycle.add("background");
    }

    @Implementation
    protected static void nativeOnActivityPaused() {
        NativeCore.lifecycle.add("pause");
    }

    @Implementation
    protected static void nativeOnActivityResult(int requestCode, int resultCode, Intent data) {
        NativeCore.lifecycle.add("result " + requestCode + " " + resultCode);
    }

    @Implementation
    protected static void nativeOnActivityResume() {
        NativeCore.lifecycle.add("resume");
    }

    @Implementation
    protected static void nativeOnAndroidUiThread(long id) {
        NativeCore.onUiThread(id);
    }

    @Implementation
    protected static void nativeRegisterPlugin(String plugin) {
        NativeCore.plugins.add(plugin);
    }
}
