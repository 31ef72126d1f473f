/*
 * Shows the photo-crop screen by binding a store's state and actions to CropPhotoBody. State is
 * collected from the store. A successful crop sends SavePhoto with the result path, while failures
 * are dropped. Store events pass through handleEvents with the shared snackbar host, and
 * Initialize is sent through onCreateEffect.
 */
package us.calrivo.edit.profile.ui.crop

import android.net.Uri
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import app.avatar2.AvatarAction
import app.avatar2.AvatarNavigation
import app.avatar2.CropPhotoState
import app.avatar2.SavePhotoResult
import app.crop.event.CropPhotoBody
import app.crop.event.handleEvents
import app.store.JetpackStatefulStore
import app.store.StoreLambda
import app.ui.compose.ImmutableData
import app.ui.compose.onCreateEffect
import cropper.CropCallback

@Composable
internal fun CropPhotoScreen(
    store: JetpackStatefulStore<AvatarAction, CropPhotoState, SavePhotoResult>,
    sendExternal: (AvatarNavigation) -> Unit,
    userId: String
) {
    val state by store.collectState()
    val sendAction = store.getSendAction()

    // Remembered so handleEvents and CropPhotoBody share one host across recompositions.
    val snackbarHostState = remember {
        SnackbarHostState()
    }

    // The unkeyed remember keeps one callback for the screen's life, holding the sendAction from
    // the first composition.
    val cropCallback = remember {
        object : CropCallback {
            override fun onCropFailure(t: Throwable) {
                // Crop failures are ignored
            }

            override fun onCropSuccess(resultUri: Uri) {
                sendAction(AvatarAction.SavePhoto(resultUri.path))
            }
        }
    }

    handleEvents(
        store.eventDispatcher,
        snackbarHostState,
        sendExternal,
        // getSendAction hands out a StoreLambda, so the cast holds at run time.
        sendAction as StoreLambda,
        userId
    )

    // Keyed on sendAction, so a new send function yields a new onCreate lambda.
    val onCreate: () -> Unit = remember(sendAction) {
        { sendAction(AvatarAction.Initialize) }
    }

    onCreateEffect(onCreate)

    CropPhotoBody(
        state.photoUri,
        state.outPhotoUri,
        snackbarHostState,
        sendExternal,
        ImmutableData(cropCallback)
    )
}
