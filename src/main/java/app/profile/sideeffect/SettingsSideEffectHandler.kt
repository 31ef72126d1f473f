/*
 * Turns each ContentRegionClick action into the OpenContentRegion effect, which the profile
 * settings effect handler receives to open the content region choice.
 */
package app.profile.sideeffect

import app.settings.ContentRegionClick
import app.settings.ProfileSettingsEffect
import app.mvi.EffectHandler
import udf.composite.SideEffect

/**
 * Обработчик открытия выбора региона контента
 */
class SettingsSideEffectHandler(
    private val eventDispatcher: EffectHandler<ProfileSettingsEffect>
) : SideEffect<ContentRegionClick> {
    override suspend fun handle(action: ContentRegionClick) {
        eventDispatcher.handleEffect(ProfileSettingsEffect.OpenContentRegion)
    }

}
