package analytics2

import app.videoview.ChooseRegionCard
import app.videoview.CommonCard
import app.ui.compose2.Frame
import app.videoview.MarketingAgreementCard
import app.videoview.RatingFeedbackCard
import app.videoview.RatingRateCard

/**
 * RatingFeedbackCard yields "AppRate_Feedback", sharing the AppRate prefix with RatingRateCard.
 */
public fun Frame.frameName(): String {
  return when (this) {
    is ChooseRegionCard -> "ChooseRegion"
    is CommonCard -> "Common"
    is MarketingAgreementCard -> "MarketingAgreement"
    is RatingRateCard -> "AppRate"
    is RatingFeedbackCard -> arrayOf("AppRate", "Feedback").joinToString(separator = "_")
  }
}
