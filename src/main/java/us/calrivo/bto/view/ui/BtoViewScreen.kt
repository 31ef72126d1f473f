/*
 * Composable screen that shows a banner web view from the store's state, reports lifecycle resumes
 * to the store, and passes effects to an external handler tagged with the current screen name.
 */
package us.calrivo.bto.view.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import app.banner2.BannerEffect
import app.banner2.BtoViewState
import app.banner2.OpenLinkEffect
import app.banner2.ResumeEvent
import app.mvi.Action
import app.store.JetpackStatefulStore
import app.store.StoreLambda
import app.ui.compose.lifecycleEventEffect
import belrevan.WebResourceInterceptor
import viewscreens.EventHandler
import view.state.WebViewScreen

@Composable
fun BtoViewScreen(
    store: JetpackStatefulStore<Action, BtoViewState, OpenLinkEffect>,
    webViewRequestInterceptor: WebResourceInterceptor,
    sendExternal: (BannerEffect) -> Unit
) {
    val state by store.collectState()
    // Cast so the web view can dispatch actions; throws ClassCastException for other types.
    val sendAction = store.getSendAction() as StoreLambda
    lifecycleEventEffect { _, event ->
        when (event) {
            // Every return to the foreground dispatches ResumeEvent; all other lifecycle events
            // are ignored.
            Lifecycle.Event.ON_RESUME -> {
                sendAction(ResumeEvent)
            }

            else -> {
            }
        }
    }

    EventHandler(store = store.eventDispatcher.flow, externalSender = sendExternal, screenName = state.screenName)

    WebViewScreen(state = state, webViewRequestInterceptor = webViewRequestInterceptor, sendAction = sendAction)
}
