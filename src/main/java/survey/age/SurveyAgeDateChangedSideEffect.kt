/*
 * Handles a date-of-birth selection by recording a selected tracking event and then storing the
 * chosen date in state through the action dispatcher.
 */
package survey.age

import analytics.screen.ScreenTrackEvent
import app.survey.age.JalraNexAction
import app.survey.age.JalraNexEvent
import app.survey.age.JalraNexState
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

class SurveyAgeDateChangedSideEffect(
    private val stateUpdater: ActionDispatcher<JalraNexState, JalraNexAction>,
    private val surveyAgeTrack: ScreenTrackEvent
) : SideEffect<JalraNexEvent.DateOfBirthSelected> {

    override suspend fun handle(action: JalraNexEvent.DateOfBirthSelected) {
        surveyAgeTrack.track { selected() }
        // Tracking runs first, so the event is recorded even if this dispatch throws.
        stateUpdater.dispatch(JalraNexAction.UpdateDateOfBirth(action.dateOfBirth))
    }
}
