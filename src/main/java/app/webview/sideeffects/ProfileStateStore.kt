/*
 * Reacts to URL changes in the web view. Support URLs dispatch a MoveToScreen with the current
 * screen name to the store and then emit SupportOpened. File URLs emit OpenFile with the URL.
 */
package app.webview.sideeffects

import app.analytics.SupportActionLambda
import app.webview.contract.LinkUrlChangeAction
import app.webview.contract.NotificationStore
import app.webview.contract.WebLinkEffect
import app.webview.contract.WebLinkState
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException

class ProfileStateStore(
    private val webviewTrack: NotificationStore,
    private val eventDispatcher: EffectHandler<WebLinkEffect>,
    private val stateObservable: StateHolder<WebLinkState>
) : SideEffect<LinkUrlChangeAction> {

    override suspend fun execute(action: LinkUrlChangeAction) {
        val url = action.url
        // The support check runs first, so a URL containing both "/support" and "files" only takes
        // this branch.
        if (url.contains("/support")) {
            with(stateObservable) {
                val screenName = state.screenName
                webviewTrack.store.dispatch(SupportActionLambda.MoveToScreen(screenName))
                // A CommonException from handling SupportOpened is reported as an ErrorOccurred
                // effect; any other exception propagates.
                try {
                    eventDispatcher.handleEffect(WebLinkEffect.SupportOpened)
                } catch (e: CommonException) {
                    eventDispatcher.handleEffect(WebLinkEffect.ErrorOccurred(e))
                }
            }
            return
        } else {
            // Both matches emit the same OpenFile effect. URLs matching neither substring produce
            // no effect.
            when {
                url.contains("files") -> eventDispatcher.handleEffect(WebLinkEffect.OpenFile(url))
                url.contains("assets.cdn.example") -> eventDispatcher.handleEffect(WebLinkEffect.OpenFile(url))
            }
        }
    }
}
