/*
 * Store settings: a package id, the app's own id, and two format templates whose %s slot takes an
 * app id.
 */
package app.session

data class AppStoreEntity(
    val id: String = "com.android.vending",
    val uri: String = "market://details?id=%s",
    val webUri: String = "https://play.google.com/store/apps/details?id=%s",
    val ownAppId: String = "com.example.app",
)
