package state

/**
 * The video editor's stored composition: one entry per video part. parts is null when nothing was
 * stored, which callers keep apart from an empty list.
 */
data class OverlayState(
    val parts: List<OverlayPartState>? = null,
) {
    /**
     * One part: its source uri as a string and its trim start and end inside that source
     * (nanoseconds).
     */
    data class OverlayPartState(
        val source: String,
        val startTime: Long,
        val endTime: Long,
    )
}
