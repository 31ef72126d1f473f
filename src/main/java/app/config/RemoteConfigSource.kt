/*
 * Contract for one remote config backend: initialise it once, fetch to refresh it, then read typed
 * values.
 */
package app.config

import us.calrivo.app.config.domain.entity.ConfigBoolValue
import us.calrivo.app.config.domain.entity.ConfigLongValue
import us.calrivo.app.config.domain.entity.ConfigStringValue

interface RemoteConfigSource {

    fun init()

    fun fetch()

    fun getString(value: ConfigStringValue): String
    fun getLong(value: ConfigLongValue): Long
    fun getBoolean(value: ConfigBoolValue): Boolean
}
