package us.calrivo.video.capture.controller

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * The shortest and longest video the capture screen takes on, the editor's trim limits.
 */
enum class VideoDurationLimit(val duration: Duration) {
    MIN_LIMIT(3.seconds),
    MAX_LIMIT(90.seconds)
}
