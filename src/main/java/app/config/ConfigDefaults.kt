package app.config

import us.calrivo.app.config.domain.entity.ConfigBoolValue
import us.calrivo.app.config.domain.entity.ConfigLongValue
import us.calrivo.app.config.domain.entity.ConfigStringValue

/**
 * The value each config entry has until a remote value arrives: flags off, numbers 0, strings
 * empty, the browser list (read as a JSON list) an empty list; keys are the entry names passed
 * through idMapper.
 */
class ConfigDefaults {
    fun provideAll(idMapper: (String) -> String): Map<String, Any> =
        ConfigBoolValue.entries.associate { idMapper(it.name) to false } +
            ConfigLongValue.entries.associate { idMapper(it.name) to 0L } +
            ConfigStringValue.entries.associate {
                idMapper(it.name) to if (it == ConfigStringValue.AUTH_COMPATIBLE_BROWSERS) "[]" else ""
            }
}
