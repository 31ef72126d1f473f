/*
 * Tells whether device details changed: Changed carries the new DeviceInfo, Unchanged carries
 * nothing.
 */
package device

sealed class DeviceChange {
    data class Changed(val deviceInfo: DeviceInfo) : DeviceChange()
    object Unchanged : DeviceChange()
}
