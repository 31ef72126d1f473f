/*
 * Turns each CardsListViewRequest action into one navigation effect that opens the cards list view
 * screen; none of the action's data is read.
 */
package app.deeplink

import app.main2.CardsListViewRequest
import app.main2.NavigationEvent
import app.mvi.EffectHandler
import udf.composite.SideEffect

class CardsListViewRequestSideEffect(
    private val eventDispatcher: EffectHandler<NavigationEvent>
) : SideEffect<CardsListViewRequest> {
    override suspend fun handle(action: CardsListViewRequest) {
        eventDispatcher.handleEffect(NavigationEvent.OpenCardsListViewScreen)
    }
}
