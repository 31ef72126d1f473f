/*
 * Turns each AddPaymentClick action into an OpenAddPayment effect that carries the action's link,
 * and passes it to the profile settings effect handler.
 */
package app.profile.sideeffect

import app.settings.AddPaymentClick
import app.settings.ProfileSettingsEffect
import app.mvi.EffectHandler
import udf.composite.SideEffect

/**
 * Обработчик открытия экрана добавления способа оплаты
 */
class ErrorSideEffectHandler(
    private val eventDispatcher: EffectHandler<ProfileSettingsEffect>
) : SideEffect<AddPaymentClick> {
    override suspend fun handle(action: AddPaymentClick) {
        eventDispatcher.handleEffect(ProfileSettingsEffect.OpenAddPayment(action.link))
    }

}
