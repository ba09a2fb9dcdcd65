/*
 * Holds a single compile-time flag, isCommon, fixed at false.
 */
package com.netease.ntunisdk.unisdk4UnityPlugin;

public class LH3Zone {
    public static final boolean isCommon = false;
}
