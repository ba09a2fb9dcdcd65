/*
 * Static access to the Unity activity, plus a single route for string messages back into Unity
 * that always targets the same object and method.
 */
package com.netease.ntunisdk.unisdk4UnityPlugin;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * What the Unity side of the plug-in shares: the game's activity and the way back to Unity.
 */
public class AndroidPlugin {
    public static final String UNITY_OBJECT = "Lh3Plugin";
    public static final String UNITY_METHOD = "OnNativeCallback";

    public static Activity getContext() {
        return UnityPlayer.currentActivity;
    }

    /**
     * Only a Unity object named UNITY_OBJECT with a method named UNITY_METHOD receives these
     * messages.
     */
    public static void lh3_UnitySendMessage(String msg) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, UNITY_METHOD, msg);
    }
}
