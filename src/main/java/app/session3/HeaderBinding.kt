package app.session3

import app.session.SessionEntity
import us.calrivo.network.Session

/**
 * Turns a session read from the session file back into the stored session.
 */
class HeaderBinding {
    fun save(session: Session) = SessionEntity(session.accessToken, session.refreshToken, session.userId)
}
