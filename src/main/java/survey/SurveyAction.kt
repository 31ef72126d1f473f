/*
 * Changes that SurveyReducer folds into the gender state: pick a gender, enable next, or show
 * loading.
 */
package survey

import app.mvi.ViewState
import us.calrivo.entity.Gender

sealed class SurveyAction: ViewState {
  data class UpdateSelected(val item: Gender): SurveyAction()
  object ActivateNextAction: SurveyAction()
  object StartLoadingAction: SurveyAction()

}
