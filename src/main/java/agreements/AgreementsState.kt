/*
 * An immutable snapshot of three agreement links and a screen name.
 */
package agreements

import app.mvi.UiState2

data class AgreementsState(
    val termsLink: String,
    val policyLink: String,
    val userAgreementLink: String,
    val screenName: String
) : UiState2
