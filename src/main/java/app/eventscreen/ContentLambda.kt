/*
 * Fills the upload screen's content slot with UploadVideoContentElement, wiring its button and
 * text input back to the store.
 */
package app.eventscreen

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.cards.SendActionLambda
import app.store.StoreLambda
import app.upload.UploadAction
import app.upload.UploadVideoState
import media.upload2.MediaBundleEntity
import java.io.File

/** Body of {@code ScreenContent}'s {@code content} slot. */
class ContentLambda(
    private val state: UploadVideoState,
    private val bundle: MediaBundleEntity,
    private val sendAction: StoreLambda,
) : @Composable (Unit) -> Unit {

    @Composable
    override fun invoke(unit: Unit) {
        UploadVideoContentElement(
            descriptionState = state.descriptionState,
            buttonState = state.uploadButtonState,
            onButtonClick = remember(sendAction, bundle) { { sendAction(UploadAction.Finish(bundle)) } },
            onValueChange = remember(sendAction) { { text: String -> SendActionLambda(sendAction, 1)(text); Unit } },
            previewPath = File(checkNotNull(Uri.parse(bundle.videoPreviewUri).path)).absolutePath,
        )
    }
}
