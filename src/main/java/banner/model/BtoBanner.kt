package banner.model

import kotlin.time.Duration
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate

/**
 * A full-screen banner shown to a user on its display date for the given duration; a null user id
 * marks a guest's banner.
 */
data class BtoBanner(
    val id: String,
    val userId: String?,
    val displayDate: LocalDate,
    val duration: Duration,
    val url: String,
    val fetchedAt: Instant,
    val version: Int,
)
