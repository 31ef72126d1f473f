/*
 * Viewing statistics for one video: time watched, video length, watched portion, open and show
 * instants, and full play count.
 */
package video.viewdata

import kotlin.time.Duration
import kotlinx.datetime.Instant

data class VideoItemViewData(
    val viewDuration: Duration,
    val openedAt: Instant,
    val videoDuration: Duration,
    val viewPortion: Float,
    val showedAt: Instant,
    val fullPlayedCount: Int
)
