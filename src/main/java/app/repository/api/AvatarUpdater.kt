/*
 * Declares a suspending avatar update that reports failure by throwing UpdateAvatarException.
 */
package app.repository.api

import app.session.AvatarEntity
import us.calrivo.repository.exception.UpdateAvatarException

interface AvatarUpdater {

    /**
     * Updates the avatar.
     */
    @Throws(UpdateAvatarException::class)
    suspend fun updateAvatar(avatarEntity: AvatarEntity)
}
