/*
 * Checks the size of a newly chosen avatar and either opens cropping for it or shows a size-limit
 * error.
 */
package app.profile

import app.mvi.EffectHandler
import editprofile.EditProfileEffect
import editprofile.EditProfileEvent
import edit.photo.PhotoSizeProvider
import udf.composite.SideEffect

internal class ImageSizeCheckSideEffect(
    private val eventDispatcher: EffectHandler<EditProfileEffect>,
    private val imageSizeRepository: PhotoSizeProvider,
) : SideEffect<EditProfileEvent.OnAvatarChanged> {

    override suspend fun handle(effect: EditProfileEvent.OnAvatarChanged) {
        val (width, height) = imageSizeRepository.parseDimensions(effect.avatar)

        // Only images of at least 400x400 are passed on to cropping
        if (width >= 400 && height >= 400) {
            eventDispatcher.handleEffect(EditProfileEffect.OpenCropPhotoScreen(effect.avatar))
        } else {
            // Any image short of 400 on either side lands here, e.g. 400x399, since both sides
            // must reach 400.
            eventDispatcher.handleEffect(EditProfileEffect.ShowAvatarLimitError())
        }
    }
}
