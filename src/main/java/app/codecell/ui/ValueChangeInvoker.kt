/*
 * Serves as a restart lambda for the CodeInput composable: it holds the arguments of one call and,
 * when invoked with a Composer, calls CodeInput again with those same values. The flags are passed
 * through updateChangedFlags after setting their lowest bit.
 */
package app.codecell.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester
import content.state.ContentState

class ValueChangeInvoker(
    val onValueChanged: (String) -> Unit,
    val focusRequester: FocusRequester,
    val inputState: InputState,
    val description: ContentState,
    val changedFlags: Int
) : (Composer, Int) -> Unit {
    // Restarts CodeInput with the captured arguments on recomposition
    override fun invoke(composer: Composer, data2: Int) {
        // The incoming Int argument is not used; only the captured changedFlags reach CodeInput.
        CodeInput(
            onValueChanged = onValueChanged,
            focusRequester = focusRequester,
            inputState = inputState,
            description = description,
            changedFlags = updateChangedFlags(
                flags = changedFlags or 0b1
            ),
            composer = composer,
        )
    }
}
