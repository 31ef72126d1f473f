package us.calrivo.core.fcm

/**
 * Gives the device's cloud messaging token; null when the messaging service has none.
 */
interface CloudMessagingToken {
    suspend fun fetchToken(): String?
}
