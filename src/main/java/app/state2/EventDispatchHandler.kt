/*
 * Turns each default screen action into a request to open the market page for the store entity
 * fixed at construction; the action's contents are ignored.
 */
package app.state2

import app.mvi.EffectHandler
import app.session.AppStoreEntity
import app.update.MarketAction
import app.update.ScreenAction
import udf.composite.SideEffect

class EventDispatchHandler(
    private val eventDispatcher: EffectHandler<MarketAction>,
    private val appStoreEntity: AppStoreEntity
) : SideEffect<ScreenAction.DefaultScreenAction> {
    override suspend fun handle(action: ScreenAction.DefaultScreenAction) {
        eventDispatcher.handleEffect(MarketAction.OpenMarketPage(appStoreEntity))
    }
}
