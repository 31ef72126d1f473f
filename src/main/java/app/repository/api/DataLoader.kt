package app.repository.api

import us.calrivo.network.Session

/**
 * Interface for loading data.
 */
interface DataLoader {

    /**
     * Loads data: opens a new session on the server, stores it and returns it.
     */
    suspend fun load(): Session
}
