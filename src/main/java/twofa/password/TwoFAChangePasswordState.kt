/*
 * Holds the screen's state: three password fields, the Save button state, validation results and a
 * screen name. PasswordReducer produces each new copy.
 */
package twofa.password

import app.mvi.UiState2
import ui.password.PasswordInputState
import us.calrivo.ui.entity.button.ButtonState
import password.validation.PasswordValidationEntity

data class PasswordChangeState(
  val oldPasswordState: PasswordInputState,
  val firstInputState: PasswordInputState,
  val secondInputState: PasswordInputState,
  val saveButtonState: ButtonState,
  val passwordValidationEntity: PasswordValidationEntity,
  val screenName: String
) : UiState2
