/*
 * Describes the serializable body that reports an installation's device, application, push-token
 * and store identifiers, reusing the device and application shapes nested in
 * UnauthorizedSessionRequest.
 */
package us.calrivo.network.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName annotations set the snake_case JSON keys for four properties; only
 * firebaseMessageToken may be null, and every other value is required.
 */
@Serializable
data class DeviceInfoRequest(
    @SerialName("installation_token") val instanceId: String,
    val device: UnauthorizedSessionRequest.DeviceNetworkEntity,
    val application: UnauthorizedSessionRequest.ApplicationNetworkEntity,
    @SerialName("fcm_token") val firebaseMessageToken: String?,
    @SerialName("appsflyer_id") val appsflyerId: String,
    @SerialName("store_id") val storeId: String,
)
