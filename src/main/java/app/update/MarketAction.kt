/*
 * One-off UI effect carrying an AppStoreEntity so the view can open a market page.
 */
package app.update

import app.session.AppStoreEntity
import app.mvi.UiEffect

sealed class MarketAction : UiEffect {
    data class OpenMarketPage(val appStoreEntity: AppStoreEntity) : MarketAction()
}
