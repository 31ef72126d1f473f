/*
 * Records one video view: mixin, opened and shown instants, and duration.
 */
package app.videoview

import kotlin.time.Duration
import kotlinx.datetime.Instant

data class SystemVideoViewEntity(
    val viewMixin: String,
    val openedAt: Instant,
    val showedAt: Instant,
    val durationView: Duration
)
