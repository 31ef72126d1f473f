package app.contract

import device.DeviceChange
import device.DeviceInfo

/**
 * Sends the current text to learn whether the device info changed, and sends changed device info.
 */
public interface Messenger {
    public suspend fun dispatchText(text: String): DeviceChange
    public suspend fun dispatchEvent(event: DeviceInfo)
}
