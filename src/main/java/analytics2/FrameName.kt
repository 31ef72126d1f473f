/*
 * Gives each system card kind a fixed name string for analytics. The rating feedback card joins
 * two parts with an underscore, giving "AppRate_Feedback", so it shares the "AppRate" prefix with
 * the rate card.
 */
package analytics2

import app.videoview.SystemCard.ChooseRegionCard
import app.videoview.SystemCard.CommonCard
import app.videoview.SystemCard.SystemContent as Frame
import app.videoview.SystemCard.MarketingAgreementCard
import app.videoview.SystemCard.RatingFeedbackCard
import app.videoview.SystemCard.RatingRateCard

public fun Frame.frameName(): String {
  return when (this) {
    is ChooseRegionCard -> "ChooseRegion"
    is CommonCard -> "Common"
    is MarketingAgreementCard -> "MarketingAgreement"
    is RatingRateCard -> "AppRate"
    is RatingFeedbackCard -> arrayOf("AppRate", "Feedback").joinToString(separator = "_")
  }
}
