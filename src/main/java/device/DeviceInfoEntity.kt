/*
 * Holds hardware and OS details, with platform defaulting to ANDROID.
 */
package device

/**
 * The internal constructor means only code in the same module can create it.
 */
data class DeviceInfoEntity internal constructor(
    val brand: String,
    val platform: String = "ANDROID",
    val platformVersion: String,
    val model: String
)
