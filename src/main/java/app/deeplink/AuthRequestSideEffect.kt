/*
 * Handles an AuthRequest action by dispatching the navigation effect that opens the auth screen,
 * without reading the action itself.
 */
package app.deeplink

import app.main2.AuthRequest
import app.main2.NavigationEvent
import app.mvi.EffectHandler
import udf.composite.SideEffect

class AuthRequestSideEffect(
    private val eventDispatcher: EffectHandler<NavigationEvent>
) : SideEffect<AuthRequest> {
    override suspend fun handle(action: AuthRequest) {
        eventDispatcher.handleEffect(NavigationEvent.OpenAuthScreen)
    }
}
