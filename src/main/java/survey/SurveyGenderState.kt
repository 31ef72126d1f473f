/*
 * Gender survey screen state: the chosen gender, the next button state and the screen name.
 */
package survey

import app.mvi.UiState2
import us.calrivo.entity.Gender
import us.calrivo.ui.entity.button.ButtonState

data class SurveyGenderState(
  val nextButtonState: ButtonState,
  val selectedGender: Gender,
  val screenName: String,
): UiState2
