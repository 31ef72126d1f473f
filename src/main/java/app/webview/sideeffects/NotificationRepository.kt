/*
 * Handles any NotificationAction the same way. It reads the current screen name from the shared
 * WebLinkState and dispatches a MoveToScreen carrying it to the notification store; the action's
 * own contents are not read.
 */
package app.webview.sideeffects

import app.webview.contract.NotificationAction
import app.webview.contract.NotificationScreenChanged
import app.webview.contract.NotificationStore
import app.webview.contract.WebLinkState
import app.mvi.StateHolder
import udf.composite.SideEffect

class NotificationRepository(
    private val stateObservable: StateHolder<WebLinkState>,
    private val webviewTrack: NotificationStore
) : SideEffect<NotificationAction> {

    override suspend fun execute(action: NotificationAction) {
        with(stateObservable) {
            val screenName = state.screenName
            webviewTrack.store.dispatch(NotificationScreenChanged.MoveToScreen(screenName))

        }
    }
}
