/*
 * Stores each user's PIN and attempt count in the encrypted preferences, under the keys userId and
 * userId_attempt. Every call reads encryptedPrefs.value, so the first call may block while that
 * storage loads. Writes use apply(), so the disk write happens in the background.
 */
package pincode.data

import app.pincode.domain.PinCodeRepository
import auth.pin.PinCode

class PinCodeRepositoryImpl(
    private val pinCodeStorage: EncryptedPinCodeStorage
) : PinCodeRepository {

    override fun removePin(userId: String) {
        pinCodeStorage.encryptedPrefs.value.edit().run {
            remove(userId)
            remove("${userId}_attempt")
            apply()
        }
    }

    override fun getPinCodeEntry(userId: String): PinCode {
        val prefs = pinCodeStorage.encryptedPrefs.value
        return PinCode(
            prefs.getString(userId, "").orEmpty(),
            prefs.getInt("${userId}_attempt", 0)
        )
    }

    override fun savePinCodeEntry(userId: String, code: PinCode) {
        pinCodeStorage.encryptedPrefs.value.edit()
            .putString(userId, code.pinCode)
            .putInt("${userId}_attempt", code.attempts)
            .apply()
    }

    override fun hasPin(userId: String): Boolean {
        return !pinCodeStorage.encryptedPrefs.value.getString(userId, "").isNullOrBlank()
    }
}
