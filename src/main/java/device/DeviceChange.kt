package device

/**
 * Either a new DeviceInfo snapshot, or a marker that nothing changed.
 */
internal sealed class DeviceChange {
    data class Changed(val deviceInfo: DeviceInfo) : DeviceChange()
    object Unchanged : DeviceChange()
}
