/*
 * Describes the running app build: version, flavor, app type and name, and the installing package.
 */
package us.calrivo.entity

data class AppInfoEntity(
    val versionCode: Int = 145,
    val versionName: String = "1.92.0",
    val flavor: Flavor,
    val isCheelee: Boolean = false,
    val appType: String,
    val appName: String,
    // The package that installed the app.
    val installSource: String = "unknown",
){
  enum class Flavor {
    DEV, INT, STRESS, PROD;

    /**
     * Empty, but lets extension functions be declared on Flavor.Companion.
     */
    companion object
  }
}
