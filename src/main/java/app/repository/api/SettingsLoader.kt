package app.repository.api

/**
 * Loads the app's remote settings (API host and static CDN) into local storage.
 */
interface SettingsLoader {
    fun load()
}
