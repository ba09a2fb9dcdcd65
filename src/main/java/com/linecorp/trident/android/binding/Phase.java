/*
 * Release phases with ids 0 to 4; Util.convertToPhase maps configured names onto them.
 */
package com.linecorp.trident.android.binding;

public enum Phase {
    UnknownPhase(0),
    AlphaPhase(1),
    BetaPhase(2),
    RCPhase(3),
    ReleasePhase(4);

    private final int value;

    Phase(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
