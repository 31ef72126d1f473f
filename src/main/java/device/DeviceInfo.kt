/*
 * Groups device, application and identifier details, with nested Device and AppInfo holding
 * version data.
 */
package device

/**
 * Only firebaseMessageToken may be null here.
 */
data class DeviceInfo(
    val device: Device,
    val application: AppInfo,
    val appsflyerId: String,
    val firebaseMessageToken: String?,
    val instanceId: String,
    val storeId: String
){
    data class Device(
        val version : String
    )

    /**
     * Only appType may be null.
     */
    data class AppInfo(
        val name: String,
        val version: String,
        val build: Int,
        val appType: String?
    )
}
