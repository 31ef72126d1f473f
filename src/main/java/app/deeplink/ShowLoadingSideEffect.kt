/*
 * On each successful registration event, dispatches a request to open the discover screen without
 * reading the event's contents.
 */
package app.deeplink

import app.main2.NavigationEvent
import app.main2.SuccessRegistration
import app.mvi.EffectHandler
import udf.composite.SideEffect

class ShowLoadingSideEffect(
    private val eventDispatcher: EffectHandler<NavigationEvent>,
) : SideEffect<SuccessRegistration> {
    override suspend fun handle(event: SuccessRegistration) {
        eventDispatcher.handleEffect(NavigationEvent.OpenDiscoverScreen)
    }
}
