package app.repository.api

/**
 * Reports whether a single feature flag is currently on.
 */
interface EnabledChecker {

    /**
     * Checks if something is enabled.
     *
     * @return `true` if it is enabled, `false` otherwise.
     */
    fun isEnabled(): Boolean
}
