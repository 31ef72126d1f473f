/*
 * Runs one update pass: it calls the display listener and ignores any failure, passes the provided
 * text to the messenger, and sends the device info on only when the result reports a change.
 */
package domain.deviceinfo

import app.contract.Listener
import app.contract.Messenger
import app.repository.api.TextProvider
import device.DeviceChange

class DeviceInfoUseCase(
    private val deviceInfoRepository: Messenger,
    private val displayInfoRepository: Listener,
    private val appStoreRepository: TextProvider
) {
    suspend fun execute() {
        // A failure here must not prevent the device info from being processed.
        runCatching { displayInfoRepository.handle() }
        // The text is fetched again on every execute call, and the returned DeviceChange decides
        // whether a follow-up event goes out.
        val changes = deviceInfoRepository.dispatchText(appStoreRepository.get())
        when (changes) {
            is DeviceChange.Changed -> deviceInfoRepository.dispatchEvent(changes.deviceInfo)
            is DeviceChange.Unchanged -> {}
        }
    }
}
