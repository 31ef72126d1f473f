/*
 * Wraps the edit-profile body as a composable lambda that holds the state, snackbar host, focus
 * objects and store lambda, and passes each one unchanged to EditProfileBody when invoked.
 */
package editprofile.ui

import androidx.compose.material3.SnackbarHostState as d3_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import app.store.StoreLambda
import editprofile.EditProfileState

internal class SnackbarScreenContent(
    private val state: EditProfileState,
    private val snackbarHostState: d3_2,
    private val focusRequester: FocusRequester,
    private val focusManager: FocusManager,
    private val sendAction: StoreLambda,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The state is fixed at construction, so each invocation renders the same snapshot until a
        // new instance is created.
        EditProfileBody(
            state = state,
            snackbarHostState = snackbarHostState,
            focusRequester = focusRequester,
            focusManager = focusManager,
            sendAction = sendAction,
        )
    }
}
