/*
 * Turns each ItemSelected action into a MenuIntent.CloseScreenWithResult that carries the selected
 * item, and passes it to the effect dispatcher.
 */
package app.phone.effects

import app.menu.ItemSelected
import app.menu.MenuIntent
import app.mvi.EffectHandler
import udf.composite.SideEffect

class PhoneEventHandler(val eventDispatcher: EffectHandler<MenuIntent>) :
    SideEffect<ItemSelected> {
    override suspend fun handle(action: ItemSelected) {
        eventDispatcher.handleEffect(MenuIntent.CloseScreenWithResult(action.item))
    }
}
