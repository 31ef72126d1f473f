/*
 * Reduces each PasswordInputAction into a new PasswordChangeState, copying only the fields that
 * action touches. Typing into the new or repeat field sets Save to DISABLED without re-evaluating
 * it. Save stays off until an UpdateChecks or UpdatePasswordMatchCheck action recomputes it. Every
 * other action passes its result through updateButtonState, so Save is recomputed from the whole
 * state.
 */
package twofa.password

import us.calrivo.ui.entity.button.ButtonState

class PasswordReducer: (PasswordChangeState, PasswordInputAction) -> PasswordChangeState {
  override fun invoke(currentState: PasswordChangeState, newAction: PasswordInputAction): PasswordChangeState {
    // UpdateChecks and UpdatePasswordMatchCheck flag the repeat field only when it is non-empty
    // and the inputs differ, so an untouched field shows no error.
    return when (newAction) {
      is PasswordInputAction.OldPasswordInputChanged -> updateButtonState(
        currentState.copy(
          oldPasswordState = currentState.oldPasswordState.copy(text = newAction.text, isError = false)
        )
      )
      is PasswordInputAction.NewPasswordInputChanged -> currentState.copy(
        saveButtonState = ButtonState.DISABLED,
        firstInputState = currentState.firstInputState.copy(text = newAction.text, isError = false)
      )
      is PasswordInputAction.RepeatPasswordInputChanged -> currentState.copy(
        saveButtonState = ButtonState.DISABLED,
        secondInputState = currentState.secondInputState.copy(text = newAction.text, isError = false)
      )
      is PasswordInputAction.UpdateChecks -> updateButtonState(
        currentState.copy(
          passwordValidationEntity = newAction.checks,
          secondInputState = currentState.secondInputState.copy(
            isError = currentState.secondInputState.text.isNotEmpty() && !newAction.isPasswordSame
          )
        )
      )
      is PasswordInputAction.UpdatePasswordMatchCheck -> updateButtonState(
        currentState.copy(
          secondInputState = currentState.secondInputState.copy(
            isError = !newAction.isPasswordSame && currentState.secondInputState.text.isNotEmpty()
          )
        )
      )
      // Marking the old field as an error by itself makes updateButtonState disable Save.
      PasswordInputAction.ClearOldPassword -> updateButtonState(
        currentState.copy(
          oldPasswordState = currentState.oldPasswordState.copy(isError = true)
        )
      )
      // updateButtonState never reads firstInputState.isError, so Save here still follows the old
      // field, the checks and the match.
      PasswordInputAction.ClearNewPassword -> updateButtonState(
        currentState.copy(
          firstInputState = currentState.firstInputState.copy(isError = true)
        )
      )
    }
  }

  // Save is active only with a valid old password, all checks passed and both new inputs equal.
  private fun updateButtonState(passwordState: PasswordChangeState): PasswordChangeState {
    val isOldPasswordValid =
      passwordState.oldPasswordState.text.isNotEmpty() && !passwordState.oldPasswordState.isError

    val isEnabled = if (isOldPasswordValid) {
      // An empty conditions list passes all(), leaving Save to depend only on the old field and
      // the text match.
      val isPasswordValid = passwordState.passwordValidationEntity.conditions.all { it.isSuccess }
      if (isPasswordValid) {
        passwordState.secondInputState.text == passwordState.firstInputState.text
      } else {
        false
      }
    } else {
      false
    }

    return passwordState.copy(
      saveButtonState = if (isEnabled) ButtonState.ACTIVE else ButtonState.DISABLED
    )
  }
}
