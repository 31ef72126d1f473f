/*
 * Maps each upload-screen effect to a UI reaction. Exit-related effects become an ExitEvent for
 * the caller, errors become snackbars, and HideKeyboard clears focus.
 */
package app.eventscreen

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.ui.focus.FocusManager
import app.errors.handleException
import app.snackbar.showSnackbarMessage
import app.upload.ExitEvent
import app.upload.UploadEffect
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType

/** Reacts to a single effect emitted by the upload screen. */
class EventHandlerCoroutine(
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
    private val dialogState: FocusManager,
    private val screenName: String,
    private val onEvent: Function1<ExitEvent, Unit>,
) : suspend (UploadEffect) -> Unit {

    override suspend operator fun invoke(effect: UploadEffect) {
        when (effect) {
            is UploadEffect.Exit -> onEvent.invoke(ExitEvent.Exit)
            UploadEffect.NavigateBack -> onEvent.invoke(ExitEvent.NavigateBack)
            UploadEffect.OpenExitAlert -> onEvent.invoke(ExitEvent.ShowExitConfirmationDialog)
            // The text is looked up from resources when the effect arrives and shown as a NEGATIVE
            // snackbar.
            UploadEffect.ShowVideoConversionError -> {
                snackbarHostState.showSnackbarMessage(
                    context.resources.getString(R.string.warning_video_conversion_error_text),
                    SnackbarType.NEGATIVE,
                )
            }
            is UploadEffect.ShowCommonError -> {
                // Showing this error is left to handleException, which gets the effect's exception
                // and screenName along with the snackbar host and context.
                handleException(
                    snackbarHostState, effect.e, context, screenName,
                )
            }
            // With force set to false, focus that a component has captured is kept; otherwise
            // focus is cleared.
            UploadEffect.HideKeyboard -> dialogState.clearFocus(false)
        }
    }
}
