package com.fenriro.sdk.core.data

/**
 * ACCEPTABLE is the only value that allows a track to be used.
 */
enum class TrackDataValidationResult {
    /**
     * Track file exists in filesystem, but could not be used
     */
    BROKEN_FILE,

    /**
     * Track file does not exists in filesystem
     */
    WRONG_PATH,

    /**
     * Track has network url and local path could not be used
     */
    NETWORK_URL,

    /**
     * Track has unsupported format and could not be used
     */
    UNSUPPORTED_FORMAT,

    /**
     * Track file is less than minimum supported duration
     */
    MIN_DURATION,

    /**
     * Track is valid and could be used
     */
    ACCEPTABLE;
}
