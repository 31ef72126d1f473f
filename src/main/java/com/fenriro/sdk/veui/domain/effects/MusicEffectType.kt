package com.fenriro.sdk.veui.domain.effects

/**
 * Music effect types.
 */
enum class MusicEffectType {
    TRACK,
    VOICE,
    /**
     * Values in declaration order; reordering changes each entry's ordinal.
     */
    CAMERA_TRACK
}
