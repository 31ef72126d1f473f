package us.calrivo.eula.ui

import androidx.compose.runtime.Composable
import eula.EulaEvent
import eula.EulaScreenState
import app.eula.state.NavigationAction
import eulaui.EulaContent
import eulaui.EventHandler
import app.store.JetpackStatefulStore

/**
 * Wires the store's state stream to the caller's event callback and passes only the store's send
 * action to the content, which never reads state.
 */
@Composable
fun EulaScreen(store: JetpackStatefulStore<Any, EulaScreenState, NavigationAction>, sendExternal: (EulaEvent) -> Unit) {
    val sendEvent = store.getSendAction()
    EventHandler(store.stateObservable, sendExternal)
    EulaContent(sendEvent)
}
