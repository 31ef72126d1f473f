/*
 * Audio engine contract; process and handle return Nothing, so they never return normally.
 */
package app.repository.api

import app.session.SessionEntity

interface AudioEngine {
    fun run()
    suspend fun process(song: SessionEntity): Nothing
    suspend fun handle(): Nothing
}
