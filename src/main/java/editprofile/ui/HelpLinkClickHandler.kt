/*
 * Sends one fixed action per invocation, chosen by kind: 0 sends the avatar click, 1 a document
 * click for ABOUT_COMPANY, and 2 the gender screen's next intent.
 */
package editprofile.ui

import app.paging.PagingAction
import app.store.StoreLambda
import app.ui.events.DocumentClick
import app.users.Paging as UsersPaging
import editprofile.EditProfileEvent
import survey.GenderScreenIntent
import us.calrivo.documents.domain.entity.Document

internal class HelpLinkClickHandler(
    private val sendAction: StoreLambda,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                sendAction(EditProfileEvent.OnAvatarClicked)
            }

            1 -> {
                sendAction(DocumentClick(Document.ABOUT_COMPANY))
            }

            2 -> {
                sendAction(GenderScreenIntent.NextIntent)
            }
            else -> {
                sendAction(UsersPaging(PagingAction.Refresh))
            }
        }
    }
}
