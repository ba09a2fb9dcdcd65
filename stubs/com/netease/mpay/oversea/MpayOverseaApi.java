package com.netease.mpay.oversea;

import android.app.Activity;

import com.linecorp.trident.android.TridentNative;
import com.linecorp.trident.android.binding.TridentConfiguration;
import com.linecorp.trident.android.binding.TridentSDK;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;

import java.util.Vector;

/**
 * STAND-IN for the account SDK of the netease_global channel: initLineGame initializes Trident
 * for the game's APPID, as the account SDK does before it signs users in, and returns true.
 */
public class MpayOverseaApi {
    private static final String TAG = "MpayOverseaApi";

    public static boolean initLineGame(Activity activity) throws Exception {
        TridentSDK.setActivity(activity);
        TridentNative.loadNativeModules();
        Vector<TridentConfiguration> configurations = new Vector<>();
        configurations.add(new TridentConfiguration(SdkMgr.getInst().getPropStr("APPID").toUpperCase()));
        TridentSDK.getInstance().initialize(configurations,
                (success, error) -> UniSdkUtils.i(TAG, "initLineGame: " + success + "/" + error));
        return true;
    }
}
