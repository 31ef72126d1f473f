/*
 * Composable screen that draws a web view from the store's state and forwards the store's one-off
 * events to an external sender.
 */
package us.calrivo.bto.precache.ui

import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import app.mvi.Action
import app.store.JetpackStatefulStore
import precachescreens.EventHandler
import app.ui.screens.WebViewScreen
import dalnolor.DalnoLorState
import dalnolor.CommandEvent
import dalnolor.ViewEvent
import belrevan.WebResourceInterceptor

@Composable
fun DalnoLorScreen(
    store: JetpackStatefulStore<Action, DalnoLorState, ViewEvent>,
    client: WebViewClient,
    webViewRequestInterceptor: WebResourceInterceptor,
    sendExternal: (CommandEvent) -> Unit
) {
    val state by store.collectState()
    val sendAction = store.getSendAction()

    // Events from the store's dispatcher flow go to sendExternal instead of being handled here.
    EventHandler(store = store.eventDispatcher.flow, externalSender = sendExternal)

    // Each new state read through the delegate reruns this call with fresh content.
    WebViewScreen(state = state, client = client, webViewRequestInterceptor = webViewRequestInterceptor)
}
