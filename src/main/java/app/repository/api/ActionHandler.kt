package app.repository.api

import app.session.SessionEntity

/**
 * Keeps the signed-in session: handle reads the stored sessions, process stores one, run clears it.
 */
interface ActionHandler {

    suspend fun handle(): List<SessionEntity>

    suspend fun process(session: SessionEntity)

    fun run()
}
