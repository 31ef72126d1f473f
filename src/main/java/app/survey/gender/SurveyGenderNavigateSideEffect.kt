/*
 * Maps the gender screen's NextIntent to the ShowPreviousScreen survey effect and passes it to the
 * effect handler without touching state.
 */
package app.survey.gender

import app.mvi.EffectHandler
import survey.GenderScreenIntent
import survey.SurveyEffect
import udf.composite.SideEffect

class SurveyGenderNavigateSideEffect(
    private val eventDispatcher: EffectHandler<SurveyEffect>,
) : SideEffect<GenderScreenIntent.NextIntent> {
    override suspend fun handle(action: GenderScreenIntent.NextIntent) {
        eventDispatcher.handleEffect(SurveyEffect.ShowPreviousScreen)
    }
}
