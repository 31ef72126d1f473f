/*
 * On ManageAccountClick, first reports an event through the tracker and then emits
 * OpenManageAccount. Because tracking runs first, an exception from it means the navigation effect
 * is never sent.
 */
package app.profile.sideeffect

import app.avatar.ProfileActionLambda
import app.settings.ManageAccountClick
import app.settings.ProfileSettingsEffect
import app.settings.ProfileSettingsTracker
import app.mvi.EffectHandler
import udf.composite.SideEffect

/**
 * Обработчик отправки метрики
 */
class TrackProfileEventSideEffect(
    private val eventDispatcher: EffectHandler<ProfileSettingsEffect>,
    private val track: ProfileSettingsTracker
) : SideEffect<ManageAccountClick> {

    override suspend fun handle(action: ManageAccountClick) {
        track.track.track(ProfileActionLambda(2, track))
        eventDispatcher.handleEffect(ProfileSettingsEffect.OpenManageAccount)
    }

}
