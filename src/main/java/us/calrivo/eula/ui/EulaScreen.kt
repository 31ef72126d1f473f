/*
 * Connects the EULA store to its UI: store events go to the handler along with the outward
 * callback, while the content only sends actions back into the store.
 */
package us.calrivo.eula.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import app.mvi.Action
import app.store.StoreLambda
import app.eula.state.HomeCommand as EulaEvent
import app.eula.state.EulaScreen as EulaScreenState
import app.eula.state.NavigationAction
import eula.screen.Content as EulaContent
import eula.screen.Handle as EventHandler
import app.store.JetpackStatefulStore

@Composable
fun EulaScreen(store: JetpackStatefulStore<Action, EulaScreenState, NavigationAction>, sendExternal: (EulaEvent) -> Unit) {
    // The scope is tied to this composition, so actions sent through it are dropped with the
    // screen.
    val sendEvent = store.getSendAction(rememberCoroutineScope()) as StoreLambda
    EventHandler(store.eventDispatcher, sendExternal)
    EulaContent(sendEvent)
}
