/*
 * Reads remote configuration values from Firebase Remote Config. Each config entity's name is
 * turned into a key through asRemoteConfigParam. init starts a fetch-and-activate and registers
 * local defaults from ConfigDefaults, so the getters return those defaults for keys that the
 * activated remote values lack. fetch only refreshes the remote values.
 */
package app.remoteconfig

import app.config.ConfigDefaults
import app.config.IdToRemoteConfigKeyFunction
import app.config.RemoteConfigSource
import app.config.asRemoteConfigParam
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfig
import us.calrivo.app.config.domain.entity.ConfigBoolValue
import us.calrivo.app.config.domain.entity.ConfigLongValue
import us.calrivo.app.config.domain.entity.ConfigStringValue

class RemoteConfigRepository(
    firebase: Firebase,
    private val configDefaults: ConfigDefaults,
) : RemoteConfigSource {
    private val remoteConfig: FirebaseRemoteConfig = firebase.remoteConfig

    override fun init() {
        // fetchAndActivate and setDefaultsAsync both return tasks that are not awaited, so init
        // returns before either one finishes.
        remoteConfig.fetchAndActivate()
        val defaults = configDefaults.provideAll(idMapper = IdToRemoteConfigKeyFunction)
        remoteConfig.setDefaultsAsync(defaults)
    }

    override fun fetch() {
        remoteConfig.fetchAndActivate()
    }

    override fun getLong(key: ConfigLongValue): Long = remoteConfig.getLong(key.name.asRemoteConfigParam)

    override fun getBoolean(key: ConfigBoolValue): Boolean =
        remoteConfig.getBoolean(key.name.asRemoteConfigParam)

    override fun getString(key: ConfigStringValue): String =
        remoteConfig.getString(key.name.asRemoteConfigParam)
}
