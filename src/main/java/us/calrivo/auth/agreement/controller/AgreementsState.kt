/*
 * Screen state holding terms and policy links; LinkType tells which of the two links is meant.
 */
package us.calrivo.auth.agreement.controller

import screen.ScreenState

internal data class AgreementsState(
    val termsLink: String,
    val policyLink: String,
    override val screenName: String
) : ScreenState {

    enum class LinkType {
        TERMS_OF_USE,
        PRIVACY_POLICY
    }
}
