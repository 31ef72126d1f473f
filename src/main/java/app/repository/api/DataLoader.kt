package app.repository.api

/**
 * Interface for loading data.
 */
interface DataLoader {

    /**
     * Loads data.
     */
    suspend fun load(): Fetchable<SyncDataEntity>
}
