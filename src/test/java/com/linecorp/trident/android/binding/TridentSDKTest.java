/*
 * Checks TridentSDK.initialize and the UI-language rules. The initialize() helper returns
 * [success, error code or null] and comes back already filled, because each caller sets the
 * activity first. One test covers a successful Beta start with analytics and one covers the
 * failure cases. Two more cover language mapping at the SDK level and at the configuration level.
 */
package com.linecorp.trident.android.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.linecorp.trident.android.analytics.binding.AnalyticsConfiguration;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import testhost.HostTestBase;
import trident.nativecore.NativeCore;

public class TridentSDKTest extends HostTestBase {

    private List<Object> initialize(TridentBaseConfig... configs) {
        List<Object> got = new ArrayList<>();
        TridentSDK.getInstance().initialize(new Vector<>(Arrays.asList(configs)),
                (success, error) -> got.addAll(Arrays.asList(success, error == null ? null : error.getCode())));
        return got;
    }

    @Test
    public void initializeHandsTheConfigurationsToNativeAndStartsIt() {
        // ANDROID_ID is fixed before initialize; the UUID is later only checked to be non-null.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        TridentSDK sdk = TridentSDK.getInstance();
        // Before initialize, the AuthManager handle is 0 and neither manager exists.
        assertEquals(0, sdk.nativeGetAuthManager());
        assertNull(AuthManager.getInstance());
        assertNull(ServiceManager.getInstance());

        // Set first, so the callback is delivered while initialize runs.
        TridentSDK.setActivity(activity);
        assertEquals(Arrays.asList(true, null), initialize(
                new TridentConfiguration("APP").setApplicationPhase(Phase.BetaPhase).setUILanguage("ja"),
                new AnalyticsConfiguration().setIsTrackAllUser(false)));

        assertTrue(sdk.isInitialized());
        assertNotEquals(0, sdk.nativeGetAuthManager());
        assertNotNull(AuthManager.getInstance());
        assertNotNull(ServiceManager.getInstance());
        // The analytics flag reached native code as configured.
        assertFalse(NativeCore.analytics.trackAllUser);
        assertEquals("APP", sdk.getAppId());
        assertEquals(Phase.BetaPhase, sdk.getPhase());
        assertTrue(sdk.getAllowedServices().contains(ServiceType.ServiceGraph));
        assertTrue(sdk.getAllowedPhases().contains(Phase.BetaPhase));
        assertEquals(TridentLanguage.TridentJapanese, sdk.getUILanguage());
        assertNotNull(sdk.getUUID());
        // The server URLs start from NativeCore.SERVER, and the secure one uses https.
        assertTrue(sdk.getGameServerUrl().startsWith(NativeCore.SERVER));
        assertTrue(sdk.getSecureGameServerUrl().startsWith("https:"));
    }

    @Test
    public void initializeFailsOfflineWithoutAppIdOrInAPhaseTheServerRefuses() {
        TridentSDK.setActivity(activity);
        // An empty app id and AlphaPhase both fail with InvalidRequestError.
        assertEquals(Arrays.asList(false, ApiError.InvalidRequestError), initialize(new TridentConfiguration("")));
        assertEquals(Arrays.asList(false, ApiError.InvalidRequestError),
                initialize(new TridentConfiguration("APP").setApplicationPhase(Phase.AlphaPhase)));
        goOffline();
        // Offline, even a valid configuration fails with NetworkError, and none of the failed
        // attempts leaves the SDK initialized or an AuthManager behind.
        assertEquals(Arrays.asList(false, ApiError.NetworkError), initialize(new TridentConfiguration("APP")));
        assertFalse(TridentSDK.getInstance().isInitialized());
        assertNull(AuthManager.getInstance());
    }

    @Test
    public void uiLanguageKeepsAnyCodeAndNamesTheKnownOnes() {
        initTrident();
        TridentSDK sdk = TridentSDK.getInstance();
        // A listed code maps to its constant, while pt-BR is kept as given and reported as
        // user-defined.
        sdk.setUILanguage("zh-Hant");
        assertEquals(TridentLanguage.TridentTraditionalChinese, sdk.getUILanguage());
        sdk.setUILanguage("pt-BR");
        assertEquals("pt-BR", sdk.getUILanguageByCode());
        assertEquals(TridentLanguage.TridentUserDefinedLanguage, sdk.getUILanguage());
    }

    @Test
    public void configurationLanguageFallsBackToEnglishAndMatchesCodesExactly() {
        TridentConfiguration config = new TridentConfiguration("APP");
        // The (String) cast picks the String overload. Null and empty codes fall back to en, and
        // matching is case-sensitive, so EN counts as user-defined.
        assertEquals("en", config.setUILanguage((String) null).getUILanguageByCode());
        assertEquals("en", config.setUILanguage("").getUILanguageByCode());
        assertEquals(TridentLanguage.TridentEnglish, config.getUILanguage());
        assertEquals(TridentLanguage.TridentUserDefinedLanguage, config.setUILanguage("EN").getUILanguage());
        assertEquals("ko", config.setUILanguage(TridentLanguage.TridentKorean).getUILanguageByCode());
    }
}
