/*
 * Reduces PasswordCreateState one PasswordInputEvent at a time, returning a copied state each
 * time. Text edits clear that field's error and disable the save button. The UpdateChecks,
 * UpdatePasswordMatchCheck and SubmitPassword events then recompute the button through
 * updateButtonState. So the button can become active only after a check or submit event has been
 * reduced following the last edit.
 */
package app.password3

import us.calrivo.ui.entity.button.ButtonState

class PasswordReducer : (PasswordCreateState, PasswordInputEvent) -> PasswordCreateState {


    companion object {
        /**
         * The button is ACTIVE only if every validation condition succeeds and the two texts are
         * exactly equal. For example, all conditions pass with first "abc1" and second "abc",
         * which gives DISABLED. This compares the texts directly rather than using any
         * isPasswordSame flag.
         */
        fun updateButtonState(state: PasswordCreateState): PasswordCreateState {
            val buttonState = when {
                state.passwordValidationEntity.conditions.any { !it.isSuccess } -> ButtonState.DISABLED
                state.secondInputState.text != state.firstInputState.text -> ButtonState.DISABLED
                else -> ButtonState.ACTIVE
            }
            return state.copy(saveButtonState = buttonState)
        }
    }

    override fun invoke(
        currentState: PasswordCreateState,
        newAction: PasswordInputEvent
    ): PasswordCreateState {
        // The when is exhaustive over the sealed event class, so adding a subclass forces a new
        // branch here.
        return when (newAction) {
            is PasswordInputEvent.FirstInputChanged -> {
                // The button is forced to DISABLED without recomputing, because the stored
                // validation results still describe the old text.
                currentState.copy(
                    firstInputState = currentState.firstInputState.let {
                        it.copy(text = newAction.text, isError = false)
                    },
                    saveButtonState = ButtonState.DISABLED
                )
            }

            is PasswordInputEvent.RepeatInputChanged -> {
                currentState.copy(
                    secondInputState = currentState.secondInputState.let {
                        it.copy(text = newAction.text, isError = false)
                    },
                    saveButtonState = ButtonState.DISABLED
                )
            }

            is PasswordInputEvent.UpdateChecks -> {
                // The validation results are stored before updateButtonState runs, so the button
                // reflects the new checks and not the previous ones.
                updateButtonState(currentState.copy(
                    secondInputState = currentState.secondInputState.let {
                        // The error shows only when the repeat field has text. For example, ""
                        // with isPasswordSame false leaves no error, while "ab" with false sets
                        // the error.
                        it.copy(isError = it.text.isNotEmpty() && !newAction.isPasswordSame)
                    },
                    passwordValidationEntity = newAction.checks
                ))
            }

            is PasswordInputEvent.UpdatePasswordMatchCheck -> {
                updateButtonState(currentState.copy(
                    secondInputState = currentState.secondInputState.let {
                        it.copy(isError = !newAction.isPasswordSame && it.text.isNotEmpty())
                    }
                ))
            }

            is PasswordInputEvent.SubmitPassword -> {
               // Marks the first field as erroring unconditionally, but the button is still
               // derived from the current checks and texts.
               updateButtonState(currentState.copy(
                    firstInputState = currentState.firstInputState.copy(isError = true)
                ))
            }
        }
    }
}
