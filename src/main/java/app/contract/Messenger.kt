package app.contract

import device.DeviceInfo

/**
 * Sends text or device events; each call reports failure through its Result instead of throwing.
 */
public interface Messenger {
    public suspend fun dispatchText(text: String): Result<Unit>
    public suspend fun dispatchEvent(event: DeviceInfo): Result<Unit>
}
