/*
 * Models a viewing session of a SystemCard in two forms: Regular for content cards, which holds
 * its own openedAt and view duration, and Video for video items, whose openedAt comes from
 * viewData. withOpenedAt returns a changed copy and leaves the receiver as it was.
 */
package app.videoview

import kotlin.time.Duration
import kotlinx.datetime.Instant
import video.viewdata.VideoItemViewData

sealed class ViewSession<out T : SystemCard>(
    frame: T,
    open val openedAt: Instant
) {

    abstract val frame: T

    abstract fun withOpenedAt(instant: Instant): ViewSession<T>

    data class Regular<out T>(
        override val frame: T,
        override val openedAt: Instant,
        val viewDuration: Duration,
    ) : ViewSession<T>(frame = frame, openedAt = openedAt) where T : SystemCard, T : SystemCard.SystemContent {

        override fun withOpenedAt(instant: Instant): ViewSession<T> =
            copy(openedAt = instant)
    }

    data class Video<out T>(
        override val frame: T,
        val viewData: VideoItemViewData,
    ) : ViewSession<T>(frame = frame, openedAt = viewData.openedAt)
        where T : SystemCard, T : SystemCard.VideoItem {
        /**
         * The base openedAt is read from viewData at construction, so rewriting viewData in the
         * copy keeps the two in step.
         */
        override fun withOpenedAt(instant: Instant): ViewSession<T> =
            copy(viewData = viewData.copy(openedAt = instant))

    }
}
