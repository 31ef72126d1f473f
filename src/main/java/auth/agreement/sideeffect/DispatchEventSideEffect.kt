/*
 * Handles each OpenLink action by passing its link to the URL-opening effect handler, wrapped as
 * OpenUrlAction.OpelUrl.
 */
package auth.agreement.sideeffect

import agreements.OpenLink
import agreements.OpenUrlAction
import app.mvi.Action
import app.mvi.EffectHandler
import udf.composite.SideEffect

class DispatchEventSideEffect(
    private val eventDispatcher: EffectHandler<OpenUrlAction>
) : SideEffect<OpenLink> {
    override suspend fun handle(action: OpenLink) {
        eventDispatcher.handleEffect(OpenUrlAction.OpelUrl(action.link))
    }
}
