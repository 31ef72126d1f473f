package twofa.password

import app.mvi.UiState2
import ui.password.PasswordInputState
import us.calrivo.ui.entity.button.ButtonState
import password.validation.PasswordValidationReport

/**
 * firstInputState and secondInputState are the new password and its repetition; saveButtonState is
 * derived by PasswordReducer.
 */
data class TwoFAChangePasswordState(
  val oldPasswordState: PasswordInputState,
  val firstInputState: PasswordInputState,
  val secondInputState: PasswordInputState,
  val saveButtonState: ButtonState,
  val passwordValidationEntity: PasswordValidationReport,
  val screenName: String
) : UiState2
