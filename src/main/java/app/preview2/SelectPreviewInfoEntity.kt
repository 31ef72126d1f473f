/*
 * Video URI with optional audio and challenge ids; selected time defaults to one second.
 */
package app.preview2

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

data class SelectPreviewInfoEntity(
    val videoUri: String,
    val audioId: String?,
    val challengeId: String?,
    val initialSelectedTime: Duration = 1.seconds,
)
