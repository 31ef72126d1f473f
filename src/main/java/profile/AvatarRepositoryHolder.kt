/*
 * Holds one avatar updater as its only property.
 */
package profile

import app.repository.api.AvatarUpdater

internal class AvatarRepositoryHolder(
    val avatarRepository: AvatarUpdater,
)
