/*
 * Maps each performance class to a target output resolution and an effects level, which rise
 * together; C0 and C1 share 360 with no effects.
 */
package com.fenriro.sdk.core

/**
 * Enum with performance hardware classes
 */
enum class HardwareClass(val optimalResolution: VideoResolution.Exact, val effectsClass: EffectsLevel) {
    PERF_C0_NOT_SUPPORTED(VideoResolution.Exact.VGA360, EffectsLevel.EFFECTS_L0_NO_MASK),

    PERF_C1_LOWEST(VideoResolution.Exact.VGA360, EffectsLevel.EFFECTS_L0_NO_MASK),

    PERF_C2_LOW(VideoResolution.Exact.VGA360, EffectsLevel.EFFECTS_L1_LOW),

    PERF_C3_MEDIUM(VideoResolution.Exact.HD, EffectsLevel.EFFECTS_L2_MEDIUM),

    /**
     * C4 already gets full HD but keeps medium effects; only C5 reaches EFFECTS_L3_HIGH.
     */
    PERF_C4_HIGH(VideoResolution.Exact.FHD, EffectsLevel.EFFECTS_L2_MEDIUM),

    PERF_C5_HIGHEST(VideoResolution.Exact.FHD, EffectsLevel.EFFECTS_L3_HIGH),
}
