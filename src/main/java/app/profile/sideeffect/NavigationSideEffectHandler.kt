/*
 * Turns each AboutClick action into the OpenAbout effect for the profile settings effect handler.
 */
package app.profile.sideeffect

import app.settings.AboutClick
import app.settings.ProfileSettingsEffect
import app.mvi.EffectHandler
import udf.composite.SideEffect

/**
 * Обработчик открытия экрана «О приложении»
 */
class NavigationSideEffectHandler(
    private val eventDispatcher: EffectHandler<ProfileSettingsEffect>
) : SideEffect<AboutClick> {
    override suspend fun handle(action: AboutClick) {
        eventDispatcher.handleEffect(ProfileSettingsEffect.OpenAbout)
    }

}
