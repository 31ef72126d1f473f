/*
 * Reads typed config values, letting a debug SharedPreferences entry stored under the value's name
 * override the FIREBASE remote source. Construction initialises every source, and refresh fetches
 * every source, but reads consult only the FIREBASE entry. A missing FIREBASE entry fails with
 * IllegalStateException, and only when a read falls through to it.
 */
package app.config

import android.content.SharedPreferences
import app.config2.AppConfig
import us.calrivo.app.config.data.RemoteConfigService
import us.calrivo.app.config.domain.entity.ConfigBoolValue
import us.calrivo.app.config.domain.entity.ConfigLongValue
import us.calrivo.app.config.domain.entity.ConfigStringValue

class RemoteConfigManager(
    private val remoteConfigServices: Map<RemoteConfigService, RemoteConfigSource>,
    private val debugSharedPreferences: SharedPreferences
) :
    AppConfig {
    /**
     * Every source is initialised at construction, so the map must be complete when this object is
     * built.
     */
    init {
        remoteConfigServices.values.forEach { it.init() }
    }

    override fun refresh() {
        remoteConfigServices.values.forEach { it.fetch() }
    }

    /**
     * The override is used whenever the key exists, so a stored false still wins over the remote
     * value.
     */
    override fun getBool(value: ConfigBoolValue): Boolean {
        return if (debugSharedPreferences.contains(value.name)) debugSharedPreferences.getBoolean(value.name, false)
        else (remoteConfigServices[RemoteConfigService.FIREBASE]
            ?: error("suitable remote service config not found")).getBoolean(value)
    }

    /**
     * The debug entry counts only if it parses as a Long: "42" gives 42, while "abc", "" or a
     * missing key fall through to the remote value.
     */
    override fun getLong(value: ConfigLongValue): Long {
        return (debugSharedPreferences.getString(value.name, "")?.toLongOrNull()
            ?: (remoteConfigServices[RemoteConfigService.FIREBASE]
                ?: error("suitable remote service config not found")).getLong(value))
    }

    override fun getString(value: ConfigStringValue): String {
        // A present key whose stored value reads as null also falls through to the remote source.
        return (if (debugSharedPreferences.contains(value.name)) debugSharedPreferences.getString(value.name, "") else null)
            ?: (remoteConfigServices[RemoteConfigService.FIREBASE]
                ?: error("suitable remote service config not found")).getString(value)
    }
}
