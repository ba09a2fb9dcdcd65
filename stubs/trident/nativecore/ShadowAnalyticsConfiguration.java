package trident.nativecore;

import com.linecorp.trident.android.analytics.binding.AnalyticsConfiguration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Part of the STAND-IN for the native Trident core (see NativeCore): a Robolectric shadow that
 * answers the native methods of AnalyticsConfiguration: the settings are copied into a native object.
 */
@Implements(AnalyticsConfiguration.class)
public class ShadowAnalyticsConfiguration {
    @RealObject
    private AnalyticsConfiguration real;

    @Implementation
    protected long nativeInstantiateAnalyticsConfiguration() {
        NativeCore.Config c = new NativeCore.Config();
        c.analytics = true;
        c.autoSetUserId = real.getIsEnableAutoSetUserId();
        c.trackAllUser = real.getIsTrackAllUser();
        return NativeCore.keep(c);
    }
}
