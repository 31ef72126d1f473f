package us.calrivo.app.debug.preferences

/**
 * Servers the debug menu can point the app at; [host] is the base URL stored under
 * "apps_global_preferences_host" and read by SharedPreferencesHostProvider.
 */
enum class CalrivoHost(val host: String) {
    PROD("https://api.example-host.example/api/"),
}
