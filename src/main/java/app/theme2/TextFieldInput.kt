package app.theme2

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import form.InputState
import textinput.EmailValidation

/**
 * Single-line digit field that shows its raw text through [visualTransformation] (a phone mask,
 * for instance). Input is filtered by the caller's [onValueChange]; a failed validation draws the
 * error state.
 */
@Composable
fun textField(
    onValueChange: (String) -> Unit,
    placeholder: String,
    visualTransformation: VisualTransformation,
    focusRequester: FocusRequester,
    inputState: InputState.EmailFormState,
    maxChar: Int,
    modifier: Modifier = Modifier,
) {
    OutlinedTextField(
        // A positive maxChar caps what is shown; 0 means no limit is known yet.
        value = if (maxChar > 0) inputState.text.take(maxChar) else inputState.text,
        onValueChange = onValueChange,
        modifier = modifier.focusRequester(focusRequester),
        placeholder = { Text(text = placeholder) },
        isError = inputState.validation is EmailValidation.Invalid,
        visualTransformation = visualTransformation,
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
    )
}
