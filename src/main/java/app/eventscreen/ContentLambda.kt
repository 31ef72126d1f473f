package app.eventscreen

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.store.StoreLambda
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
            uploadButtonState = state.uploadButtonState,
            onPublishClick = remember(sendAction, bundle) { ActionCallbackLambda(0, bundle, sendAction) },
            onButtonClick = remember(sendAction) { SendActionLambda(sendAction, 1) },
            videoPreviewPath = File(checkNotNull(Uri.parse(bundle.videoPreviewUri).path)).absolutePath,
        )
    }
}
