package banner.model

import kotlinx.datetime.Instant

/**
 * A banner as it is being shown: the banner, the page it shows (after any redirect) and when it
 * was first shown.
 */
data class ViewBannerInfo(
    val banner: BtoBanner,
    val url: String,
    val shownAt: Instant,
)
