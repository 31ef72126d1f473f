/*
 * Applies a chosen avatar in a fixed order: it caches the uri, writes it into the profile state,
 * passes an AvatarEntity to the photo-edit callback, then reports that the upload has started.
 */
package profile.crop.sideeffect

import app.avatar2.AvatarAction
import app.avatar2.SavePhotoResult
import app.myprofile.domain.MyProfileRepository
import app.session.AvatarEntity
import edit.photo.PhotoEditCallback
import app.mvi.EffectHandler
import timer.ValueHolder
import udf.composite.SideEffect

internal class SelectAvatarSideEffect (
    private val eventDispatcher: EffectHandler<SavePhotoResult>,
    private val avatarEntityRepository: PhotoEditCallback,
    private val avatarUriCache: ValueHolder<String>,
    private val profileRepository: MyProfileRepository
): SideEffect<AvatarAction.SelectAvatar> {

    override suspend fun handle(event: AvatarAction.SelectAvatar) {
        // The cache and the profile state are updated before the callback and the result, so
        // listeners of UploadAvatarStarted see the new avatar.
        avatarUriCache.set(event.avatar)
        profileRepository.updateState { profile -> profile.copy(avatarUrl = event.avatar) }
        // The same avatar value fills both backgroundUri and avatarUri.
        avatarEntityRepository.accept(
            AvatarEntity(
                userId = event.userId,
                backgroundUri = event.avatar,
                avatarUri = event.avatar
            )
        )
        // UploadAvatarStarted is sent without checking the steps above; an exception from any of
        // them skips it.
        eventDispatcher.handleEffect(
            SavePhotoResult.UploadAvatarStarted
        )
    }

}
