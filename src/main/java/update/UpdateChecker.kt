package update

import app.network.api.ServerSettingsApi

/**
 * Asks the server once at start. A build the server no longer serves is answered with 426, which
 * the app's ForceUpdateInterceptor turns into the force-update state before any screen loads data.
 */
class UpdateChecker(private val settingsApi: ServerSettingsApi) {

    suspend fun check(params: Params) {
        settingsApi.getServerSettings()
    }

    /**
     * The check takes no arguments.
     */
    object Params
}
