package app.webview.sideeffects

import app.mvi.EffectHandler
import app.webview.contract.BackAction
import app.main2.LinkViewRequest
import udf.composite.SideEffect
import webcontract.Event

/** Back goes to the screen, which steps back in the page's history or closes (app.webview.EventHandler). */
class BackSideEffect(private val eventDispatcher: EffectHandler<Event>) : SideEffect<BackAction> {
    override suspend fun handle(action: BackAction) = eventDispatcher.handleEffect(Event.BackPressed)
}

/**
 * A link the web view client left to the screen (us.calrivo.webview.ui.handleLink): support pages open the support sheet, file links open
 * outside the app (as ProfileStateStore decides, without its tracking).
 */
class LinkUrlChangeSideEffect(private val eventDispatcher: EffectHandler<Event>) : SideEffect<LinkViewRequest> {
    override suspend fun handle(action: LinkViewRequest) {
        val url = action.link
        if (url.contains("/support")) eventDispatcher.handleEffect(Event.Support)
        else eventDispatcher.handleEffect(Event.OpenUrl(url))
    }
}
