/*
 * Responds to a TwoFaClick action by sending the OpenTwoFA effect to the profile settings effect
 * handler, and does nothing else.
 */
package app.profile.sideeffect

import app.settings.ProfileSettingsEffect
import app.settings.TwoFaClick
import app.mvi.EffectHandler
import udf.composite.SideEffect

class DispatchEventSideEffect(
    private val eventDispatcher: EffectHandler<ProfileSettingsEffect>,
) : SideEffect<TwoFaClick> {
    override suspend fun handle(action: TwoFaClick) {
        eventDispatcher.handleEffect(ProfileSettingsEffect.OpenTwoFA)
    }
}
