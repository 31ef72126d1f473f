package com.fenriro.sdk.core.media;

/**
 * Audio decoding mode
 */
public enum AudioDecodeMode {
    /**
     * As is
     */
    AS_IS,
    /**
     * Only AS_IS is documented.
     */
    REDUCE,
    NORMALIZE,
}
