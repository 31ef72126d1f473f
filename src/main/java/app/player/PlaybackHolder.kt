/*
 * Tracks the session of the card on screen and builds snapshots of its viewing progress.
 * updateFrame starts a fresh session for each card. buildProgressFrame then returns an updated
 * copy and leaves currentFrame unchanged: video sessions use the player's duration and position,
 * and regular sessions use elapsed wall-clock time.
 */
package app.player

import app.videoview.SystemCard
import app.videoview.ViewSession
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.datetime.Clock
import video.cache.PlaybackSession
import video.viewdata.VideoItemViewData

@Suppress("MagicNumber")
class PlaybackHolder {
    /**
     * Must be assigned before buildProgressFrame meets a video session, or reading it throws.
     */
    lateinit var player: PlaybackSession
    /**
     * Null before the first updateFrame, and after a card that is neither VideoItem nor
     * SystemContent.
     */
    var currentFrame: ViewSession<*>? = null

    fun buildProgressFrame(withProgress: Boolean): ViewSession<*>? {
        return currentFrame?.let { frame ->
            when (frame) {
                is ViewSession.Video<*> -> {
                    val duration = player.player.duration.toFloat()
                    val position = player.player.currentPosition.toFloat()
                    // Whole replays plus the current position, in milliseconds. For example,
                    // duration 10000, fullPlayedCount 2 and position 2500 give 22500, a portion of
                    // 2.25.
                    val totalPlayed =
                        duration * frame.viewData.fullPlayedCount + position

                    // Locale.ENGLISH keeps '.' as the decimal separator so toFloat can parse the
                    // result; for example, 2.256 becomes "2.26".
                    val viewPortion = String.format(Locale.ENGLISH, "%.2f", (totalPlayed/duration)).toFloat()
                    val viewDuration = totalPlayed.toLong().milliseconds
                    val videoDuration = (player.player.duration).milliseconds
                    val updatedViewData = frame.viewData.copy(
                        viewDuration = viewDuration,
                        viewPortion = viewPortion,
                        videoDuration = videoDuration
                    )
                    // Without withProgress, a session whose player duration is still 0 yields null
                    // instead of a snapshot.
                    if (withProgress || duration > 0) {
                        frame.copy(viewData = updatedViewData)
                    } else {
                        null
                    }
                }

                is ViewSession.Regular<*> -> {
                    // Elapsed time runs from openedAt, which updateFrame set, up to now.
                    frame.copy(viewDuration = Clock.System.now().minus(frame.openedAt))
                }
            }
        }
    }

    fun updateFrame(frame: SystemCard) {
        currentFrame = when (frame) {
            is SystemCard.VideoItem -> {
                ViewSession.Video(
                    frame = frame,
                    viewData = VideoItemViewData(
                        viewDuration = Duration.ZERO,
                        openedAt = Clock.System.now(),
                        videoDuration = Duration.ZERO,
                        viewPortion = 0f,
                        showedAt = Clock.System.now(),
                        fullPlayedCount = 0
                    )
                )
            }

            is SystemCard.SystemContent -> {
                ViewSession.Regular(
                    frame = frame,
                    openedAt = Clock.System.now(),
                    viewDuration = Duration.ZERO
                )
            }

            else -> null
        }
    }
}
