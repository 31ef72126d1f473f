package com.fenriro.sdk.core.data

/**
 * VALID_FILE is the only success value; the others are reasons for rejection.
 */
enum class MediaValidationResultType {
    /**
     * File exists, has supported format and could be processed
     */
    VALID_FILE,

    /**
     * File is broken, can't be read, processed or result in error
     */
    BROKEN_FILE,

    /**
     * File has unsupported format
     */
    UNSUPPORTED_FORMAT,
}
