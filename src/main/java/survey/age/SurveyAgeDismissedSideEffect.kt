/*
 * Handles the back event by recording a back tracking event and nothing else.
 */
package survey.age

import analytics.screen.ScreenTrackEvent
import app.survey.age.JalraNexEvent
import udf.composite.SideEffect

class SurveyAgeDismissedSideEffect(
    private val surveyAgeTrack: ScreenTrackEvent
) : SideEffect<JalraNexEvent.Back> {

    override suspend fun handle(action: JalraNexEvent.Back) {
        surveyAgeTrack.track { back() }
    }
}
