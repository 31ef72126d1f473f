/*
 * Shows a numeric amount input that passes each edit through DecimalInputValidator before
 * reporting it, and scrolls itself into view after the keyboard appears. A remembered visibility
 * flag, handed to KeyboardStateCollector, drives the effect that calls the field's
 * BringIntoViewRequester.
 */
package app.amountfield

import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import app.R
import app.theme2.TextInput
import app.ui.compose.KeyboardStateCollector
import content.state.ContentState
import input.state.EmailFormState
import kotlinx.coroutines.delay

@Composable
fun AmountField(
    modifier: Modifier,
    focusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?,
    inputState: EmailFormState,
    onValueChange: (String) -> Unit,
    validator: DecimalInputValidator,
    description: ContentState.Text,
) {
    val bringIntoViewRequester: BringIntoViewRequester = remember { BringIntoViewRequester() }

    val keyboardVisible = remember { mutableStateOf(false) }
    val view = LocalView.current

    // Keyed on the view, so the collector restarts only when the hosting view changes.
    LaunchedEffect(view) {
        KeyboardStateCollector(view, keyboardVisible)
    }

    // Restarts on each visibility change; if the keyboard hides within 300 ms, the pending scroll
    // is cancelled.
    LaunchedEffect(keyboardVisible.value) {
        if (keyboardVisible.value) {
            delay(timeMillis = 300L)
            // A null rect requests the element's whole bounds.
            bringIntoViewRequester.bringIntoView(rect = null)
        }
    }

    // Attaching the requester gives bringIntoView its target; this shadowed modifier is the one
    // TextInput receives.
    val modifier = modifier.bringIntoViewRequester(bringIntoViewRequester)
    val keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)

    // Done hides the keyboard; the handler is rebuilt only when keyboardController changes, and it
    // does nothing if the controller is null.
    val keyboardActions = KeyboardActions(
        onDone = remember<KeyboardActionScope.() -> Unit>(keyboardController) { { keyboardController?.hide() } }
    )
    val placeholder = stringResource(id = R.string.home_send_amount_label)
    // Shadows the parameter so TextInput gets the filtered callback, which is rebuilt only when
    // validator or onValueChange changes.
    val onValueChange = remember(validator, onValueChange) { AmountFieldChangeListener(validator, onValueChange) }

    TextInput(
        modifier = modifier,
        onValueChange = onValueChange,
        placeholder = placeholder,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        focusRequester = focusRequester,
        inputState = inputState,
        validator = validator,
        description = description,
    )
}
