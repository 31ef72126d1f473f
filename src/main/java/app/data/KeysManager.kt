package app.data

/**
 * Holds the app's master key; flushMasterKey() drops the cached key (AppDataRepositoryImpl calls it
 * after deleting the key alias, and exits the process if it throws).
 */
interface KeysManager {
    fun flushMasterKey()
}
