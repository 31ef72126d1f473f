/*
 * The only action the agreements reducer handles, carrying three replacement link URLs.
 */
package agreements

import app.mvi.ViewState

sealed interface AgreementsAction : ViewState {

    data class UpdateCalrivoUrls(
        val privacyPolicyUrl: String,
        val termsOfUseUrl: String,
        val userAgreementUrl: String,
    ) : AgreementsAction
}
