package app.feed.ui

/**
 * Per-item state of a system (ads) video page. [title] is the video whose first frame rendered on
 * this page and [id] the card whose preview loaded; [isPlaying] holds from that first frame until
 * the card's title changes, [isInfoVisible] from the loaded preview until the card's id changes,
 * and [isButtonEnabled] once the card's button delay has passed during playback.
 */
data class SystemVideoState(
    val title: String? = null,
    val id: String? = null,
    val isPlaying: Boolean = false,
    val isInfoVisible: Boolean = false,
    val isButtonEnabled: Boolean = false,
)
