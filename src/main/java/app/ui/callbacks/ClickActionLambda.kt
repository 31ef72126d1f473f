/*
 * Sends one store event through the captured StoreLambda each time it is invoked with no
 * arguments, with caseIndex choosing the event on every call. Indices 0 to 4 each pick a specific
 * event. Any other value, including a negative one, falls through to TwoFaClick.
 */
package app.ui.callbacks

import app.ui.events.DocumentClick
import editprofile.EditProfileEvent
import app.search3.Search as SearchQueryChanged
import app.settings.TwoFaClick
import app.store.StoreLambda
import app.support.SupportAction
import us.calrivo.documents.domain.entity.Document
import email.verification.presentation.OnResendCodeButtonClick
import kotlin.Unit

class ClickActionLambda(
    private val sendAction: StoreLambda,
    private val caseIndex: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (caseIndex) {
            0 -> {
                val sendAction = sendAction
                // Case 0 sends a search with an empty query; the search bar uses this as its
                // clear-button callback to reset the text.
                sendAction(SearchQueryChanged(""))
            }
            1 -> {
                val sendAction = sendAction
                sendAction(EditProfileEvent.OnUserNameClicked)
            }
            2 -> {
                val sendAction = sendAction
                sendAction(OnResendCodeButtonClick)
            }
            3 -> {
                val sendAction = sendAction
                sendAction(DocumentClick(Document.PRIVACY_POLICY))
            }
            4 -> {
                val sendSupport = sendAction
                sendSupport(SupportAction.OpenSupport)
            }
            else -> {
                val sendAction = sendAction
                sendAction(TwoFaClick)
            }
        }
    }
}
