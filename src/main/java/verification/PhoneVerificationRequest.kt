package verification

import kotlinx.datetime.Instant

/**
 * A verification code sent to [phoneNumber] at [timeOfRequest]; kept so a repeated request for
 * the same number can be told apart from a fresh one.
 */
data class PhoneVerificationRequest(
    val phoneNumber: String,
    val timeOfRequest: Instant,
)
