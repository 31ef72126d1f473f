/*
 * Describes the JSON body for opening an unauthorized session, with kotlinx.serialization writing
 * each property under its @SerialName key and nesting the device and application objects.
 */
package us.calrivo.network.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UnauthorizedSessionRequest (
	@SerialName("installation_token") val instanceId: String,
	@SerialName("device") val device: DeviceNetworkEntity,
	@SerialName("application") val application: ApplicationNetworkEntity,
	@SerialName("fcm_token") val firebaseMessageToken: String?,
	@SerialName("appsflyer_id") val appsflyerId: String,
){
	@Serializable
	data class DeviceNetworkEntity(
		@SerialName("platform") val platform: Platform,
		@SerialName("platform_version") val version: String,
	) {
		/**
		 * Entries are encoded as the lowercase strings "android" and "unknown".
		 */
		enum class Platform {
			@SerialName("android") ANDROID,
			@SerialName("unknown") UNKNOWN,
		}
	}

	@Serializable
	data class ApplicationNetworkEntity(
		@SerialName("app_name") val name: String,
		@SerialName("app_version") val version: String,
		@SerialName("app_build") val build: Int,
		@SerialName("app_type") val appType: String?,
	)
}
