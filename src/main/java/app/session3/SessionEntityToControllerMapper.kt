package app.session3

import app.session.SessionEntity
import us.calrivo.network.Session

/**
 * Turns the stored session into the form written to the session file.
 */
class SessionEntityToControllerMapper {
    fun save(entity: SessionEntity) = Session(entity.accessToken, entity.refreshToken, entity.userId)
}
