package app.data

/**
 * The app's stored data: load() brings it up before encrypted storage is opened (see
 * EncryptedPinCodeStorage), resetAppData() wipes it (AppDataRepositoryImpl).
 */
interface AppDataRepository {
    suspend fun load()

    suspend fun resetAppData()
}
