/*
 * Turns each LinkViewRequest into a NavigationEvent.OpenLinkViewScreen carrying the request's link
 * and passes it to the dispatcher, with no other work.
 */
package app.deeplink

import app.main2.LinkViewRequest
import app.main2.NavigationEvent
import app.mvi.EffectHandler
import udf.composite.SideEffect

class ForwardEventEffectHandler(
    private val eventDispatcher: EffectHandler<NavigationEvent>
) : SideEffect<LinkViewRequest> {

    override suspend fun handle(event: LinkViewRequest) {
        eventDispatcher.handleEffect(NavigationEvent.OpenLinkViewScreen(event.link))
    }
}
