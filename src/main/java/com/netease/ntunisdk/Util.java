/*
 * Maps a configured phase name onto the Phase enum, ignoring case and accepting the name with or
 * without the Phase suffix.
 */
package com.netease.ntunisdk;

import com.linecorp.trident.android.binding.Phase;

public class Util {
    /**
     * Reads a phase name as the manifest gives it, "Release" or "ReleasePhase" in any case.
     * Null or an unknown name gives ReleasePhase.
     */
    public static Phase convertToPhase(String phase) {
        if (phase != null) {
            for (Phase p : Phase.values()) {
                // Example: beta does not match BetaPhase directly, but betaPhase matches it when
                // case is ignored, so the result is BetaPhase.
                if (p.name().equalsIgnoreCase(phase) || p.name().equalsIgnoreCase(phase + "Phase")) {
                    return p;
                }
            }
        }
        return Phase.ReleasePhase;
    }
}
