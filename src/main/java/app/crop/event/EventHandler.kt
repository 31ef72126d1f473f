/*
 * Collects save-photo results on the UI and routes each one. An error shows a negative snackbar
 * with a localized message. A success sends a SelectAvatar action for userId with the saved photo
 * URI. An upload start is forwarded to the caller as navigation.
 */
package app.crop.event

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.avatar2.AvatarAction
import app.avatar2.AvatarNavigation
import app.avatar2.SavePhotoResult
import app.snackbar.showSnackbarMessage
import app.store.EventChannel
import app.store.StoreLambda
import us.calrivo.app.R
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType

@Composable
internal fun handleEvents(
    eventDispatcher: EventChannel<SavePhotoResult>,
    snackbarHostState: SnackbarHostState,
    sendExternal: (AvatarNavigation) -> Unit,
    sendAction: StoreLambda,
    userId: String,
) {
    // Context is read during composition because LocalContext can only be read there, and the
    // collector lambda uses it later.
    val context = LocalContext.current
    eventDispatcher.collectOnUi { result ->
        when (result) {
            SavePhotoResult.SavePhotoError -> {
                val string:String=context.getString(R.string.error_photo)
                val type:SnackbarType=SnackbarType.NEGATIVE
                snackbarHostState.showSnackbarMessage(string,type)
            }

            is SavePhotoResult.SavePhotoSuccess -> sendAction(AvatarAction.SelectAvatar(avatar = result.photoUri, userId = userId))
            SavePhotoResult.UploadAvatarStarted -> sendExternal(AvatarNavigation.UploadAvatarStarted)
        }
    }
}
