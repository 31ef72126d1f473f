/*
 * Actions the upload screen handles: finish with a media bundle, edit the description text,
 * cancel, or navigate up.
 */
package app.upload

import app.mvi.Action
import media.upload2.MediaBundleEntity

sealed class UploadAction : Action {
    data class Finish(val mediaBundleEntity: MediaBundleEntity) : UploadAction()
    data class FieldChanged(val description: String) : UploadAction()
    data object Cancel : UploadAction()
    data object NavigateUp : UploadAction()
}
