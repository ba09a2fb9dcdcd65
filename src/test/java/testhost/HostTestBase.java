/*
 * Base class for Robolectric tests of the game host. Before each test it clears the state that
 * lives in statics: NativeCore, the SdkMgr singleton and the list of Unity messages. It then
 * builds a new Unity activity. Subclasses use that activity together with the helpers for Trident
 * init, sign-in and going offline.
 */
package testhost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.linecorp.trident.android.binding.AuthManager;
import com.linecorp.trident.android.binding.AuthProvider;
import com.linecorp.trident.android.binding.TridentBaseConfig;
import com.linecorp.trident.android.binding.TridentConfiguration;
import com.linecorp.trident.android.binding.TridentSDK;
import com.netease.ntunisdk.base.SdkMgr;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import trident.nativecore.NativeCore;

/**
 * Every test starts as a new game process would: fresh native state, framework and Unity
 * activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {
    /**
     * Replaced before every test, and already taken through setup(), so it is resumed when a test
     * starts.
     */
    protected UnityPlayerActivity activity;

    @Before
    public void startGame() {
        // The static state is reset before the activity is built, so nothing from the previous
        // test remains when the activity is created.
        NativeCore.reset();
        SdkMgr.destroyInst();
        UnityPlayer.sentMessages.clear();
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /** Initializes Trident on the activity as the app does, and checks that it answered (true, null). */
    protected void initTrident() {
        TridentSDK.setActivity(activity);
        Vector<TridentBaseConfig> configs = new Vector<>();
        configs.add(new TridentConfiguration("APP"));
        List<Object> got = new ArrayList<>();
        // Expecting exactly [true, null] also proves that the callback ran once and synchronously.
        // A late or repeated call would leave the list empty or four entries long.
        TridentSDK.getInstance().initialize(configs, (success, error) -> got.addAll(Arrays.asList(success, error)));
        assertEquals(Arrays.asList(true, null), got);
    }

    /** Signs in with the provider and returns what the callback got: success, error. */
    protected static List<Object> signIn(AuthProvider provider) {
        List<Object> got = new ArrayList<>();
        // The list is empty if the callback has not run by the time signIn returns, so callers see
        // only what arrived synchronously.
        AuthManager.getInstance().signIn(provider, (success, error) -> got.addAll(Arrays.asList(success, error)));
        return got;
    }

    protected void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Changes only the shadow's default-network-active flag. The flag stays off for the rest
        // of the test.
        shadowOf(cm).setDefaultNetworkActive(false);
    }
}
