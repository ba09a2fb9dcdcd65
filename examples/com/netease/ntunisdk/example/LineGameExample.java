/*
 * Nothing here is asserted: the init code, the sign-in outcome and the account are only printed to
 * standard output. The order of steps matters. The NativeCore user is registered before anything
 * signs in, the SdkMgr props are set before the channel exists, init runs before AuthManager is
 * used, and the account query comes after sign-in.
 */
package com.netease.ntunisdk.example;

import android.app.Activity;

import com.linecorp.trident.android.binding.AuthManager;
import com.linecorp.trident.android.binding.AuthProvider;
import com.netease.ntunisdk.SdkLinegameTrident;
import com.netease.ntunisdk.base.AccountInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import trident.nativecore.NativeCore;

/**
 * Plays the game's part under Robolectric: starts the Unity activity, sets the props the channel
 * reads, creates the LINE Game channel on it and initializes it, signs in with LINE and asks for
 * the account. Start it with
 * mvn -q test -Dtest=LineGameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class LineGameExample {
    @Test
    public void run() {
        // The LINE app on this device is signed in as this user (kept by the Trident stand-in).
        NativeCore.providerUser(AuthProvider.AuthProviderLine, "line-sample", "Sample Player", null);

        // setup() takes the Robolectric activity through create, start and resume, so the channel
        // is built on an activity that is already running.
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Both values are set on SdkMgr before the channel is constructed, so the constructor and
        // init see them.
        SdkMgr.getInst().setChannel("linegame");
        SdkMgr.getInst().setPropStr("APPID", "lgsample");

        SdkLinegameTrident channel = new SdkLinegameTrident(activity);
        channel.setListener(new SdkBase.Listener() {
            @Override
            public void queryMyAccountFinished(AccountInfo account) {
                System.out.println("account: " + account);
            }
        });
        // init reports only an integer code here; the lambda prints it and nothing else waits on
        // it.
        channel.init(code -> System.out.println("init code: " + code));

        // Kept after init because AuthManager.getInstance() returns null while the SDK is
        // uninitialized, and signIn would then fail with a NullPointerException.
        AuthManager.getInstance().signIn(AuthProvider.AuthProviderLine,
                (success, error) -> System.out.println("signed in: " + success + (error == null ? "" : " " + error)));
        // Runs after signIn so that there is a signed-in user to report; the answer arrives
        // through queryMyAccountFinished on the listener set above.
        channel.queryMyAccount();
    }
}
