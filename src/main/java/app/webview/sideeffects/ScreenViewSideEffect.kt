/*
 * On each ScreenViewAction, dispatches a MoveToScreen carrying the current screen name from the
 * shared state to the store, then emits ScreenViewed.
 */
package app.webview.sideeffects

import app.dispatch.FragmentActionLambda
import app.webview.contract.NotificationStore
import app.webview.contract.ScreenViewAction
import app.webview.contract.WebLinkEffect
import app.webview.contract.WebLinkState
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udf.composite.SideEffect

class ScreenViewSideEffect(
    private val webviewTrack: NotificationStore,
    private val eventDispatcher: EffectHandler<WebLinkEffect>,
    private val stateObservable: StateHolder<WebLinkState>
) : SideEffect<ScreenViewAction> {
    override suspend fun execute(action: ScreenViewAction) {
        with(stateObservable) {
            val screenName = state.screenName
            webviewTrack.store.dispatch(FragmentActionLambda.MoveToScreen(screenName))
            // This effect is emitted only after the dispatch call returns.
            eventDispatcher.handleEffect(WebLinkEffect.ScreenViewed)
        }
    }
}
