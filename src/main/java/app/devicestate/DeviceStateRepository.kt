/*
 * Implements DeviceStateSource with a class that keeps the given DeviceStateApi as a public
 * property.
 */
package app.devicestate

import api.DeviceStateApi
import apiprocessor.ApiResultProcessor
import datasource.DeviceStateSource

class DeviceStateRepository(
    val deviceStateApi: DeviceStateApi,
    apiResultProcessor: ApiResultProcessor,
) : DeviceStateSource
