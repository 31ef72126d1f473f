/*
 * Buffering presets: FAST_START caps the buffer at 6000 rather than 10000 and needs 2500 rather
 * than 2000 before playback.
 */
package us.calrivo.videofeed.android.exoplayer

internal enum class BufferConfig(
    val maxBufferMs: Long,
    val defaultBufferForPlaybackMs: Long
) {
    DEFAULT(
        maxBufferMs = 10000,
        defaultBufferForPlaybackMs = 2000,
    ),
    FAST_START(
        maxBufferMs = 6000,
        defaultBufferForPlaybackMs = 2500,
    )
    ;

    /**
     * These two values are the same for both presets.
     */
    val minBufferMs: Long = 6000
    val bufferForPlaybackAfterRebufferUs: Long = 5000
}
