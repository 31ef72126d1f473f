package model

import kotlin.time.Duration

/**
 * A music track of the editor's music library, as the library's list shows and plays it.
 */
data class Track(
    val id: String,
    val title: String,
    val artist: String,
    val duration: Duration,
    val url: String,
    val coverUrl: String,
)
