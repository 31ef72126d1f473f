/*
 * One-off survey UI events: show an error, close, go back, or warn that no gender is chosen.
 */
package survey

import app.mvi.UiEffect

sealed class SurveyEffect : UiEffect {
  data class ErrorEffect(val exception: Exception) : SurveyEffect()
  data object CloseSurveyEffect : SurveyEffect()
  data object ShowPreviousScreen : SurveyEffect()
  data object GenderNotSelectedEffect : SurveyEffect()
}
