package com.fenriro.sdk.core.data

/**
 * Filter for listing tracks; ALL combines both other kinds.
 */
enum class TrackType {
    EFFECT,
    TRACK,

    /**
     * Will return tracks and effects
     */
    ALL;
}
