/*
 * Identifies a cached squircle path by its layout size and smoothing.
 */
package app.ui.squircle

data class CacheKey(
    val width: Float,
    val height: Float,
    val smoothing: Double
)
