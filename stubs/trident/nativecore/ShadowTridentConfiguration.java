package trident.nativecore;

import com.linecorp.trident.android.binding.TridentConfiguration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Part of the STAND-IN for the native Trident core (see NativeCore): a Robolectric shadow that
 * answers the native methods of TridentConfiguration: the settings are copied into a native object.
 */
@Implements(TridentConfiguration.class)
public class ShadowTridentConfiguration {
    @RealObject
    private TridentConfiguration real;

    @Implementation
    protected long nativeInstantiateTridentConfiguration() {
        NativeCore.Config c = new NativeCore.Config();
        c.appId = real.getApplicationIdentifier();
        c.phase = real.getApplicationPhase();
        c.language = real.getUILanguageByCode();
        return NativeCore.keep(c);
    }
}
