/*
 * Turns each GoHomeClick action into the GoHome effect for the profile settings effect handler,
 * ignoring the action's contents.
 */
package app.profile.sideeffect

import app.settings.GoHomeClick
import app.settings.ProfileSettingsEffect
import app.mvi.EffectHandler
import udf.composite.SideEffect

/**
 * Обработчик выхода с экрана профиля
 */
class ExitSideEffectHandler(
    private val eventDispatcher: EffectHandler<ProfileSettingsEffect>
) : SideEffect<GoHomeClick> {
    override suspend fun handle(action: GoHomeClick) {
        eventDispatcher.handleEffect(ProfileSettingsEffect.GoHome)
    }

}
