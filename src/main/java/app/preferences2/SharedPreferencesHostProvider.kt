/*
 * Supplies the server base URL from shared preferences and reads it again on every access to
 * serverConfig.
 */
package app.preferences2

import android.content.SharedPreferences
import ui.state.BaseUrlProvider

class SharedPreferencesHostProvider(val sharedPreferences: SharedPreferences) : BaseUrlProvider {

    override val serverConfig: BaseUrlProvider.ServerConfig get() {
        // A missing key falls back to the built-in host, and a stored value is used as is.
        val host = sharedPreferences.getString("apps_global_preferences_host",
            null) ?: "https://api.example-host.example/api/"

        return BaseUrlProvider.ServerConfig(host)
    }
}
