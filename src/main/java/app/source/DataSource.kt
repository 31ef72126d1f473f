package app.source

import device.DeviceInfo

/**
 * Covariant: a source of a subtype can serve where a supertype source is expected.
 */
interface DataSource<out T> {
    suspend fun fetch(): T
    suspend fun transform(deviceInfo: DeviceInfo): T
}
