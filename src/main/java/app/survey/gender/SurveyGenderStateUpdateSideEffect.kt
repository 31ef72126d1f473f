/*
 * Forwards a clicked gender list item to the survey state dispatcher as an UpdateSelected action
 * carrying that same item, with no other effect.
 */
package app.survey.gender

import survey.GenderScreenIntent
import survey.SurveyAction
import survey.SurveyGenderState
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

class SurveyGenderStateUpdateSideEffect(
    private val stateUpdater: ActionDispatcher<SurveyGenderState, SurveyAction>,
) : SideEffect<GenderScreenIntent.GenderListItemClicked> {
    override suspend fun handle(action: GenderScreenIntent.GenderListItemClicked) {
        stateUpdater.dispatch(SurveyAction.UpdateSelected(item = action.item))
    }
}
