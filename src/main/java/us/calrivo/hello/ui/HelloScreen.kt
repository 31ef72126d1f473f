/*
 * Shows a fixed hello body and forwards the store's events to the outward callback; no state is
 * read and no actions are sent into the store.
 */
package us.calrivo.hello.ui

import androidx.compose.runtime.Composable
import welcome.HelloState
import welcome.NavigationEffect
import welcome.OnboardingEvent
import app.ui.hello.EventHandler
import app.ui.hello.HelloBody
import app.mvi.Action
import app.store.JetpackStatefulStore

@Composable
fun HelloScreen(store: JetpackStatefulStore<Action, HelloState, NavigationEffect>, sendExternal: (OnboardingEvent) -> Unit) {
    EventHandler(store.eventDispatcher, sendExternal)
    HelloBody()
}
