/*
 * Sends one fixed action per invocation, chosen by kind: 0 sends OnDatePickerOpened, 1 a document
 * click for the terms of use, and 2 the request to open support.
 */
package editprofile.ui

import app.settings.ManageAccountClick
import app.store.StoreLambda
import app.support.SupportAction
import app.ui.events.DocumentClick
import editprofile.EditProfileEvent
import us.calrivo.documents.domain.entity.Document

class LegalLinkClickHandler(
    private val sendAction: StoreLambda,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                sendAction(EditProfileEvent.OnDatePickerOpened)
            }

            1 -> {
                sendAction(DocumentClick(Document.TERMS_OF_USE))
            }

            2 -> {
                sendAction(SupportAction.OpenSupport)
            }
            else -> {
                sendAction(ManageAccountClick)
            }
        }
    }
}
