package donate

import app.session.AmountEntity

/**
 * One amount a viewer can donate to a video's author with a single tap, offered under the video.
 */
data class DonateAmount(
    val amount: AmountEntity,
)
