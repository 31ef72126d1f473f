package app.repository.api

/**
 * Provides the current application version.
 */
interface AppVersionProvider {
    /**
     * Returns the current app version as a string.
     */
    fun getAppVersion(): String?
}
