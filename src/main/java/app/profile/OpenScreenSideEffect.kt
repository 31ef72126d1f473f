/*
 * When the date picker is opened, records a tracking event built by ActionLambda with kind 8 and
 * then sends ShowDatePicker to the screen.
 */
package app.profile

import app.mvi.EffectHandler
import app.ui.mappers.ActionLambda
import editprofile.EditProfileEffect
import editprofile.EditProfileEvent
import editprofile.ScreenTrack
import udf.composite.SideEffect

internal class OpenScreenSideEffect(
    private val eventDispatcher: EffectHandler<EditProfileEffect>,
    private val editProfileTrack: ScreenTrack
) : SideEffect<EditProfileEvent.OnDatePickerOpened> {

    override suspend fun handle(effect: EditProfileEvent.OnDatePickerOpened) {
        // Tracking comes first, before the picker effect is sent.
        editProfileTrack.track.track { ActionLambda(8, editProfileTrack)(this) }
        eventDispatcher.handleEffect(EditProfileEffect.ShowDatePicker)
    }
}
