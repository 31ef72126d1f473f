package profile.crop.sideeffect

import app.avatar2.AvatarAction
import app.avatar2.SavePhotoResult
import edit.photo.PhotoStorage
import app.mvi.EffectHandler
import udf.composite.SideEffect
import us.calrivo.edit.profile.domain.entity.PhotoSaveException

class SavePhotoSideEffect (
    private val eventDispatcher: EffectHandler<SavePhotoResult>,
    private val photoRepository: PhotoStorage
) : SideEffect<AvatarAction.SavePhotoEvent> {

    override suspend fun handle(event: AvatarAction.SavePhotoEvent) {
        val croppedPhotoUri = event.photoUri
        // A missing uri reports an error without touching storage.
        if (croppedPhotoUri == null) {
            eventDispatcher.handleEffect(
                SavePhotoResult.SavePhotoError
            )
            return
        }
        // Only PhotoSaveException becomes an error result. Other exceptions propagate to the
        // caller.
        try {
            val croppedPhotoPath = photoRepository.savePhoto(croppedPhotoUri)
            // Success carries the path returned by storage, not the input uri.
            eventDispatcher.handleEffect(
                SavePhotoResult.SavePhotoSuccess(croppedPhotoPath)
            )
        } catch (e: PhotoSaveException) {
            eventDispatcher.handleEffect(
                SavePhotoResult.SavePhotoError
            )
        }
    }

}
