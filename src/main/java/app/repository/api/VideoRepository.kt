package app.repository.api

import app.session.ServerSettingsEntity

/**
 * Repository responsible for handling server settings data.
 */
interface VideoRepository : Repository<ServerSettingsEntity, VideoRepository.VideoRepositoryHolder> {

    /** Query of this repository. */
    object VideoRepositoryHolder
}
