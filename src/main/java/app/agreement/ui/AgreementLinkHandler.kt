/*
 * A click callback with two modes chosen by kind: kind 0 reads the clicked value as a link id and
 * sends OpenLink with the matching link from the captured AgreementsState, while any other kind
 * ignores the value and sends CollapseFilter with the captured card.
 */
package app.agreement.ui

import agreements.AgreementsState
import agreements.OpenLink
import app.feed.action.CollapseFilter
import app.store.StoreLambda
import app.videoview.SystemCard.MarketingAgreementCard

class AgreementLinkHandler(private val kind: Int, private val sendAction: StoreLambda, private val captured: Any) :
  (Any) -> Unit {
  private operator fun invoke(id: String) {
    val appActions = captured as AgreementsState
    // An id other than these three sends nothing.
    when (id) {
      "user_agreement" -> { sendAction(OpenLink(appActions.userAgreementLink)) }
      "terms_of_use" -> { sendAction(OpenLink(appActions.termsLink)) }
      "privacy_policy" -> { sendAction(OpenLink(appActions.policyLink)) }
    }
  }
  private fun invokeFrame() {
    // The captured frame is sent, not the clicked argument.
    sendAction(CollapseFilter(captured as MarketingAgreementCard))
  }
  override operator fun invoke(p1: Any) {
    when (kind) {
      // Kind 0 needs a String argument, or this cast throws ClassCastException.
      0 -> invoke(p1 as String)
      else -> invokeFrame()
    }
  }
}
