package app.source

import device.DeviceInfo

/**
 * Stored device info: fetch reads the last snapshot (null when none), transform stores a new one.
 */
interface DataSource {
    suspend fun fetch(): DeviceInfo?
    suspend fun transform(deviceInfo: DeviceInfo)
}
