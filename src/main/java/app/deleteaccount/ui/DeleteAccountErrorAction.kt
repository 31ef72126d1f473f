/*
 * For kind 0 it builds the error result screen around sendExternal and returns it; any other kind
 * sends PausePlayBack and returns Unit.
 */
package app.deleteaccount.ui

import us.calrivo.delete.account.ui.result.DeleteAccountErrorResultScreen

class DeleteAccountErrorAction(
    val kind: Int,
    val sendExternal: (ExternalNavigationScreenAction) -> Unit
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when(kind) {
            0 -> {
                DeleteAccountErrorResultScreen(sendExternal)
            }
            else -> {
                sendExternal(ExternalNavigationScreenAction.PausePlayBack)
                Unit
            }
        }
    }
}
