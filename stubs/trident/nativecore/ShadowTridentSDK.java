package trident.nativecore;

import com.linecorp.trident.android.binding.CallBackListener2;
import com.linecorp.trident.android.binding.Phase;
import com.linecorp.trident.android.binding.ServiceType;
import com.linecorp.trident.android.binding.TridentLanguage;
import com.linecorp.trident.android.binding.TridentSDK;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.EnumSet;
import java.util.Set;

/**
 * Part of the STAND-IN for the native Trident core (see NativeCore): a Robolectric shadow that
 * answers the native methods of TridentSDK: initialize and the app settings.
 */
@Implements(TridentSDK.class)
public class ShadowTridentSDK {
    @Implementation
    protected static String nativeSdkVersion() {
        return NativeCore.VERSION;
    }

    @Implementation
    protected boolean nativeIsInitialized() {
        return NativeCore.initialized;
    }

    /** The stand-in's server answers initialize at once, so it is never under way. */
    @Implementation
    protected boolean nativeIsInitializing() {
        return false;
    }

    @Implementation
    protected void nativeInitialize(long[] configs, CallBackListener2 callBackListener2) {
        NativeCore.initialize(configs, callBackListener2);
    }

    @Implementation
    protected String nativeGetAppId() {
        return NativeCore.initialized ? NativeCore.config.appId : null;
    }

    @Implementation
    protected Phase nativeGetPhase() {
        return NativeCore.initialized ? NativeCore.config.phase : Phase.UnknownPhase;
    }

    @Implementation
    protected Set<ServiceType> nativeGetAllowedServices() {
        return NativeCore.initialized ? EnumSet.copyOf(NativeCore.allowedServices) : EnumSet.noneOf(ServiceType.class);
    }

    @Implementation
    protected Set<Phase> nativeGetAllowedPhases() {
        return NativeCore.initialized ? EnumSet.copyOf(NativeCore.allowedPhases) : EnumSet.noneOf(Phase.class);
    }

    @Implementation
    protected String nativeGetUUID() {
        return NativeCore.initialized ? NativeCore.uuid() : null;
    }

    @Implementation
    protected TridentLanguage nativeGetUILanguage() {
        return NativeCore.uiLanguage();
    }

    @Implementation
    protected String nativeGetUILanguageByCode() {
        return NativeCore.uiLanguageCode();
    }

    @Implementation
    protected void nativeSetUILanguage(String language) {
        NativeCore.setLanguage(language);
    }

    @Implementation
    protected String nativeGetPreferedProxyServerHost() {
        return NativeCore.initialized ? java.net.URI.create(NativeCore.SERVER).getHost() : null;
    }

    @Implementation
    protected String nativeGetGameServerUrl() {
        return NativeCore.initialized ? NativeCore.SERVER + "/game" : null;
    }

    @Implementation
    protected String nativeGetSecureGameServerUrl() {
        return NativeCore.initialized ? NativeCore.SERVER.replaceFirst("^http:", "https:") + "/game" : null;
    }

    @Implementation
    protected String nativeGetCdnServerUrl() {
        return NativeCore.initialized ? NativeCore.SERVER + "/cdn" : null;
    }

    @Implementation
    protected long nativeGetAuthManager() {
        return NativeCore.initialized ? 1 : 0;
    }

    @Implementation
    protected long nativeGetServiceManager() {
        return NativeCore.initialized ? 2 : 0;
    }
}
