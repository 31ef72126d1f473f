/*
 * Renders one profile text field (name, user name or bio) through TextInput, deriving its
 * placeholder and helper text from the field type and validation errors. Edits go out through
 * onValueChange tagged with the field's ProfileText type. The length filter and the shown
 * character count come from state.maxChars and state.charsCount.
 */
package app.avatar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import app.theme2.MaxLengthFilter
import textinput.TextInput
import input.FieldInputType
import content.state.ContentState
import content.state.RangeState
import us.calrivo.edit.profile.R
import us.calrivo.edit.profile.domain.entity.ProfileText
import us.calrivo.edit.profile.domain.entity.ProfileTextValidationError
import editprofile.EditProfileState

@Composable
internal fun ProfileTextField(
  state: EditProfileState.ProfileFieldState,
  onValueChange: (String, ProfileText) -> Unit,
  focusRequester: FocusRequester,
  errors: List<ProfileTextValidationError> = listOf(),
  keyboardActions: KeyboardActions,inputType: FieldInputType
) {
    // remember has no key, so the filter keeps the maxChars read on first composition even if
    // state later holds a different limit.
    val validator =
        remember { MaxLengthFilter(state.maxChars) }

    val placeholder = when (state.type) {
        ProfileText.Name -> stringResource(R.string.name)
        ProfileText.UserName -> stringResource(R.string.user_name)
        ProfileText.Bio -> stringResource(R.string.bio)
    }
    // These fixed counts only fill the helper text; the enforced and displayed limit is
    // state.maxChars, so the two can differ.
    val countLimit = when (state.type) {
        ProfileText.Name -> 50
        ProfileText.UserName -> 25
        ProfileText.Bio -> 150
    }

    val description = when(state.type) {
        ProfileText.Name -> {
            stringResource(R.string.at_least_symbols, countLimit)
        }

        ProfileText.UserName -> {
            // Errors are checked in a fixed priority: with [ContainsInvalidChars,
            // UserNameAlreadyExist] only the invalid character message shows. If the list holds
            // only other errors, or is empty, the helper text is the symbol limit (25).
            if (errors.isNotEmpty()) {
                when {
                    errors.contains(ProfileTextValidationError.NotEnoughLength) -> {
                        stringResource(R.string.user_name_min_char_error)
                    }

                    errors.contains(ProfileTextValidationError.ContainsInvalidChars) -> {
                        stringResource(R.string.user_name_invalid_char_error)
                    }

                    errors.contains(ProfileTextValidationError.UserNameAlreadyExist) -> {
                        stringResource(R.string.user_name_already_exist)
                    }

                    else -> {
                        stringResource(R.string.symbols_limit, countLimit)
                    }
                }
            } else {
                stringResource(R.string.symbols_limit, countLimit)
            }
        }

        ProfileText.Bio -> {
            stringResource(R.string.at_least_symbols, countLimit)
        }
    }
    // The lambda adds state.type so the caller knows which field changed; the limit pairs the
    // current count with state.maxChars.
    TextInput(
        onValueChange = { onValueChange(it, state.type) },
        keyboardActions = keyboardActions,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
        placeholder = placeholder,
        focusRequester = focusRequester,
        inputState = state.inputState,
        maxLines = inputType.maxLines,
        validator = validator,
        description = ContentState.Text(description),
        limit = RangeState.Limit(state.charsCount, state.maxChars)
    )
}
