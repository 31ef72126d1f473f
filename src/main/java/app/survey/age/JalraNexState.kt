/*
 * Immutable date-of-birth screen state. Among the reducer's actions, only UpdateDateOfBirth sets
 * dateOfBirth, which is nullable.
 */
package app.survey.age

import app.mvi.UiState
import kotlinx.datetime.LocalDate
import us.calrivo.ui.entity.button.ButtonState

data class JalraNexState(
    val dateOfBirth: LocalDate?,
    val nextButtonState: ButtonState,
    val hasFocus: Boolean,
    val screenName: String
) : UiState
