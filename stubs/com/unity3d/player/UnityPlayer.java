package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for Unity's player (the engine that hosts the game): the game's activity, and the
 * messages that plug-ins send to the game's scripts, recorded as "object.method: message".
 */
public class UnityPlayer {
    public static Activity currentActivity;

    public static final List<String> sentMessages = new ArrayList<>();

    /**
     * Only records it; Unity calls that method on that object.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        sentMessages.add(gameObject + "." + method + ": " + message);
    }
}
