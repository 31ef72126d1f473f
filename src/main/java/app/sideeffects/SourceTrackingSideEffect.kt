/*
 * Handles a skip click by recording the skip with its source and going straight to the survey. It
 * saves nothing and changes no state.
 */
package app.sideeffects

import app.challenge.askphone.AskPhoneTracker
import Hn.AddPhoneAction
import Hn.OnSkipClick
import app.mvi.EffectHandler
import udf.composite.SideEffect

class SourceTrackingSideEffect(
    private val eventDispatcher: EffectHandler<AddPhoneAction>,
    private val addPhoneTrack: AskPhoneTracker
) : SideEffect<OnSkipClick> {
    override suspend fun handle(event: OnSkipClick) {
        val source = event.source

        addPhoneTrack.skipAddPhone(source)
        eventDispatcher.handleEffect(AddPhoneAction.NavigateSurvey)
    }
}
