/*
 * Holds the upload screen's state: the upload button state, the description field's form state,
 * and the screen name.
 */
package app.upload

import app.mvi.UiState2
import form.InputState.EmailFormState
import us.calrivo.ui.entity.button.ButtonState

data class UploadVideoState(
    val uploadButtonState: ButtonState,
    val descriptionState: EmailFormState,
    val screenName: String,
) : UiState2
