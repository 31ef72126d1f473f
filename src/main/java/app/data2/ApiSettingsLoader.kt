/*
 * Fetches a remote host configuration over HTTP and saves the API host and static CDN address it
 * carries in shared preferences. load tries the listed hosts in order and takes the first
 * successful, non-blank response body. It decodes that body as ApiSettings and then writes
 * APP_HOST and APP_CDN. If no config arrives, the stored host is kept but the CDN is reset.
 */
package app.data2

import android.content.SharedPreferences
import app.repository.api.SettingsLoader
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import serialization.json.JsonConverter
import us.calrivo.repositoryandroid.ApiSettings

class ApiSettingsLoader(
    private val jsonSerializer: JsonConverter,
    private val prefs: SharedPreferences,
    private val okHttpClient: OkHttpClient,
) : SettingsLoader {

    companion object {
        private val configHosts = listOf(
            "config.vendor.example",
        )
    }

    init {
        prefs.getString("APP_HOST", "")
    }

    override fun load() {
        val remoteConfig = configHosts
            .firstNotNullOfOrNull {
                val request = Request.Builder()
                    .url("https://$it/remotehostconfig")
                    .build()
                return@firstNotNullOfOrNull try {
                    val response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request))
                    // use closes the response, and a non-2xx status yields null so the next host
                    // is tried.
                    response.use { if (it.isSuccessful) it.body?.string() else null }
                } catch (e: IOException) {
                    // Network failures become null here; other exceptions, including decode errors
                    // below, propagate out of load.
                    null
                }?.takeIf { it.isNotBlank() }
                    ?.takeIf { config -> config.isNotBlank() }
            }
            ?.let {
                jsonSerializer.decode(ApiSettings::class, it)
            }
        val remoteHost = remoteConfig?.host
        // Example: with no remote config and "h" stored earlier, "h" is written back; with nothing
        // stored, an empty string is written.
        val actualRemoteConfig = remoteHost ?: prefs.getString("APP_HOST", "").orEmpty()
        prefs.edit().putString("APP_HOST", actualRemoteConfig).apply()
        val actualCdn = remoteConfig?.staticCdn ?: ""
        prefs.edit().putString("APP_CDN", actualCdn).apply()

    }
}
