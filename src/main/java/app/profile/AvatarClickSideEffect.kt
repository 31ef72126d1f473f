/*
 * On a Save tap, records a tracking event, asks the screen to show loading, then suspends for one
 * second before handle returns.
 */
package app.profile

import app.mvi.EffectHandler
import app.ui.mappers.ScreenStateReducer
import editprofile.EditProfileEffect
import editprofile.EditProfileEvent
import editprofile.ScreenTrack
import kotlinx.coroutines.delay
import udf.composite.SideEffect

internal class AvatarClickSideEffect(
    private val eventDispatcher: EffectHandler<EditProfileEffect>,
    private val editProfileTrack: ScreenTrack
) : SideEffect<EditProfileEvent.OnSaveClicked> {
    override suspend fun handle(effect: EditProfileEvent.OnSaveClicked) {
        // Kind 4 is one of ScreenStateReducer's save-tap kinds: the Save tap under the screen name.
        editProfileTrack.track.track { ScreenStateReducer(4, editProfileTrack)(this) }
        eventDispatcher.handleEffect(EditProfileEffect.ShowLoading)
        // The caller's coroutine stays suspended for 1000 ms after ShowLoading has been sent, so
        // handle returns only once that time has passed.
        delay(1000L)
    }
}
