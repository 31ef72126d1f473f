package app.password3

import app.mvi.UiState2
import password.validation.PasswordValidationEntity
import ui.password.PasswordInputState
import us.calrivo.ui.entity.button.ButtonState

/**
 * State of the create-password screen: the new password, its repetition, the save button derived
 * by PasswordReducer and the latest validation of the first input.
 */
data class PasswordCreateState(
    val firstInputState: PasswordInputState,
    val secondInputState: PasswordInputState,
    val saveButtonState: ButtonState,
    val passwordValidationEntity: PasswordValidationEntity,
    val screenName: String
) : UiState2
