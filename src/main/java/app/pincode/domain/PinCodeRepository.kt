/*
 * Holds PIN entries keyed by owner id: save, read, remove and existence check.
 */
package app.pincode.domain

import auth.pin.PinCode

interface PinCodeRepository {
    fun removePin(owner: String)
    fun getPinCodeEntry(owner: String): PinCode
    fun savePinCodeEntry(owner: String, pinCode: PinCode)
    fun hasPin(owner: String): Boolean
}
