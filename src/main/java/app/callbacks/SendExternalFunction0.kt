/*
 * Sends one fixed object through sendExternal, picked by index: 0 sends PausePlayBack, 1 sends
 * AccountNavigation.Close, 2 sends AvatarNavigation.NavigateUp, and any other index sends
 * ReportDialogAction.Dismiss.
 */
package app.callbacks

import app.account.AccountNavigation
import app.avatar2.AvatarNavigation
import app.feed.action.ScreenAction
import report.ReportDialogAction

class SendExternalFunction0(
    private val index: Int,
    private val sendExternal: (Any?) -> Unit
) : Function0<Any?> {

    override operator fun invoke(): Any? = when (index) {
        0 -> sendExternal(ScreenAction.PausePlayBack)
        1 -> sendExternal(AccountNavigation.Close)
        2 -> sendExternal(AvatarNavigation.NavigateUp)
        else -> sendExternal(ReportDialogAction.Dismiss)
    }
}
