/*
 * Stores a cropped photo for a save-photo action and reports the outcome through the effect
 * handler. Exactly one SavePhotoResult is dispatched per call that finishes normally. A missing
 * uri or a PhotoSaveException gives SavePhotoError.
 */
package profile.crop.sideeffect

import app.avatar2.AvatarAction
import app.avatar2.SavePhotoResult
import edit.photo.PhotoStorage
import app.mvi.EffectHandler
import udf.composite.SideEffect
import us.calrivo.edit.profile.domain.entity.PhotoSaveException

internal class SavePhotoSideEffect (
    private val eventDispatcher: EffectHandler<SavePhotoResult>,
    private val photoRepository: PhotoStorage
) : SideEffect<AvatarAction.SavePhoto> {

    override suspend fun handle(event: AvatarAction.SavePhoto) {
        val croppedPhotoUri = event.photoUri
        // Returning early keeps savePhoto from being called without a uri.
        if (croppedPhotoUri == null) {
            eventDispatcher.handleEffect(
                SavePhotoResult.SavePhotoError
            )
            return
        }
        try {
            val croppedPhotoPath = photoRepository.savePhoto(croppedPhotoUri)
            // Success carries the path returned by storage, not the input uri; no path is an error.
            eventDispatcher.handleEffect(
                croppedPhotoPath?.let { SavePhotoResult.SavePhotoSuccess(it) } ?: SavePhotoResult.SavePhotoError
            )
        } catch (e: PhotoSaveException) {
            // Only PhotoSaveException is caught; any other exception from savePhoto leaves handle
            // with no result dispatched.
            eventDispatcher.handleEffect(
                SavePhotoResult.SavePhotoError
            )
        }
    }

}
