package app.repository.api

/** Sync state. */
interface SyncController {

    /**
     * Loads data.
     */
    fun load()

    /**
     * Indicates whether data is loaded.
     */
    fun isLoaded(): Boolean
}
