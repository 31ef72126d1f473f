/*
 * Push settings outcome: disabled, enabled, or left unchanged.
 */
package us.calrivo.entity

enum class PushSettingsStatusEntity {
    DISABLED,
    ENABLED,
    NOT_CHANGED
}
