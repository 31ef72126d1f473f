/*
 * Enumerates a single config key whose string id is identical to the constant's name.
 */
package us.calrivo.app.config.domain.entity

enum class ConfigBigDecimalValue(val id: String) {
    CHALLENGE_COMMISSION("CHALLENGE_COMMISSION")
}
