package com.fenriro.sdk.core.params;

/**
 * Supported pixel formats
 */
public enum PixelFormatType {
    /**
     * RGB format
     */
    RGB,
    /**
     * RGBA format
     */
    RGBA,
    /**
     * BGR format
     */
    BGR,
    /**
     * BGRA format
     */
    BGRA,
    /**
     * ARGB format
     */
    ARGB
}
