package com.fenriro.sdk.core

/**
 * Levels are declared from least to most capable, so ordinal order tracks capability.
 */
enum class EffectsLevel {
    /**
     * No Effects would work
     */
    EFFECTS_L0_NO_MASK,

    EFFECTS_L1_LOW,

    EFFECTS_L2_MEDIUM,

    /**
     * All effects would work
     */
    EFFECTS_L3_HIGH,
}
