/*
 * Turns each back-click action into a navigate-back navigation event and hands it to the injected
 * effect handler.
 */
package about.sideeffect

import app.ui.events.BackClick
import app.ui.events.NavigationEvent
import app.mvi.EffectHandler
import udf.composite.SideEffect

class DispatchEventSideEffect(
    private val eventDispatcher: EffectHandler<NavigationEvent>,
) : SideEffect<BackClick> {
    override suspend fun handle(action: BackClick) {
        eventDispatcher.handleEffect(NavigationEvent.NavigateBack)
    }
}
