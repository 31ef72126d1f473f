/*
 * Logs a Tap analytics event under the Gender and Survey_Dismiss tokens when the gender survey
 * screen receives a DismissIntent.
 */
package app.survey.gender

import analytics.ScreenTrack
import survey.GenderScreenIntent
import udf.composite.SideEffect

class SurveyGenderTrackSideEffect(
    private val surveyGenderTrack: ScreenTrack,
) : SideEffect<GenderScreenIntent.DismissIntent> {
    override suspend fun handle(action: GenderScreenIntent.DismissIntent) {
        surveyGenderTrack.track {
            tokens.nested("Gender").nested("Survey_Dismiss").tokenFor("Tap")
        }
    }
}
