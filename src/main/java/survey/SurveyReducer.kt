/*
 * Maps the current gender survey state and an action to a new copied state, leaving the input
 * unchanged.
 */
package survey

import us.calrivo.ui.entity.button.ButtonState

class SurveyReducer : (SurveyGenderState, SurveyAction) -> SurveyGenderState {
  override fun invoke(
    currentState: SurveyGenderState,
    newAction: SurveyAction
  ): SurveyGenderState {
    // Picking a gender also sets the next button to active, and loading replaces that active
    // state.
    return when (newAction) {
      is SurveyAction.UpdateSelected -> currentState.copy(
        selectedGender = newAction.item,
        nextButtonState = ButtonState.ACTIVE
      )
      SurveyAction.ActivateNextAction -> currentState.copy(nextButtonState = ButtonState.ACTIVE)
      SurveyAction.StartLoadingAction -> currentState.copy(nextButtonState = ButtonState.LOADING)
    }
  }
}
