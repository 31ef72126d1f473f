/*
 * Turns each BackClick action into the NavigateBack effect for the profile settings effect
 * handler.
 */
package app.profile.sideeffect

import app.settings.BackClick
import app.settings.ProfileSettingsEffect
import app.mvi.EffectHandler
import udf.composite.SideEffect

/**
 * Обработчик нажатия «Назад»
 */
class ScreenSideEffectHandler(
    private val eventDispatcher: EffectHandler<ProfileSettingsEffect>
) : SideEffect<BackClick> {
    override suspend fun handle(action: BackClick) {
        eventDispatcher.handleEffect(ProfileSettingsEffect.NavigateBack)
    }

}
