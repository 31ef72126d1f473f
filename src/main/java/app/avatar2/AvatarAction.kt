/*
 * Inputs the avatar MVI flow accepts: start-up, choosing an avatar for a given user, and saving an
 * optional photo URI.
 */
package app.avatar2

import app.mvi.Action

internal sealed class AvatarAction : Action {
    internal data object Initialize : AvatarAction()
    internal data class SelectAvatar(
        val avatar: String,
        val userId: String,
    ) : AvatarAction()

    internal data class SavePhoto(val photoUri: String?) : AvatarAction()
}
