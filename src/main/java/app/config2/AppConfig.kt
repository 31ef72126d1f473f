/*
 * Declares a configuration source that returns boolean, long and string values for typed keys,
 * plus a refresh call.
 */
package app.config2

import us.calrivo.app.config.domain.entity.ConfigBoolValue
import us.calrivo.app.config.domain.entity.ConfigLongValue
import us.calrivo.app.config.domain.entity.ConfigStringValue

interface AppConfig
{

    fun getBool(key: ConfigBoolValue): Boolean

    fun getLong(key: ConfigLongValue): Long

    fun getString(key: ConfigStringValue): String

    fun refresh()
}
