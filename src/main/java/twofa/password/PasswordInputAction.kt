/*
 * Describes the changes PasswordReducer folds into PasswordChangeState: typed text for the three
 * fields, password-match and validation results, and error flags for the old and new fields.
 */
package twofa.password

import app.mvi.ViewState
import password.validation.PasswordValidationEntity

sealed class PasswordInputAction: ViewState {
  data class OldPasswordInputChanged(val text: String): PasswordInputAction()
  data class NewPasswordInputChanged(val text: String): PasswordInputAction()
  data class RepeatPasswordInputChanged(val text: String): PasswordInputAction()
  data class UpdatePasswordMatchCheck(val isPasswordSame: Boolean): PasswordInputAction()
  data class UpdateChecks(
    val checks: PasswordValidationEntity,
    val isPasswordSame: Boolean
  ): PasswordInputAction()
  /**
   * In the reducer, both Clear objects only set isError on their field and keep its text.
   */
  object ClearOldPassword: PasswordInputAction()
  object ClearNewPassword: PasswordInputAction()
}
