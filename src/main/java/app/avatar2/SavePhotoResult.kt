/*
 * One-off UI effects reporting a photo save: upload started, success with the saved photo URI, or
 * error.
 */
package app.avatar2

import app.mvi.UiEffect

internal sealed class SavePhotoResult : UiEffect {
    internal data object UploadAvatarStarted : SavePhotoResult()
    internal data class SavePhotoSuccess(val photoUri: String) : SavePhotoResult()
    internal data object SavePhotoError : SavePhotoResult()
}
