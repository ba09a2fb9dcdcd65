package com.netease.ntunisdk.base;

import com.unity3d.player.UnityPlayer;

/**
 * STAND-IN for the UniSDK framework's Unity bridge: messages go to the UniSDK game object.
 */
public class SdkU3d {
    public static final String UNITY_OBJECT = "UniSDKCallback";
    public static final String UNITY_METHOD = "OnUniSDKMessage";

    public static void unity3dSendMessage(String msg) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, UNITY_METHOD, msg);
    }
}
